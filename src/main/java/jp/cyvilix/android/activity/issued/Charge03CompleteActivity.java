/*
 * Shows the result of a finished charge. It displays the card's current money and point balances,
 * and the charged money, reflected money and reflected point amounts read as strings from the
 * intent. Three credit-closing notices appear only when the card info reports credit closing. Each
 * amount view is written only when its extra is present, so an absent value leaves the layout's
 * own text in place. The completion button moves to the activity manager's stacked top page, the
 * tweet button builds a message from the displayed charge amount, and the back key rolls back to
 * MenuChargeActivity per the annotation.
 */
package jp.cyvilix.android.activity.issued;

import android.view.View;
import android.widget.TextView;

import java.util.Date;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.helper.NTweetManager;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * [発行済チャージ完了画面]のActivity<br>
 * 
 * <p>
 * アプリアクセス引数：情報文字列(チャージ金額・反映額・反映ポイント)<br>
 * <ul>
 * <li>cloudContentViewId = 完了画面</li>
 * <li>contentHeaderIconId = チャージメニューアイコン</li>
 * <li>contentHeaderTitle = 《チャージ　チャージ完了Txt》</li>
 * <li>keyBackIntent = チャージメニュー画面</li>
 * <li>keyBackState = ロールバック</li>
 * <li>optionMenuEnabled = 説明表示不可</li>
 * </ul>
 * </p>
 * 
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_charge_03_complete,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_charge,
        contentHeaderTitleId = R.string.header_charge)

@NActivityHardwareKeyState(
        keyBackIntent = MenuChargeActivity.class,
        keyBackState = NActivityHardwareKeyState.KeyBackState.ROLL_BACK,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class Charge03CompleteActivity extends CloudMenuActivity {

    /* ==============================================================================
     * ViewBinding要素
     * ============================================================================== */
    /** nanaco残高情報(nanaco残高指定) */
    @NActivityViewBinding(id = R.id.money_balance)
    public TextView moneyBalanceView;

    /** nanacoポイント情報(nanacoポイント指定) */
    @NActivityViewBinding(id = R.id.point_balance)
    public TextView pointBalanceView;

    /** チャージ金額情報(チャージ金額指定) */
    @NActivityViewBinding(id = R.id.charge_amount)
    public TextView chargeMoneyAmountView;

    /** 反映金額アクセス領域(反映額指定) */
    @NActivityViewBinding(id = R.id.reflect_money_amount)
    public TextView reflectMoneyAmountView;

    /** 反映ポイントアクセス領域(反映nanacoポイント指定) */
    @NActivityViewBinding(id = R.id.reflect_point_amount)
    public TextView reflectPointAmountView;

    /** クレジット締警告#1(警告表記) */
    @NActivityViewBinding(id = R.id.prop_credit_closing_warning_1)
    public View creditClosingWarning1View;

    /** クレジット締警告#2(ご注意表記) */
    @NActivityViewBinding(id = R.id.prop_credit_closing_warning_2)
    public View creditClosingWarning2View;

    /** クレジット締日関連リンク */
    @NActivityViewBinding(id = R.id.link_credit_closing_warning)
    public View creditClosingWarningLinkView;

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerOnCreatePostExecute()
     */
    @Override
    protected void innerOnCreatePostExecute() {
        // All three amounts start as null and stay null for any extra the intent does not carry.
        String chargedMoneyAmount = null, reflectMoneyAmount = null, reflectPointAmount = null;
        // Defaults to false, so the warnings are hidden whenever card info is unavailable.
        boolean creditClosing = false;

        // nanaco残高を取得・再設定
        if (NApplication.isCardInfoEnabled()) {
            NCardInfo info = NApplication.getCardInfo();
            // The money balance comes already formatted from the card info. The point figure is
            // computed by NMoneyUtil.getEnablePointForAll and then formatted.
            moneyBalanceView.setText(info.getFormattedMoneyBalance());
            pointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll()));

            // The flag is captured here and applied after the amounts are set. The two warnings
            // and the link become VISIBLE when it is true, and GONE, taking no layout space, when
            // it is false.
            creditClosing = info.isCreditClosing();
        }


        // チャージ時取得情報を再設定
        chargedMoneyAmount = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.chargedMoneyAmount");
        // getStringExtra yields null for a missing key, and the checks below test for that null.
        reflectMoneyAmount = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.reflectMoneyAmount");
        reflectPointAmount = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.reflectPointAmount");


        // 取得金額情報の再設定
        if (chargedMoneyAmount != null) {
            // Each amount is formatted only when present, so formatMoney is never handed a null
            // from these extras.
            chargeMoneyAmountView.setText(NMoneyUtil.formatMoney(chargedMoneyAmount));
        }
        if (reflectMoneyAmount != null) {
            reflectMoneyAmountView.setText(NMoneyUtil.formatMoney(reflectMoneyAmount));
        }
        if (reflectPointAmount != null) {
            reflectPointAmountView.setText(NMoneyUtil.formatMoney(reflectPointAmount));
        }


        // クレジット締日制御警告表示
        creditClosingWarning1View.setVisibility(creditClosing ? View.VISIBLE : View.GONE);
        creditClosingWarning2View.setVisibility(creditClosing ? View.VISIBLE : View.GONE);
        creditClosingWarningLinkView.setVisibility(creditClosing ? View.VISIBLE : View.GONE);
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerExecEvent(int)
     */
    @Override
    protected void innerExecEvent(int elementId) {
        // Two elements are routed, the completion button and the tweet button. Any other id throws
        // IllegalArgumentException.
        switch (elementId) {
            case R.id.btn_charge_complete:
                onClickButtonChargeComplete();
                break;

            case R.id.tweet:
                onClickButtonTweet();
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * [完了]ボタン押下時イベント
     */
    private void onClickButtonChargeComplete() {
        // Uses the same navigation call as the recover-state charge completion screens.
        getActivityManager().forwardStackedTopPage();
    }

    /**
     * [つぶやく]ボタン押下時イベント
     */
    private void onClickButtonTweet() {
        // The message template is filled with three values: the current date in
        // NConst.DATE_FORMAT_TWEET form, the charge amount as the view currently shows it, and the
        // hashtag string. The amount is already formatted, or is the layout's text if the extra
        // was absent.
        String tweetMessage = getResourceString(R.string.val_tweet_charge,
                NConst.DATE_FORMAT_TWEET.format(new Date()), chargeMoneyAmountView.getText().toString(),
                getResourceString(R.string.val_tweet_hashtag));
        NTweetManager tweetManager = new NTweetManager();
        // A new NTweetManager is created on each press, and this activity is passed in to show the
        // dialog.
        tweetManager.showTweetDialog(this, tweetMessage);
    }
}
