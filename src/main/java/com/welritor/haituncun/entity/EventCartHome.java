/*
 * A stateless marker subclass of EventBase, identified by its type alone.
 */
package com.welritor.haituncun.entity;

public class EventCartHome extends EventBase {

    public EventCartHome() {
    }

}
