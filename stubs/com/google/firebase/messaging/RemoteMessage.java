/*
 * Stand-in: Firebase Cloud Messaging's RemoteMessage (not served here), with only the members the
 * app's messaging service reads: the sender, the notification part (title, body) and the data.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {

	private final String from;
	private final Notification notification;
	private final Map<String, String> data;

	/** notification may be null (a data-only message); data may be null (none). */
	public RemoteMessage(String from, Notification notification, Map<String, String> data) {
		this.from = from;
		this.notification = notification;
		this.data = data != null ? data : Collections.<String, String>emptyMap();
	}

	public String getFrom() {
		return from;
	}

	public Notification getNotification() {
		return notification;
	}

	public Map<String, String> getData() {
		return data;
	}

	/** The notification part of a message. */
	public static class Notification {
		private final String title;
		private final String body;

		public Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}
	}
}
