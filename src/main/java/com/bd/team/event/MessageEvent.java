/*
 * EventBus message whose code tells receivers its kind and whose data carries the content;
 * handle() marks it as handled.
 */
package com.bd.team.event;

/**
 * EventBus 消息: code 区分类型, data 为内容
 */
public class MessageEvent {
    private int code;
    private Object data;
    private boolean handled;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public void handle() {
        handled = true;
    }
}
