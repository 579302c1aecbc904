/*
 * Holds one public appointment record: an id, status, name, date, weekday, start and end hour and
 * minute, and a failure-reason code. The accessors only get and set values. Nothing checks that
 * the end time follows the start or that the weekday agrees with the date, so any such checks must
 * happen where the fields are filled or read.
 */
package com.jallevia.beans;

public class PublicAppointmentMsgInfo {
    /**
     * All of these are signed bytes. Hours, minutes, days and months fit, but any code above 127
     * reads back as negative. The start and end times are kept as separate hour and minute fields,
     * so an interval such as 9:30 to 10:15 takes four setter calls.
     */
    private byte msgId, msgStatus, msgMonth, msgDay, msgStartMinute, msgEndMinute, msgStartHour, msgEndHour, msgFailReason, msgWeekday;
    private String msgName;
    /**
     * The year is a short because a four-digit year does not fit in a byte's range of -128 to 127.
     */
    private short msgYear;

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public byte getMsgId() {
        return msgId;
    }

    public void setMsgId(byte msgId) {
        this.msgId = msgId;
    }


    public byte getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(byte msgStatus) {
        this.msgStatus = msgStatus;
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

    public byte getMsgStartMinute() {
        return msgStartMinute;
    }

    public void setMsgStartMinute(byte msgStartMinute) {
        this.msgStartMinute = msgStartMinute;
    }

    public byte getMsgEndMinute() {
        return msgEndMinute;
    }

    public void setMsgEndMinute(byte msgEndMinute) {
        this.msgEndMinute = msgEndMinute;
    }

    public byte getMsgStartHour() {
        return msgStartHour;
    }

    public void setMsgStartHour(byte msgStartHour) {
        this.msgStartHour = msgStartHour;
    }

    public byte getMsgEndHour() {
        return msgEndHour;
    }

    public void setMsgEndHour(byte msgEndHour) {
        this.msgEndHour = msgEndHour;
    }

    public byte getMsgFailReason() {
        return msgFailReason;
    }

    public void setMsgFailReason(byte msgFailReason) {
        this.msgFailReason = msgFailReason;
    }


    public byte getMsgWeekday() {
        return msgWeekday;
    }

    public void setMsgWeekday(byte msgWeekday) {
        this.msgWeekday = msgWeekday;
    }
}
