// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

/**
 * Base class of table models. Saving and loading go through the model's ModelAdapter.
 */
public class BaseModel {

    public BaseModel() {
    }
}
