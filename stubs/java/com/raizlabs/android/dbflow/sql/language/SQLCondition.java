// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A WHERE condition; values are never put into the text, they go into args for "?" slots.
 */
public interface SQLCondition {

    void appendConditionToQuery(StringBuilder query, List<String> args);
}
