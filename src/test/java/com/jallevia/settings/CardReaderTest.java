package com.jallevia.settings;

import android.widget.ListView;
import android.widget.RadioButton;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;

import gateway.SettingHandlers;
import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** CardReader: the door cards (0x1003), adding by the reader (0x1004, event 0x9000), editing (0x1005), the list changed at the gateway (0x900B). */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
	@Test
	public void cardsAreListedAddedEditedAndUpdated() throws Exception {
		try (Panel p = new Panel()) {
			p.security();
			p.item(R.id.sec_setting, 6);
			p.screen(EhomeUIActivity.class);
			p.until(() -> Host.screen(p.host.top()).contains("Family"));

			p.click(R.id.iv_card_reader_add_card);
			// Adding starts at the gateway, which then reports each swipe.
			p.until(() -> p.gw.state.addingCards && p.host.toastIs(R.string.card_reader_started));
			SettingHandlers.swipeCard(p.gw, "00D4E5F6", "Guest");
			p.until(() -> Host.screen(p.host.top()).contains("00D4E5F6"));
			p.click(R.id.iv_card_reader_cancel_add_card);
			p.until(() -> !p.gw.state.addingCards && p.host.toastIs(R.string.card_reader_stopped));

			ListView cards = (ListView) p.find(R.id.lv_card_reader_card_list);
			// Long click on the second card, which has index 1 both in the list and at the
			// gateway.
			cards.getOnItemLongClickListener().onItemLongClick(cards, cards.getChildAt(1), 1, 1);
			// The first entry of the long-click menu opens the edit dialog.
			p.item(Host.views(Panel.dialog().getWindow().getDecorView(), ListView.class).get(0), 0);
			Panel.type(R.id.et_card_reader_modify_name, "Nanny");
			((RadioButton) Panel.dialog().findViewById(R.id.statradio2)).setChecked(true);
			p.ok();
			p.until(() -> Host.screen(p.host.top()).contains("Nanny"));
			State.Card card = p.gw.state.cards.get(1);
			assertEquals("Nanny", card.name);
			assertEquals(2, card.status);

			synchronized (p.gw.state) {
				// Removed at the gateway only. The panel learns of it from the event below.
				p.gw.state.cards.remove(0);
			}
			SettingHandlers.cardsChanged(p.gw);
			p.until(() -> !Host.screen(p.host.top()).contains("Family"));
			// The list update does not restart adding.
			assertFalse(p.gw.state.addingCards);
		}
	}
}
