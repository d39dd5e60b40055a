package com.welritor.haituncun.interation.form.address.model;

import com.raizlabs.android.dbflow.structure.b_2;

/**
 * Row of the `Province` table. The field names are the same as the column names read back in
 * Province_Adapter.
 */
public class Province extends b_2 {
    public int id;
    public String name;
    public int parent_id;
    public int level;
}
