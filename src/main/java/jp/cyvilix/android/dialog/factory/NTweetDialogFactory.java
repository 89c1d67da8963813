/*
 * Builds the tweet-entry dialog from a TweetDialogDto, pre-filling its text with the DTO's default
 * value. The dialog has two buttons. The tweet button reads and validates the entered text, then
 * forwards to OauthActivity with that text and an oauthControl value of "1". The back button's
 * hooks do nothing.
 */
package jp.cyvilix.android.dialog.factory;

import android.app.Dialog;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.other.OauthActivity;
import jp.cyvilix.android.dialog.NTweetDialog;
import jp.cyvilix.android.dto.dialog.TweetDialogDto;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.listener.NDialogOnClickListener;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * .Tweetダイアログファクトリークラス
 *
 */
public class NTweetDialogFactory extends _NDialogFactory<TweetDialogDto> {

  /** コンストラクタ */
  public NTweetDialogFactory(TweetDialogDto dialogDto) {
    super(dialogDto);
  }

  @Override
  public Dialog createDialog(_NActivity activity) {
    // This local is captured by the anonymous listener below, so it must stay effectively final.
    NTweetDialog dialog = new NTweetDialog(activity);
    // Tweetの初期値を設定
    dialog.setInitTweet(dialogDto.defaultValue);

    // .Tweetボタン押下時のリスナ
    NDialogOnClickListener tweetBtnOnClickListener = new NDialogOnClickListener(activity) {
      private String tweetString;

      @Override
      protected void preButtonOnClick() {
        // The text is captured and checked in preButtonOnClick; postButtonOnClick reads this same
        // field, so it depends on this hook having run first, or it would send null.
        tweetString = dialog.getTweet();
        NValidateUtil.checkTweet(tweetString);
      }
      @Override
      protected void postButtonOnClick() {
        // パラメータの設定
        NActivityManager.NActivityParam param = new NActivityManager.NActivityParam();
        // Both values travel as string intent parameters; "1" is passed as a string, not a number.
        param.putStringParam("jp.cyvilix.android.INTENT_PARAM.tweet", tweetString);
        param.putStringParam("jp.cyvilix.android.INTENT_PARAM.oauthControl", "1");
        // Oauth画面に遷移
        getActivity().getActivityManager().forwardPage(OauthActivity.class, false, param);
      }
    };

    // 戻るボタン押下時のリスナ
    NDialogOnClickListener prevBtnOnClickListener = new NDialogOnClickListener(activity) {
      @Override
      protected void preButtonOnClick() {
        // 空
      }
      @Override
      protected void postButtonOnClick() {
        // 空
      }
    };

    // Buttons are added in this order, tweet first and back second.
    dialog.addButton(getResourceString(R.string.btn_tweet), tweetBtnOnClickListener);
    dialog.addButton(getResourceString(R.string.btn_tweet_back), prevBtnOnClickListener);

    return dialog;
  }

}
