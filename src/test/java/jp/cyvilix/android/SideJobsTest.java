/*
 * Exercises the side screens end to end with Robolectric: the tweet and account link, the news
 * feed, menu links to the centre, the option menu and the home-screen widget. Each test presets a
 * card with a 1,200 balance and one history row on the chip stub, then launches. Results are read
 * from outgoing intents, toasts, printed screen text and the statuses the stub web routes
 * received.
 */
package jp.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.felicanetworks.mfc.Felica;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jp.cyvilix.android.start.Phone;
import jp.cyvilix.android.start.Stands;
import jp.cyvilix.android.stub.CardImage;
import jp.cyvilix.android.stub.WebRoutes;

/** Tweet and Twitter setting, news, menus and links, option menu, widget. */
@RunWith(RobolectricTestRunner.class)
public class SideJobsTest {

	/**
	 * Card number preset on the chip; the centre links in the menu test must end with it.
	 */
	private static final String CARD = "7000123412341234";
	private Phone phone;

	@Before
	public void setUp() {
		Stands.start();
		CardImage card = new CardImage(CARD);
		card.balance = 1200;
		// The top menu reads the chip when it opens. The option-menu test shows that a later
		// preset is not seen until the balance is reread.
		Stands.preset(card);
		// one history row: a charge of 1,000 yen on 2026-12-01 10:30 (trade code 111)
		Felica.CHIP.write(0x564F, 0, new byte[] { 111, 0, 0, 0x03, (byte) 0xE8, 0, 0, 0x04, (byte) 0xB0,
				0x03, 0x58, 0x12, (byte) 0x9E, 0, 1, 0 });
		phone = new Phone().launch();
	}

	@Test
	public void tweetAuthorisesOnceThenPostsFromTheMenuAndAHistoryRow() {
		// The first tweet has no authorisation yet, so it leaves as a browser VIEW to the
		// authorize page carrying the request token. browse returns from the browser and the
		// pending tweet is posted.
		phone.menu("option_menu_tweet").type("tweet_edit", "Hello").press("Tweet");
		assertEquals(List.of("android.intent.action.VIEW http://127.0.0.1:18080/twitter/oauth/authorize?oauth_token=rt1"),
				phone.takeOutsideIntents());
		phone.browse();
		assertEquals("TopMenuActivity", phone.activityName());
		assertEquals("Your tweet was posted.", ShadowToast.getTextOfLatestToast());

		// Tweet on the history row prefills text built from that row. Once authorised, pressing
		// Tweet posts without sending any outside intent.
		phone.click("top_menu_history").tap("Tweet");
		assertEquals("2026年12月01日: charged 1,000 yen. #Cyvilix ", phone.text("tweet_edit"));
		phone.press("Tweet");
		assertEquals(List.of(), phone.takeOutsideIntents());
		// The stub kept both statuses in order. The prefilled text's trailing space is absent from
		// the posted one, so the text is trimmed before posting.
		assertEquals(Arrays.asList("Hello", "2026年12月01日: charged 1,000 yen. #Cyvilix"), WebRoutes.statuses());
	}

	@Test
	public void twitterSettingLinksAndUnlinks() {
		phone.click("top_menu_support").tap("Member settings").tap("Twitter settings");
		assertEquals("Not linked", phone.text("twitter_state"));
		phone.click("link_regist_oauth").browse().tap("Twitter settings");
		assertEquals("Linked", phone.text("twitter_state"));
		phone.click("btn_clear_oauth").tap("Twitter settings");
		assertEquals("Not linked", phone.text("twitter_state"));
		// Linking and unlinking the account posts nothing.
		assertEquals(List.of(), WebRoutes.statuses());
	}

	@Test
	public void newsShowsTheFeedAndOpensAnItemInTheBrowser() {
		phone.click("top_menu_news").tap("Latest news");
		// screen() prints the view tree, so the check matches the feed as the list shows it.
		String screen = screen();
		assertTrue(screen, screen.contains("rss_lastmodified: Last updated: 2026/12/01\n  content: Double points this weekend\n"
				+ "  content_detail <Read>\n  content: New shops accept Cyvilix\n"));
		phone.tap("Read");
		assertEquals(List.of("android.intent.action.VIEW http://127.0.0.1:18080/news/1.html"), phone.takeOutsideIntents());
	}

	@Test
	public void menusOpenTheCentresPagesForThisCardAndTheirDialogs() {
		// Each link or button here opens an outside page. The three VIEW intents are checked
		// together at the end, in the order sent, and the two centre pages carry the card's CID.
		phone.click("top_menu_charge").tap("Credit charge history").tap("About charging").click("link_charge_pre_setting")
				.press("Close").back().click("top_menu_support").tap("Version information");
		assertEquals("Version 3.6A", phone.text("dialog_message"));
		phone.press("Close").tap("Contact us").click("btn_inquiry");
		String centre = "android.intent.action.VIEW http://127.0.0.1:18080/BS_PCB1001_Control/SCBS_PCB1002/";
		assertEquals(List.of(centre + "ACBS_do_CRDT_HISTORY?CID=" + CARD, centre + "ACBS_do_CRDT_REG?CID=" + CARD,
				"android.intent.action.VIEW http://127.0.0.1:18080/7card/?site_domain=cyvilix"), phone.takeOutsideIntents());
	}

	@Test
	public void optionMenuGoesToTheTopAndRereadsTheBalance() {
		phone.click("top_menu_support").tap("Contact us").menu("option_menu_top");
		assertEquals("TopMenuActivity", phone.activityName());
		CardImage paid = new CardImage(CARD);
		paid.balance = 700;
		Stands.preset(paid);
		assertEquals("1,200", phone.text("money_balance"));
		// Only the update option rereads the chip, so the shown 1,200 changes to the preset 700
		// only at this point.
		phone.menu("option_menu_update_money");
		assertEquals("700", phone.text("money_balance"));
	}

	@Test
	public void widgetShowsTheBalanceThenClosesAgain() {
		phone.addWidget().tapWidget();
		assertEquals("1,200", ((TextView) phone.widget().findViewById(phone.id("money_balance"))).getText().toString());
		// After 11 seconds the widget has closed its balance view, so the lookup returns null.
		phone.waitFor(11);
		assertNull(phone.widget().findViewById(phone.id("money_balance")));
	}

	/**
	 * Captures Phone.print output in memory and returns it as text for contains checks.
	 */
	private String screen() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		phone.print(new PrintStream(out, true));
		return out.toString();
	}
}
