/*
 * Stand-in: Firebase Cloud Messaging's FirebaseMessagingService (not served here), with only the
 * members the app's messaging service overrides. A plain Android Service: whoever delivers a push
 * message or a new token calls onMessageReceived / onNewToken on it directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

	/** A push message has arrived. */
	public void onMessageReceived(RemoteMessage message) {
	}

	/** The device has a new registration token. */
	public void onNewToken(String token) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
