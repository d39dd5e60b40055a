// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Where the app's databases are found: init takes the app's context, initModule the app's
 * DatabaseHolder (made anew, so its databases open anew), and queries find each table's database
 * and adapter here.
 */
public class FlowManager {

    private static Context context;
    private static DatabaseHolder holder;

    public static void init(Context context) {
        FlowManager.context = context.getApplicationContext();
    }

    public static void initModule(Class<? extends DatabaseHolder> holderClass) {
        try {
            holder = holderClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return holder.getDatabaseForTable(table);
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
