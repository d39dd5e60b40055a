/*
 * Holds the id and display name of the agent that a Chat carries, through plain getters and
 * setters that do no checks.
 */
package com.welritor.haituncun.chat.bean;

/**
 * The agent serving the chat.
 */
public class Agent {

    private long id;
    private String displayName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
