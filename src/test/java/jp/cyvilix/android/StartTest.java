/*
 * Checks where launch lands for each chip state. With nothing preset, the init menu shows its
 * issue, withdraw and reissue buttons and no dialog. With an issued card preset, the top menu
 * shows the balance with thousands separators and the card number in groups of four.
 */
package jp.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.cyvilix.android.start.Phone;
import jp.cyvilix.android.start.Stands;
import jp.cyvilix.android.stub.CardImage;

/** The app reads the chip at launch and opens the menu for what it finds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Only the stands are started here, so a test's chip stays blank unless it presets a card.
		Stands.start();
	}

	@Test
	public void blankChipLandsOnTheInitMenu() {
		Phone phone = new Phone().launch();
		assertEquals("InitMenuActivity", phone.activityName());
		for (String button : new String[] { "btn_issue_start", "btn_withdraw_start", "btn_reissue_start" }) {
			assertTrue(button, phone.view(button).isShown());
		}
		assertEquals(null, phone.dialog());
	}

	@Test
	public void issuedChipLandsOnTheTopMenuWithItsBalance() {
		CardImage card = new CardImage("1234567890123456");
		card.balance = 12345;
		Stands.preset(card);
		Phone phone = new Phone().launch();
		assertEquals("TopMenuActivity", phone.activityName());
		assertEquals("12,345", phone.text("money_balance"));
		assertEquals("1234 5678 9012 3456", phone.text("header_card_id"));
	}
}
