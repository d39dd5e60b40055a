/*
 * A stateless marker subclass of EventBase, identified by its type alone.
 */
package com.welritor.haituncun.entity;

public class EventLogin extends EventBase {

    public EventLogin() {
    }

}
