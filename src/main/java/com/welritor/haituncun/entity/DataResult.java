package com.welritor.haituncun.entity;

/**
 * The result of a request: the envelope's status (200 = OK; negative = the request failed before a
 * reply), its message and the parsed data.
 */
public class DataResult<T> {

    private int status;
    private String message;
    private T data;

    public DataResult() {
    }

    public DataResult(int status) {
        this.status = status;
    }

    public DataResult(int status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
