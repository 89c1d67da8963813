/*
 * Shows whether tweet posting is authorised and offers either a link to register authorisation or
 * a button to clear it. innerOnCreatePostExecute chooses the state text and visible controls from
 * NTweetManager.canSendTweet. Registering forwards to OauthActivity and sets doSkip, which is kept
 * in the saved instance state; the next start with doSkip set goes straight back with backTo.
 * Clearing deletes the token and also goes back.
 */
package jp.cyvilix.android.activity.issued;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.activity.other.OauthActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.helper.NTweetManager;

/**
 * Twitter設定画面.
 */
@NActivityContent(
    cloudContentViewId = R.layout.layout_issued_twitter_setting,
    rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
    contentHeaderIconId = R.drawable.menu_icon_support,
    contentHeaderTitleId = R.string.header_support
    )
@NActivityHardwareKeyState(
    optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED,
    keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED
    )
public class TwitterSettingActivity extends CloudMenuActivity {
    @NActivityViewBinding(id = R.id.twitter_state)
    public TextView twitterStateView;

    @NActivityViewBinding(id = R.id.twitter_clear_summary)
    public TextView clearSummaryView;

    @NActivityViewBinding(id = R.id.regist_oauth)
    public View registOauthView;

    @NActivityViewBinding(id = R.id.btn_clear_oauth)
    public View clearOauthView;

    /**
     * Set only after forwarding to OauthActivity; saved under "doSkip" so a recreated activity
     * still closes itself when control returns.
     */
    private boolean doSkip = false;

    @Override
    protected void innerOnCreatePostExecute() {
        // Exactly one of the register link and the clear controls is visible; with canSendTweet
        // true, for example, the register view is GONE while the summary and clear button show.
        final boolean canSendTweet = new NTweetManager().canSendTweet();
        this.twitterStateView.setText(getResourceString(
                canSendTweet ? R.string.val_twitter_state_hasset : R.string.val_twitter_state_unset));
        this.registOauthView.setVisibility(canSendTweet ? View.GONE : View.VISIBLE);
        this.clearSummaryView.setVisibility(canSendTweet ? View.VISIBLE : View.GONE);
        this.clearOauthView.setVisibility(canSendTweet ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void innerOnStart() {
        // On the first start doSkip is still false, so only a start after the OAuth forward leaves
        // the screen.
        if (doSkip) {
            getActivityManager().backTo();
        }
    }

    @Override
    protected void innerOnSaveInstanceState(final Bundle bundle) {
        bundle.putBoolean("doSkip", doSkip);
    }

    @Override
    protected void innerOnRestoreInstanceState(final Bundle bundle) {
        // Bundle.getBoolean gives false when the key is missing, so a bundle without it means no
        // skip.
        doSkip = bundle.getBoolean("doSkip");
    }

    @Override
    protected void innerExecEvent(final int eventId) {
        // Each id matches a clickable view in the layout; any other id throws
        // IllegalArgumentException.
        switch (eventId) {
        case R.id.link_regist_oauth:
            onClickLinkRegistOauth();
            break;
        case R.id.btn_clear_oauth:
            onClickButtonClearOauth();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    private void onClickButtonClearOauth() {
        // The token is cleared before going back, so the previous screen sees the unset state.
        new NTweetManager().clearOauthToken();
        getActivityManager().backTo();
    }

    // 内部処理(protectedメソッド) =============================================

    protected void onClickLinkRegistOauth() {
        NActivityManager.NActivityParam activityParam = new NActivityManager.NActivityParam();
        // 外部認証を呼び出す
        activityParam.putStringParam("jp.cyvilix.android.INTENT_PARAM.oauthControl", "1");
        // doSkip is set right after forwarding and before this activity's onStart can run again,
        // so the return from authentication closes this screen.
        getActivityManager().forwardPage(OauthActivity.class, false, activityParam);
        // 外部認証から戻った時はこの画面を閉じる
        doSkip = true;
    }
}
