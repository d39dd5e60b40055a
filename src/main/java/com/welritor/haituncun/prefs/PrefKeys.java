/*
 * Typed preference handles stored in the basic_shared_pref file: two flags defaulting to false and
 * a last boot time defaulting to 0.
 */
package com.welritor.haituncun.prefs;

public class PrefKeys {
    static PrefStore prefs = PrefStore.open("basic_shared_pref");

    public static PrefStore.Preference<Boolean> guidePref = prefs.booleanPref(
            "guide",false);

    public static PrefStore.Preference<Boolean> hasBindPushPref = prefs.booleanPref(
            "has_bind_push",false);

    public static PrefStore.Preference<Long> lastBootTimePref = prefs.longPref(
            "last_boot_time",0L);
}
