/*
 * DBFlow model whose four public fields Province_Adapter maps to table columns.
 */
package com.welritor.haituncun.interation.form.address.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Province extends BaseModel {
    public int id;
    public String name;
    public int parent_id;
    public int level;
}
