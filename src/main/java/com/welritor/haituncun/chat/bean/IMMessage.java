package com.welritor.haituncun.chat.bean;

/**
 * One chat message. role is "visitor", "agent" or "robot"; type is "chat.msg", "chat.upload",
 * "chat.system", "queue.waiting", "chat.ai_send", "chat.ai_receive" or "chat.custom"; status is
 * one of {@link Status}. clientId identifies a message sent from this device before the server
 * has given it an id.
 */
public class IMMessage {

    private long id;
    private String clientId;
    private String role;
    private String type;
    private int status = Status.SUCCESS;
    private String message;
    private long created;
    private Upload upload;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public Upload getUpload() {
        return upload;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }
}
