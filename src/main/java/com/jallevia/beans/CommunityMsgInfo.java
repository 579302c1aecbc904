/*
 * Holds the header of one community message: an id, sender, status and type code, a title, and a
 * send time split across separate fields. All the accessors are plain get/set pairs with no checks
 * between fields. For example, a month of 13 or a day of 0 is stored as given.
 */
package com.jallevia.beans;

public class CommunityMsgInfo {
    /**
     * These are signed bytes. Month, day, hour and minute fit easily, but any code above 127 would
     * read back as negative.
     */
    private byte msgId, msgSender, msgStatus, msgType, msgMonth, msgDay, msgHour, msgMinute;
    private String msgTitle;
    /**
     * The year is a short because a four-digit year is outside a byte's range of -128 to 127.
     */
    private short msgYear;

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public byte getMsgId() {
        return msgId;
    }

    public void setMsgId(byte msgId) {
        this.msgId = msgId;
    }

    public byte getMsgSender() {
        return msgSender;
    }

    public void setMsgSender(byte msgSender) {
        this.msgSender = msgSender;
    }

    public byte getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(byte msgStatus) {
        this.msgStatus = msgStatus;
    }

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    public short getMsgYear() {
        return msgYear;
    }

    public void setMsgYear(short msgYear) {
        this.msgYear = msgYear;
    }

    public byte getMsgMonth() {
        return msgMonth;
    }

    public void setMsgMonth(byte msgMonth) {
        this.msgMonth = msgMonth;
    }

    public byte getMsgDay() {
        return msgDay;
    }

    public void setMsgDay(byte msgDay) {
        this.msgDay = msgDay;
    }

    public byte getMsgHour() {
        return msgHour;
    }

    public void setMsgHour(byte msgHour) {
        this.msgHour = msgHour;
    }

    public byte getMsgMinute() {
        return msgMinute;
    }

    public void setMsgMinute(byte msgMinute) {
        this.msgMinute = msgMinute;
    }

}
