/*
 * Tests the rules under the side screens directly, without driving the UI. The RSS parser is
 * reached through reflection on its private parse method, and the tweet check is called on the
 * validation utility. Every NWebToType address is checked after a launch has read the preset card.
 */
package jp.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.cyvilix.android.constant.state.NWebToType;
import jp.cyvilix.android.dto.value.NRssFeedDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NRssFeedManager;
import jp.cyvilix.android.start.Phone;
import jp.cyvilix.android.start.Stands;
import jp.cyvilix.android.stub.CardImage;
import jp.cyvilix.android.util.NValidateUtil;

/** The rules under the side jobs: the RSS parse, the tweet's length, the centre's page addresses. */
@RunWith(RobolectricTestRunner.class)
public class SideRulesTest {

	@Test
	public void rssKeepsTenItemsWholeTitlesAndAPrintableDate() throws Exception {
		StringBuilder feed = new StringBuilder("<rss version=\"2.0\"><channel><title>News</title>"
				+ "<lastBuildDate>Mon, 30 Nov 2026 23:30:00 +0000</lastBuildDate>");
		// Twelve items are written and only ten are kept. The escaped ampersand must come back
		// whole in each title.
		for (int i = 1; i <= 12; i++) feed.append("<item><title>Points &amp; money ").append(i)
				.append("</title><link>http://x/").append(i).append("</link></item>");
		NRssFeedDto dto = parse(feed.append("</channel></rss>").toString());
		assertEquals("2.0", dto.version);
		assertEquals("2026/12/01", dto.lastBuildDate); // in Japan's time
		assertEquals(10, dto.contents.size());
		assertEquals("Points & money 1", dto.contents.get(0).title);
		assertEquals("http://x/10", dto.contents.get(9).link);
		// A build date that does not parse is kept as written.
		assertEquals("someday", parse("<rss><channel><lastBuildDate>someday</lastBuildDate></channel></rss>").lastBuildDate);
	}

	@Test
	public void aTweetHasOneTo140Characters() {
		NValidateUtil.checkTweet("あ".repeat(140)); // characters, not Shift_JIS bytes
		// 141 characters, empty and null are each refused with NAppException; fail runs only if no
		// exception was thrown.
		for (String refused : new String[] { "a".repeat(141), "", null }) {
			try {
				NValidateUtil.checkTweet(refused);
				fail(refused);
			} catch (NAppException expected) {
				// refused
			}
		}
	}

	@Test
	public void theCentresPagesCarryTheCardIdAndTheOthersDoNot() {
		// The card is preset and the app launched before the URLs are read, because the CID pages
		// fill in the card number read at launch and no %s placeholder may remain.
		Stands.start();
		Stands.preset(new CardImage("7000123412341234"));
		new Phone().launch();
		for (NWebToType page : NWebToType.values()) {
			String url = page.getUrl();
			assertTrue(url, url.startsWith("http://127.0.0.1:18080/") && !url.contains("%s"));
			// Charge pages and the five named pages must end with the card id, and every other
			// page must not.
			assertEquals(url, page.name().startsWith("CHARGE_") || page.name().matches("MEMBER_PASSWORD_SETTING|MONEY_HISTORY|"
					+ "ABOUT_SYNC|CYVILIX_LOGIN|AUTO_CHARGE_SETTING"), url.endsWith("?CID=7000123412341234"));
		}
		assertTrue(NWebToType.ABOUT_WITHDRAW.getUrl().endsWith("#transfer"));
	}

	/**
	 * Invokes NRssFeedManager's private parse on the UTF-8 bytes. The manager fills the dto given
	 * to its constructor, which is returned.
	 */
	private static NRssFeedDto parse(String feed) throws Exception {
		NRssFeedDto dto = new NRssFeedDto();
		Method parse = NRssFeedManager.class.getDeclaredMethod("parse", InputStream.class);
		parse.setAccessible(true);
		parse.invoke(new NRssFeedManager(dto), new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)));
		return dto;
	}
}
