package com.welritor.haituncun.entity;

/**
 * EventBus event of the app update download: action 1 done, 2 failed, 3 progress (value is the
 * Integer percent).
 */
public class EventModel {

    private int action;
    private Object value;

    public EventModel(int action, Object value) {
        this.action = action;
        this.value = value;
    }

    public int getAction() {
        return action;
    }

    public Object getValue() {
        return value;
    }
}
