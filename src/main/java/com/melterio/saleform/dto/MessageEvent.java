package com.melterio.saleform.dto;

/**
 * EventBus event: type says what happened, the other fields carry its payload.
 */
public class MessageEvent {
    /**
     * No setters, so an event is fixed once built; receivers switch on type to know which payload
     * fields were set.
     */
    private int type;
    /**
     * Constructors without a position leave it 0, which is also the first list position, so 0
     * alone does not prove a position was sent.
     */
    private int position;
    private String msg;
    private String color;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public MessageEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public MessageEvent(int type, String msg, int position) {
        this.type = type;
        this.msg = msg;
        this.position = position;
    }

    public MessageEvent(int type, String msg, int position, String color) {
        this.type = type;
        this.msg = msg;
        this.position = position;
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public String getMsg() {
        return msg;
    }

    public String getColor() {
        return color;
    }
}
