/*
 * Turns the information alert into a tweet editor. After the base layout is built, the message
 * area is cleared and replaced by a single text field prefilled with the initial tweet.
 * setInitTweet must be called before the dialog is created, and getTweet returns null until
 * onCreate has run.
 */
package jp.cyvilix.android.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.util.NAppUtil;

public class NTweetDialog extends NAlertDialog {

	private EditText tweetEditText;
	private String defaultValue;

	public NTweetDialog(_NActivity activity) {
		super(activity, NAppUtil.getResourceString(R.string.title_issued_tweet), NAlertDialogType.INFORMATION);
	}

	public void setInitTweet(String value) {
		if (value == null) {
			return;
		}
		// A trailing space is added so that typing continues after a separator. For example,
		// "hello" becomes "hello " and the cursor is placed at position 6.
		if (!value.endsWith(" ")) {
			value += " ";
		}

		this.defaultValue = value;
	}

	public String getTweet() {
		if (tweetEditText == null) {
			return null;
		}
		return tweetEditText.getText().toString().trim();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// メッセージ
		LinearLayout messageArea = (LinearLayout) findViewById(R.id.message_area);
		// This drops every message and link added through the base class, as well as any default
		// children of the area.
		messageArea.removeAllViews();
		View view = inflater.inflate(R.layout.dialog_tweet, null);

		tweetEditText = (EditText) view.findViewById(R.id.tweet_edit);
		tweetEditText.setText(this.defaultValue);
		if (this.defaultValue != null) {
			tweetEditText.setSelection(this.defaultValue.length());
		}

		messageArea.addView(view);
	}
}
