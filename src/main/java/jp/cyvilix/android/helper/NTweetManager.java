/*
 * Runs the OAuth sign-in flow and status posting through twitter4j. getOauthUrl fetches a request
 * token, which the shared OAuthAuthorization keeps, and returns its authorization URL. verifyOauth
 * takes the verifier from the callback URI, and saveOauthToken trades it for an access token
 * stored through NPersistentManager as an NOauthTokenDto. These three calls must run in that order
 * on one instance. canSendTweet, sendTweet and clearOauthToken each open their own
 * NPersistentManager, read or delete the stored token, and close the manager in finally.
 */
package jp.cyvilix.android.helper;

import android.net.Uri;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.dto.app.NOauthTokenDto;
import jp.cyvilix.android.dto.dialog.TweetDialogDto;
import jp.cyvilix.android.util.NAppUtil;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationContext;

/**
 * The Class NTweetManager.<br>
 */
public class NTweetManager extends _NContextManager {

	/** The consumer key. */
	private static final String consumerKey = NAppUtil.getResourceString(R.string.oauth_consumer_key);

	/** The consumer secret. */
	private static final String consumerSecret = NAppUtil.getResourceString(R.string.oauth_consumer_secret);

	/** The call back url. */
	private static final String callBackUrl = NAppUtil.getResourceString(R.string.oauth_call_back_url);

	/** The oauth. */
	private final OAuthAuthorization oauth;

	/** The oauth verifier. */
	private String oauthVerifier;

	/**
	 * Instantiates a new n tweet manager.
	 */
	public NTweetManager() {
		// The consumer credentials are set once here and used by every call made through oauth.
		oauth = new OAuthAuthorization(ConfigurationContext.getInstance());
		oauth.setOAuthConsumer(consumerKey, consumerSecret);
	}

	/**
	 * Gets the oauth url.
	 *
	 * @return the oauth url
	 * @throws TwitterException
	 *             the twitter exception
	 */
	public String getOauthUrl() throws TwitterException {
		// This is a network call; the request token stays inside oauth for the later access-token
		// exchange.
		RequestToken requestToken = oauth.getOAuthRequestToken(callBackUrl);
		return requestToken.getAuthorizationURL();
	}

	/**
	 * Verify oauth.
	 *
	 * @param uri
	 *            the uri
	 * @return true, if successful
	 */
	public boolean verifyOauth(Uri uri) {

		// Only a URI starting with the callback URL counts, and any other URI or null clears an
		// earlier verifier; true is returned even when oauth_verifier is absent, leaving the
		// verifier null, so saveOauthToken then throws.
		if ((uri != null) && uri.toString().startsWith(callBackUrl)) {
			oauthVerifier = uri.getQueryParameter("oauth_verifier");
			return true;
		}

		oauthVerifier = null;
		return false;
	}

	/**
	 * Save oauth token.
	 *
	 * @throws TwitterException
	 *             the twitter exception
	 */
	public void saveOauthToken() throws TwitterException {

		// A successful verifyOauth must come first.
		if (oauthVerifier == null) {
			throw new IllegalArgumentException();
		}

		NPersistentManager persistent = null;

		try {
			// This is a network exchange; a TwitterException propagates before anything is stored,
			// and finally closes the manager only if it was created.
			AccessToken accessToken = oauth.getOAuthAccessToken(oauthVerifier);
			String token = accessToken.getToken();
			String secret = accessToken.getTokenSecret();

			NOauthTokenDto oauthTokenDto = new NOauthTokenDto();
			oauthTokenDto.token = token;
			oauthTokenDto.tokenSecret = secret;

			persistent = new NPersistentManager();
			persistent.open();

			// registDto removes each field's old key and rewrites the non-null fields; nothing
			// persists until commit.
			persistent.registDto(oauthTokenDto);

			persistent.commit();
		} finally {
			if (persistent != null) {
				persistent.close();
				persistent = null;
			}
		}
	}

	/**
	 * Clear oauth token.
	 */
	public void clearOauthToken() {

		NPersistentManager persistent = null;

		try {
			persistent = new NPersistentManager();
			persistent.open();

			// Only the DTO's key prefix and field names matter here, not the values of the new
			// instance.
			persistent.deleteDto(new NOauthTokenDto());

			persistent.commit();
		} finally {
			if (persistent != null) {
				persistent.close();
				persistent = null;
			}
		}
	}

	/**
	 * Can send tweet.
	 *
	 * @return true, if successful
	 */
	public boolean canSendTweet() {

		NPersistentManager persistent = null;

		try {
			NOauthTokenDto oauthTokenDto = new NOauthTokenDto();

			persistent = new NPersistentManager();
			persistent.open();
			persistent.loadDto(oauthTokenDto);

			// Both parts must be present and non-empty; entries that fail to decrypt load as null
			// and so also give false.
			if ((oauthTokenDto.token != null) && (oauthTokenDto.token.length() > 0) && (oauthTokenDto.tokenSecret != null) && (oauthTokenDto.tokenSecret.length() > 0)) {
				return true;
			}

			return false;
		} finally {
			if (persistent != null) {
				persistent.close();
				persistent = null;
			}
		}
	}

	/**
	 * Send tweet.
	 *
	 * @param message
	 *            the message
	 * @throws TwitterException
	 *             the twitter exception
	 */
	public void sendTweet(String message) throws TwitterException {

		NPersistentManager persistent = null;
		NOauthTokenDto oauthTokenDto;
		AccessToken accessToken;
		Twitter twitter;

		try {
			oauthTokenDto = new NOauthTokenDto();

			persistent = new NPersistentManager();
			persistent.open();
			persistent.loadDto(oauthTokenDto);

			// canSendTweet tests the same stored values, so it shows whether this token can be
			// built from saved data.
			accessToken = new AccessToken(oauthTokenDto.token, oauthTokenDto.tokenSecret);

			// Each call builds a new Twitter instance with the consumer credentials and the stored
			// access token, so a token saved in between is picked up.
			twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer(consumerKey, consumerSecret);
			twitter.setOAuthAccessToken(accessToken);

			twitter.updateStatus(message);
		} finally {
			if (persistent != null) {
				persistent.close();
				persistent = null;
			}
		}
	}

	/**
	 * Show tweet dialog.
	 *
	 * @param activity
	 *            the activity
	 * @param message
	 *            the message
	 */
	public void showTweetDialog(_NActivity activity, String message) {
		TweetDialogDto dialogDto = new TweetDialogDto(message);
		// The dialog is shown through the activity's own manager, with the message carried in
		// TweetDialogDto.
		activity.getActivityManager().showNormalDialog(dialogDto);
	}
}
