/*
 * Runs one Twitter operation, chosen by the task type given at construction, on the base task's
 * worker thread. It checks the network first, then calls the matching NTweetManager methods. Any
 * failure is rethrown as an NAppException whose type depends on whether tweet text was set. The
 * text from setTweet is read during execute, so it must be set before the task starts. getOauthUrl
 * returns a value only after a GET_AUTH_URL run has finished.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NTweetManager;
import jp.cyvilix.android.util.NDeviceUtil;

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.NONE)
public class Tweet extends _NTask {

    /**
     * AUTH_AND_SEND_TWEET saves the OAuth token before posting, so the post goes out after
     * authentication within the same run.
     */
    public static enum TweetTaskType {
        SEND_TWEET,
        AUTH,
        AUTH_AND_SEND_TWEET,
        GET_AUTH_URL;
    }
    
    private final NTweetManager tweetManager;
    
    private final TweetTaskType tweetTaskType;
    
    private String tweet;
    
    private String oauthUrl;
    
    public Tweet(final NTweetManager tweetManager, final TweetTaskType tweetTaskType) {
        // No member input is needed, so memberInputDto stays null; the base constructor still
        // requires the NTaskMeta annotation, which here declares no FeliCa access.
        super(null);
        this.tweetManager = tweetManager;
        this.tweetTaskType = tweetTaskType;
    }

    @Override
    public void execute() {
        // ネットワーク接続を確認する.
        if (!NDeviceUtil.checkNetworkState(true)) {
            // The network check aborts before any Twitter call. The error type still comes from
            // getErrorType, so a task with tweet text reports a Twitter error rather than a
            // disconnection.
            throw new NAppException(getErrorType());
        }
        
        try {
            switch (tweetTaskType) {
            case SEND_TWEET:
                tweetManager.sendTweet(tweet);
                break;
            case AUTH:
                tweetManager.saveOauthToken();
                break;
            case AUTH_AND_SEND_TWEET:
                tweetManager.saveOauthToken();
                tweetManager.sendTweet(tweet);
                break;
            case GET_AUTH_URL:
                oauthUrl = tweetManager.getOauthUrl();
                break;
            default:
                break;
            }
        } catch (Exception e) {
            LOGGER.warn(e, "Failed to access Twitter.");
            // Every exception, checked or not, becomes an NAppException; the original exception is
            // only logged.
            throw new NAppException(getErrorType());
        }
        
        // Cancellation is checked only after the Twitter call has finished, so a cancel during the
        // call lets it complete and then ends the task with NTaskInterruptedException.
        handleTaskInterrupted();
    }

    public void setTweet(String tweet) {
        this.tweet = tweet;
    }

    public String getOauthUrl() {
        return oauthUrl;
    }

    private NAppErrorType getErrorType() {
        // ツイート本文が設定されている場合はTwitter投稿エラー、それ以外はネットワーク切断エラーとして取り扱う。
        return tweet != null ? NAppErrorType.ONLINE_TWITTER_ERROR : NAppErrorType.ONLINE_NETWORK_DISCONNECTED;
    }

}
