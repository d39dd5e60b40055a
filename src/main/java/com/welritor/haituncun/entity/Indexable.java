/*
 * Pairs an integer type code with a Brand value, declaring ITEM as 0 and SECTION as 1. Nothing
 * checks that type holds one of those two codes.
 */
package com.welritor.haituncun.entity;

public class Indexable {

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    private int type;
    private Brand value;

    public Indexable() {
    }

    public Indexable(int type, Brand value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Brand getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(Brand value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the brand's name when a value is set, and Object's class-name-and-hash text
        // otherwise.
        return value != null ? value.getName() : super.toString();
    }

}
