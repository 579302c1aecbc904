/*
 * Holds one card reader entry: a card id and name as strings, plus two byte codes. The getters and
 * setters do not validate anything.
 */
package com.jallevia.beans;

public class CardReaderInfo {
    /**
     * Both codes are signed Java bytes, so a raw value of 200 reads back as -56.
     */
    private byte cardAttribute, status;
    private String cardid, name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getCardAttribute() {
        return cardAttribute;
    }

    public void setCardAttribute(byte cardAttribute) {
        this.cardAttribute = cardAttribute;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getCardid() {
        return cardid;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public byte getStatus() {
        return status;
    }

}
