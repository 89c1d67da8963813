/*
 * Checks how the messaging service turns incoming push messages into notifications and passes new
 * tokens on, under Robolectric. A RemoteMessage built here goes to onMessageReceived. The posted
 * Notification is read back from the shadow NotificationManager, together with the intent its tap
 * would fire. The service's companion holds static state, the token listener and the content
 * intent. Tests that change it put it back so later tests see the defaults.
 */
package jp.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.cyvilix.android.activity.other.LaunchActivity;
import jp.cyvilix.android.common.messaging.CyvilixRemoteMessagingService;

/** A push message handed to the messaging service becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	/**
	 * Built through Robolectric's service controller so its create step has run before each test.
	 */
	private CyvilixRemoteMessagingService service;
	private NotificationManager manager;

	@Before
	public void setUp() {
		service = Robolectric.buildService(CyvilixRemoteMessagingService.class).create().get();
		manager = service.getSystemService(NotificationManager.class);
	}

	@After
	public void tearDown() {
		// The token listener is static on the companion, so it is cleared after each test;
		// otherwise one test's lambda would outlive it.
		CyvilixRemoteMessagingService.Companion.setTokenListener(null);
	}

	/**
	 * A null title gives a data-only message with no notification part, and the body is then
	 * dropped.
	 */
	private static RemoteMessage message(String title, String body, Map<String, String> data) {
		return new RemoteMessage("sender", title == null ? null : new RemoteMessage.Notification(title, body), data);
	}

	@Test
	public void messageIsShownAsANotificationThatOpensTheApp() {
		service.onMessageReceived(message("Double points", "Charge today for double points.",
				Map.of("url", "https://example.com/campaign", "isOpenBrowser", "true")));

		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals("Double points", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Charge today for double points.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification goes on the notices channel and carries the auto-cancel flag, so a tap
		// removes it.
		assertEquals("cyvilix_notices", n.getChannelId());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The PendingIntent's saved intent shows that a tap opens LaunchActivity with the data
		// fields copied as string extras.
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(LaunchActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("https://example.com/campaign", opens.getStringExtra("url"));
		assertEquals("true", opens.getStringExtra("isOpenBrowser"));
	}

	// ---- which fields make the notification

	@Test
	public void dataOnlyMessageGivesEmptyTextsAndTheDefaultExtras() {
		// With no notification part, title and text become empty strings rather than missing.
		// isOpenBrowser defaults to false, and keys other than url pass through as extras.
		service.onMessageReceived(message(null, null, Map.of("af_push_link", "cyvilix://top")));

		Notification n = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("false", opens.getStringExtra("isOpenBrowser"));
		assertEquals("cyvilix://top", opens.getStringExtra("af_push_link"));
		assertNull(opens.getStringExtra("url"));
	}

	@Test
	public void withoutAScreenToOpenTheMessageIsDropped() {
		// The content intent is static, so it is saved and restored in finally; while it is null,
		// nothing is posted.
		Intent launch = CyvilixRemoteMessagingService.Companion.getContentIntent();
		CyvilixRemoteMessagingService.Companion.setContentIntent(null);
		try {
			service.onMessageReceived(message("t", "b", null));
			assertEquals(0, shadowOf(manager).size());
		} finally {
			CyvilixRemoteMessagingService.Companion.setContentIntent(launch);
		}
	}

	@Test
	public void newTokenGoesToTheListener() {
		List<String> tokens = new ArrayList<>();
		CyvilixRemoteMessagingService.Companion.setTokenListener(token -> {
			tokens.add(token);
			// The listener is a Kotlin function type, so the Java lambda must return Unit.
			return kotlin.Unit.INSTANCE;
		});
		service.onNewToken("token-1");
		assertEquals(List.of("token-1"), tokens);
	}

	// ---- the channel

	@Test
	public void appCreatesTheChannelAndNotificationsCountAsOn() {
		NotificationChannel channel = manager.getNotificationChannel("cyvilix_notices");
		assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
		// The status is true here and false when either app notifications or this channel is off,
		// as the next test checks one at a time.
		assertTrue(CyvilixRemoteMessagingService.Companion.getNotificationStatus(service));
	}

	@Test
	public void notificationsCountAsOffWhenTheAppOrTheChannelIsSilenced() {
		shadowOf(manager).setNotificationsEnabled(false);
		assertFalse(CyvilixRemoteMessagingService.Companion.getNotificationStatus(service));

		shadowOf(manager).setNotificationsEnabled(true);
		manager.deleteNotificationChannel("cyvilix_notices");
		assertFalse(CyvilixRemoteMessagingService.Companion.getNotificationStatus(service));
	}
}
