/*
 * DBFlow model whose four public fields Country_Adapter maps to columns.
 */
package com.welritor.haituncun.interation.form.address.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Country extends BaseModel {
    public int id;
    public String name;
    public int parent_id;
    public int level;
}
