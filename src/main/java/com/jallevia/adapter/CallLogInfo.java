package com.jallevia.adapter;

/** Information for a contact pulled out of the call log. */
public final class CallLogInfo {
  public String name;
  public int numberType;
  public String label;
  public String number;
  /** Pre-formatted number for display. */
  public String formattedNumber;
  /**
   * Compared against the CallLog.Calls type constants to pick the row icon.
   */
  public int type;
  public String date;
  public long personId;
}
