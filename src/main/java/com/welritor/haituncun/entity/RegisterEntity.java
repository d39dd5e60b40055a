package com.welritor.haituncun.entity;

/**
 * Reply to a sign-up; callers only look at the status.
 */
public class RegisterEntity {

    private String message;

    public String getMessage() {
        return message;
    }
}
