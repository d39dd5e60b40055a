/*
 * Name and schema version of the DBFlow database.
 */
package com.welritor.haituncun.interation.form.address.model;

public class Database {
    public static final String NAME = "haituncun_region";

    public static final int VERSION = 1;

}
