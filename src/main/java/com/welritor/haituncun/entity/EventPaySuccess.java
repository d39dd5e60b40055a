/*
 * A marker subclass of EventBase with no fields, kept as a type separate from EventPayOk.
 */
package com.welritor.haituncun.entity;

public class EventPaySuccess extends EventBase {

    public EventPaySuccess() {
    }
}
