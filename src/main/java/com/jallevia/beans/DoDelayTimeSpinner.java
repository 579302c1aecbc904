/*
 * Supplies the fixed choices for a delay-time picker. Each choice pairs a display label with the
 * byte code sent for it. toString returns the label, so a list that renders items with toString
 * shows text such as "500ms".
 */
package com.jallevia.beans;

import java.util.ArrayList;

public class DoDelayTimeSpinner {
    private static final String[] delaytimeLabels = {"100ms", "200ms", "500ms", "1000ms", "2000ms"};
    /**
     * These pair with the labels by index, and each is a code rather than milliseconds. For
     * example, index 2 gives label "500ms" with value 3.
     */
    private static final byte[] delaytimeValues = {1, 2, 3, 4, 5};

    private String delaytimeLabel;
    private byte delaytimeValue;

    /**
     * Builds a new list on every call, so callers may change it freely.
     */
    public static ArrayList<DoDelayTimeSpinner> getDoDelayTimeList() {
        ArrayList<DoDelayTimeSpinner> dolist = new ArrayList<DoDelayTimeSpinner>();
        // The bound 5 is written out and must stay equal to the length of both arrays. If the
        // arrays were shorter, indexing would throw; if they were longer, extra entries would be
        // left out.
        for (byte i = 0; i < 5; i++) {
            dolist.add(new DoDelayTimeSpinner(delaytimeLabels[i], delaytimeValues[i]));
        }
        return dolist;
    }

    public DoDelayTimeSpinner(String timeLabel, byte timeValue) {
        delaytimeLabel = "";
        delaytimeValue = 0;
        this.delaytimeLabel = timeLabel;
        this.delaytimeValue = timeValue;
    }

    public String toString() {
        return delaytimeLabel;
    }

    public void setDelaytimeLabel(String delaytimeLabel) {
        this.delaytimeLabel = delaytimeLabel;
    }

    public String getDelaytimeLabel() {
        return this.delaytimeLabel;
    }

    public void setDelaytimeValue(byte delaytimeValue) {
        this.delaytimeValue = delaytimeValue;
    }

    public byte getDelaytimeValue() {
        return this.delaytimeValue;
    }

}
