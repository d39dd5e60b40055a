/*
 * Wraps one named preference file and hands out typed Preference objects whose get and set read
 * and write a single key through the SharedPrefsManager for that file.
 */
package com.welritor.haituncun.prefs;

public class PrefStore {

    SharedPrefsManager manager;

    private PrefStore(String file) {
        manager = SharedPrefsManager.getInstance(file);
    }

    public static PrefStore open(String file) {
        return new PrefStore(file);
    }

    /**
     * The anonymous subclass captures key and default; get returns the default when the key is
     * absent, and a null passed to set throws NullPointerException when unboxed.
     */
    public Preference<Boolean> booleanPref(final String key, final Boolean defaultValue) {
        return new Preference<Boolean>(key, defaultValue) {

            @Override
            public Boolean get() {
                return manager.getBoolean(key, defaultValue);
            }

            @Override
            public void set(Boolean value) {
                manager.putBoolean(key, value);
            }
        };
    }

    public Preference<Long> longPref(final String key, final Long defaultValue) {
        return new Preference<Long>(key, defaultValue) {
            @Override
            public Long get() {
                return manager.getLong(key, defaultValue);
            }

            @Override
            public void set(Long value) {
                manager.putLong(key, value);
            }
        };
    }

    /**
     * Inner, non-static class, so each Preference is tied to the PrefStore that created it and to
     * its manager.
     */
    public abstract class Preference<T> {
        protected Preference(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        final String key;
        final T defaultValue;

        public abstract T get();

        public abstract void set(T value);

    }

}
