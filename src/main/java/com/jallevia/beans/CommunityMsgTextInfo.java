/*
 * Holds the body of one community message page: a title, its text and an optional image. All of
 * these are stored and returned as given.
 */
package com.jallevia.beans;

import android.graphics.Bitmap;

public class CommunityMsgTextInfo {
    private Bitmap msgImage;
    private String msgText, pageTitle;

    /**
     * Returns the stored Bitmap reference itself, so a caller that recycles it affects every
     * holder of this object.
     */
    public Bitmap getMsgImage() {
        return msgImage;

    }

    public void setMsgImage(Bitmap msgImage) {
        this.msgImage = msgImage;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

}
