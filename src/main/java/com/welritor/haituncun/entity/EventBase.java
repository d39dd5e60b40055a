/*
 * An empty common superclass for the marker event classes; it holds no state.
 */
package com.welritor.haituncun.entity;

public class EventBase {

    public EventBase() {
    }

}
