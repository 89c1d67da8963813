/*
 * Runs Twitter OAuth and can then post a tweet passed in the intent. On creation it reads the
 * oauthControl and tweet extras. If sending is already possible it posts the tweet; otherwise it
 * fetches the authorization URL, opens it with webTo, and waits for the callback in onNewIntent,
 * which verifies it and runs AUTH or AUTH_AND_SEND_TWEET. Two flags tie this to the lifecycle:
 * waitingOauthNewIntent accepts a single callback, and waitingOauthCanceled lets one onStart pass,
 * so a later onStart with the flag false ends the screen. Both flags and the tweet text go through
 * the saved instance state, and every end path calls terminate.
 */
package jp.cyvilix.android.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.helper.NTweetManager;
import jp.cyvilix.android.task.Tweet;
import jp.cyvilix.android.task._NTask;

/**
 * Twitter OAuth用Activity
 *
 */
@NActivityContent(rootContentViewId = R.id.null_id)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.DISABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED)
public class OauthActivity extends _NActivity {

    /**
     * ツイッター通信担当クラス
     */
    private NTweetManager tweetManager;

    /**
     * ツイートするツイート文言
     */
    private String tweet;

    /**
     * 認証後のonNewIntent受信を待っているか否か
     */
    private boolean waitingOauthNewIntent;

    /**
     * trueの間は、次のonStartで終了せずに待ち合わせする
     */
    private boolean waitingOauthCanceled;

    @Override
    protected void innerOnCreatePreExecute() {
        // The manager is created before innerOnCreatePostExecute and onNewIntent, which both use
        // it; onNewIntent still terminates when it is null.
        this.tweetManager = new NTweetManager();
    }

    @Override
    protected void innerOnCreatePostExecute() {
        String oauthControl = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.oauthControl");
        // Only the presence of the oauthControl extra is checked, not its value. A missing extra,
        // or an activity the manager reports as already initialized, ends the screen at once.
        if (oauthControl == null || getActivityManager().isActivityInitialized()) {
            terminate();
            return;
        }
        this.tweet = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.tweet");

        boolean isAuth = tweetManager.canSendTweet();
        // Sending is already possible and there is no text to post, so there is nothing left to
        // do.
        if (isAuth && tweet == null) {
            terminate();
            return;
        }
        if (isAuth) {
            // The onStart that follows must let the tweet finish, as after the callback.
            waitingOauthCanceled = true;
            execTweet(Tweet.TweetTaskType.SEND_TWEET);
        } else {
            // Both flags are set. One onStart may pass while the URL fetch runs, and a single
            // callback is accepted afterwards.
            waitingOauthNewIntent = true;
            waitingOauthCanceled = true;
            execTweet(Tweet.TweetTaskType.GET_AUTH_URL);
        }
    }

    @Override
    protected void innerOnStart() {

        /* 画面が破棄された場合無視 */
        if (isFinishing()) {
            return;
        }
        // With no pass pending, the screen ends after a 100 ms pause, and an interrupt during the
        // pause is ignored.
        if (!waitingOauthCanceled) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            terminate();
            return;
        }
        // The pass is used up, so the next onStart that arrives with no new task started will
        // terminate.
        waitingOauthCanceled = false;
    }

    @Override
    protected final void onNewIntent(Intent newIntent) {
        try {
            super.onNewIntent(newIntent);
            LOGGER.info("onNewIntent!, isFinishing={0}", isFinishing());

            // A callback that arrives when none is expected, or before the manager exists, only
            // closes the screen.
            if (tweetManager == null || !waitingOauthNewIntent) {
                terminate();
                return;
            }
            // Cleared before verification, so a repeated callback intent terminates instead of
            // verifying twice.
            waitingOauthNewIntent = false;

            // The callback intent's data URI is handed to the manager, and a false result ends the
            // screen.
            boolean isAuthOk = tweetManager.verifyOauth(newIntent.getData());
            if (!isAuthOk) {
                terminate();
                return;
            }
            waitingOauthCanceled = true;
            // Without tweet text only the authorization is completed; with text, authorization and
            // posting run in one task.
            execTweet(tweet == null ? Tweet.TweetTaskType.AUTH : Tweet.TweetTaskType.AUTH_AND_SEND_TWEET);

        } catch (Throwable th) {
            // Any failure in this handler, including one from verification, is reported through
            // the activity manager and ends the screen.
            getActivityManager().handleError(th, false);
            terminate();
        }
    }

    @Override
    protected void innerOnSaveInstanceState(Bundle outState) {
        // The keys here must match those read in innerOnRestoreInstanceState, or the wait state is
        // lost when the activity is recreated.
        outState.putBoolean("waitingOauthNewIntent", waitingOauthNewIntent);
        outState.putBoolean("waitingOauthCanceled", waitingOauthCanceled);
        outState.putString("tweet", tweet);
    }

    @Override
    protected void innerOnRestoreInstanceState(Bundle savedInstanceState) {
        waitingOauthNewIntent = savedInstanceState.getBoolean("waitingOauthNewIntent");
        waitingOauthCanceled = savedInstanceState.getBoolean("waitingOauthCanceled");
        tweet = savedInstanceState.getString("tweet");
    }

    @Override
    protected void innerExecEvent(int eventId) {
        throw new IllegalArgumentException();  // 発生しない
    }

    /**
     * ツイートを行う
     *
     * @param tweetTaskType ツイートタスク種類
     */
    private void execTweet(final Tweet.TweetTaskType tweetTaskType) {
        try {
            final Tweet task = new Tweet(this.tweetManager, tweetTaskType);
            // The text may be null for GET_AUTH_URL and AUTH, which do not post.
            task.setTweet(this.tweet);

            _NTask.NTaskHandler taskHandler = new _NTask.NTaskHandler(this, null) {
                @Override
                public void innerFinished() {
                    try {
                        // Only GET_AUTH_URL leaves the screen open after finishing, because it
                        // then waits for the callback. The two sending types show a toast and end,
                        // and AUTH ends silently.
                        switch (tweetTaskType) {
                            case SEND_TWEET:
                            case AUTH_AND_SEND_TWEET:
                                Toast.makeText(OauthActivity.this.getApplicationContext(), R.string.msg_twt_02_01, Toast.LENGTH_SHORT).show();
                                OauthActivity.this.terminate();
                                break;
                            case AUTH:
                                OauthActivity.this.terminate();
                                break;
                            case GET_AUTH_URL:
                                final String url = task.getOauthUrl();
                                getActivity().getActivityManager().webTo(url);
                                break;
                        }
                    } catch (Throwable th) {
                        OauthActivity.this.handleError(th);
                    }
                }
                @Override
                public void errorOccurred(Throwable th) {
                    // Task failures go through the same report-and-terminate path as exceptions
                    // thrown while building or starting the task.
                    OauthActivity.this.handleError(th);
                }
            };
            getActivityManager().startTask(task, taskHandler);
        } catch (Throwable th) {
            handleError(th);
        }
    }

    /**
     * エラーを処理する
     *
     * @param th エラー
     */
    private void handleError(Throwable th) {
        getActivityManager().handleError(th, false);
        terminate();
    }

    /**
     * 終了する
     *
     */
    private void terminate() {
        // Every exit, whether success, error or refusal, goes back through the activity manager
        // rather than finishing this activity directly.
        getActivityManager().backTo();
    }
}
