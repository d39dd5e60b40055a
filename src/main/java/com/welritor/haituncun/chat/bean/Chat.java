package com.welritor.haituncun.chat.bean;

/**
 * The chat session state the server reports: status "chatting" (with an agent), "queue"
 * (waiting for one) or "none"; and whether a robot answers meanwhile.
 */
public class Chat {

    private String status;
    private Agent agent;
    private boolean robotEnable;
    private String robotName;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public boolean isRobotEnable() {
        return robotEnable;
    }

    public void setRobotEnable(boolean robotEnable) {
        this.robotEnable = robotEnable;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }
}
