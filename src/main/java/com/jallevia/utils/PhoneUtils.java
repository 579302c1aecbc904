package com.jallevia.utils;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

public class PhoneUtils {

	/**
	 * What NotifyService needs of com.android.internal.telephony.ITelephony,
	 * whose endCall SDK 35 no longer has.
	 */
	public interface ITelephony {
		boolean endCall();
	}

	/**
	 * The telephony of telMgr's device; endCall ends the ringing or current
	 * system call through TelecomManager.endCall (needs ANSWER_PHONE_CALLS).
	 */
	public static ITelephony getITelephony(TelephonyManager telMgr) {
		final TelecomManager telecomMgr = (TelecomManager) Constant.ehomeContext
				.getSystemService(Context.TELECOM_SERVICE);
		return new ITelephony() {
			@Override
			public boolean endCall() {
				return telecomMgr.endCall();
			}
		};
	}
}
