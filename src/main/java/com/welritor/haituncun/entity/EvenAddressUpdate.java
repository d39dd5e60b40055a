/*
 * An empty marker class; unlike the other event classes it does not extend EventBase.
 */
package com.welritor.haituncun.entity;

public class EvenAddressUpdate {

    public EvenAddressUpdate() {
    }
}
