package com.jallevia.phone;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.jallevia.EhomeActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.PhoneActivity;
import com.jallevia.utils.Constant;
import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps the phone jobs share: the home screen of a registered panel, the phone tile and its items. */
final class Phone {
	/**
	 * The engine is one instance for the whole process. Tests play its side through its callbacks.
	 */
	static final ObbefenCallManagerAgent AGENT = ObbefenCallManagerAgent.Instance();

	private Phone() {
	}

	/** The home screen, once the gateway registered the panel and the SIP line is up. */
	static Host home(GatewayStandIn gw) {
		Host host = new Host(Host.registered());
		host.start(EhomeActivity.class);
		// Waits up to 8 s, because both the gateway's registration and the SIP line must be up.
		assertTrue("registered", host.runUntil(8000, () -> gw.hasRegisteredPanel() && Constant.isSipRegistered));
		return host;
	}

	/** Clicks the phone tile, then the item at position of PhoneActivity's grid; returns the new top screen. */
	static Activity open(Host host, int position) {
		host.top().findViewById(R.id.phone_call).performClick();
		assertTrue(host.runUntil(2000, () -> host.top() instanceof PhoneActivity));
		Activity phone = host.top();
		click((GridView) phone.findViewById(R.id.gv_phone), position);
		// The result is not asserted. If the item opens no screen, the phone screen is returned.
		host.runUntil(2000, () -> host.top() != phone);
		return host.top();
	}

	/** Clicks the item of a list or grid whose text contains text (or at position if text is an Integer). */
	static void click(AbsListView list, Object item) {
		// The items must be laid out first, or there are no children to match.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// An Integer matches by position only. A String matches the first child whose texts
			// contain it.
			if (item.equals(i) || item instanceof String && texts(child).contains((String) item)) {
				list.performItemClick(child, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		// On failure, the message lists every text the list shows.
		throw new AssertionError("no item " + item + " in " + texts(list));
	}

	/** The texts a view shows (a list's items too). */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof AbsListView) {
			shadowOf((AbsListView) v).populateItems();
		}
		if (v instanceof TextView) {
			// Each text ends with " | ", so a row reads as "Front door | Back door | ".
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Waits for the call screen showing number and the given state text. */
	static InCallScreen callScreen(Host host, String number, int stateText) {
		String state = host.app.getString(stateText);
		// Waits up to 3 s for a call screen showing both the number and the state text.
		assertTrue("call screen " + number + " " + state, host.runUntil(3000, () -> host.top() instanceof InCallScreen
				&& Host.screen(host.top()).contains(number) && Host.screen(host.top()).contains(state)));
		return (InCallScreen) host.top();
	}

	/** Types digits on a dial pad. */
	static void type(Activity screen, String digits) {
		int[] keys = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
				R.id.eight, R.id.nine };
		for (char c : digits.toCharArray()) {
			// Digits only: any other character indexes outside keys and throws.
			screen.findViewById(keys[c - '0']).performClick();
		}
	}
}
