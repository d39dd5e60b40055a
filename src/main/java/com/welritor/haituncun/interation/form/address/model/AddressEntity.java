/*
 * Plain mutable holder for an id, name, parent_id and level.
 */
package com.welritor.haituncun.interation.form.address.model;

public class AddressEntity {
    public int id;
    public String name;
    public int parent_id;
    public int level;
}
