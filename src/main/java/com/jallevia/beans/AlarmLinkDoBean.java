/*
 * Holds one alarm link setting: a gear type, an id and name for a "do" item and a "dp" item, and
 * byte codes for the action, trigger status and source type. The action and trigger-status names
 * are not kept as set. Each call to their getters rebuilds them from the byte codes, using
 * localized strings from the shared Constant.ehomeContext.
 */
package com.jallevia.beans;

import com.jallevia.R;
import com.jallevia.utils.Constant;

public class AlarmLinkDoBean {
    private byte gearType;
    private String doName, dpName, actionName, trigStatusName;
    private byte doId, dpId, action, trigStatus, srcType;

    public byte getGearType() {
        return gearType;
    }

    public void setGearType(byte gearType) {
        this.gearType = gearType;
    }

    public String getDoName() {
        return doName;
    }

    public void setDoName(String doName) {
        this.doName = doName;
    }

    public byte getDoId() {
        return doId;
    }

    public void setDoId(byte doId) {
        this.doId = doId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public byte getDpId() {
        return dpId;
    }

    public void setDpId(byte dpId) {
        this.dpId = dpId;
    }

    /**
     * Only action 1 yields the "on" string; every other value, including 0 and negatives, yields
     * "off". Constant.ehomeContext must be non-null before this is called.
     */
    public String getActionName() {
        if (action == 1) {
            actionName = Constant.ehomeContext.getString(R.string.ehome_alarm_dosetting_title_action_on);
        } else {
            actionName = Constant.ehomeContext.getString(R.string.ehome_alarm_dosetting_title_action_off);
        }

        return actionName;
    }

    /**
     * A name stored here is replaced the next time getActionName runs, because that getter always
     * recomputes it from action.
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public byte getTrigStatus() {
        return trigStatus;
    }

    public void setTrigStatus(byte trigStatus) {
        this.trigStatus = trigStatus;
    }

    /**
     * Only trigStatus 1 yields the alarm string; any other value yields the abnormal string. This
     * also overwrites whatever setTrigStatusName stored.
     */
    public String getTrigStatusName() {
        if (trigStatus == 1) {
            trigStatusName = Constant.ehomeContext.getString(R.string.ehome_alarm_dosetting_title_di_status_alarm);
        } else {
            trigStatusName = Constant.ehomeContext.getString(R.string.ehome_alarm_dosetting_title_di_status_abnormal);
        }

        return trigStatusName;
    }

    public void setTrigStatusName(String TrigStatusName) {
        this.trigStatusName = TrigStatusName;
    }

    public byte getSrcType() {
        return srcType;
    }

    public void setSrcType(byte srcType) {
        this.srcType = srcType;
    }

}
