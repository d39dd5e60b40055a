/*
 * A marker subclass of EventBase with no fields; only its type carries meaning.
 */
package com.welritor.haituncun.entity;

public class EventCart extends EventBase {

    public EventCart() {
    }

}
