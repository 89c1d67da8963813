/*
 * Lists the card's transaction history under the current money balance. On creation it walks the
 * HistoryFelicaDto array from card info. For each dated entry it builds a row through the nested
 * HistoryItem and adds the rows in array order. Each row picks an up or down layout from its trade
 * type, and its tweet button maps that type to a message resource shown through NTweetManager. The
 * page button returns to the stacked top page.
 */
package jp.cyvilix.android.activity.issued;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity._NMenuItem;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.constant.value.NMoneyTradeHistoryType;
import jp.cyvilix.android.dto.felica.HistoryFelicaDto;
import jp.cyvilix.android.helper.NTweetManager;
import jp.cyvilix.android.listener.NButtonOnClickListener;
import jp.cyvilix.android.util.NDataUtil;
import jp.cyvilix.android.util.NMoneyUtil;

@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_history,
        contentHeaderIconId = R.drawable.menu_icon_history,
        contentHeaderTitleId = R.string.header_history,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu)
@NActivityHardwareKeyState(
        keyBackState = KeyBackState.ENABLED,
        optionMenuState = OptionMenuState.UPDATE_DISABLED)
public class HistoryActivity extends CloudMenuActivity {

    @NActivityViewBinding(id = R.id.money_balance)
    public TextView moneyBalanceView;
    /**
     * Container that receives one inflated row per usable history entry.
     */
    @NActivityViewBinding(id = R.id.history_items)
    public LinearLayout historyItemsView;

    @Override
    protected void innerOnCreatePostExecute() {

        if (NApplication.isCardInfoEnabled()) {
            NCardInfo cardInfo = NApplication.getCardInfo();
            moneyBalanceView.setText(cardInfo.getFormattedMoneyBalance());

            // The loop reads this array directly, so a null array would throw.
            HistoryFelicaDto[] historyFelicaDtos = cardInfo.getHistoryFelicaDtos();
            // Insert index that keeps rows in array order, counting only added rows. Example:
            // entries [A, null, B] put A at 0 and B at 1.
            int childCount = 0;
            for (HistoryFelicaDto dto : historyFelicaDtos) {
                // Null entries and entries without a use date are skipped.
                if (dto != null && dto.useDate != null) {
                    // tradeDiv is zero-padded to three characters before HistoryItem uses it as
                    // the lookup key.
                    HistoryItem historyItem = new HistoryItem(this,
                            NDataUtil.padZero(dto.tradeDiv, 3),
                            dto.useDate, dto.tradeAmount);
                    historyItemsView.addView(historyItem.rootView, childCount);
                    childCount++;
                }
            }
        }
    }

    @Override
    protected void innerExecEvent(int id) {
        // Only the history button is handled, and any other id throws IllegalArgumentException.
        switch (id) {
        case R.id.btn_history:
            onClickButtonHistory();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /* ================================================================
     * Local Event
     * ================================================================ */
    private void onClickButtonHistory() {
        // Leaves the list for the page at the top of the activity manager's stack.
        getActivityManager().forwardStackedTopPage();
    }

    /* ================================================================
     * Inner Class
     * ================================================================ */
    private static class HistoryItem extends _NMenuItem {
        private final String useDateTime;
        /**
         * Formatted once here and used for both the row text and the tweet message.
         */
        private final String useMoney;
        private final View rootView;

        private HistoryItem(_NActivity targetActivity,
                String tradeDiv, Date useDate, String tradeAmount) {
            super(targetActivity);

            this.useDateTime = NConst.DATE_FORMAT_yyyyMMddHHmm_PRINTABLE.format(useDate);
            this.useMoney = NMoneyUtil.formatMoney(tradeAmount);
            final NMoneyTradeHistoryType historyType = NMoneyTradeHistoryType.getValue(tradeDiv);
            // An unrecognized trade code throws from the constructor. This propagates out of the
            // activity's creation hook and stops the rest of the list.
            if (historyType == null) {
                throw new IllegalArgumentException();
            }

            // Only PAYMENT uses the down layout, and every other type uses the up layout.
            final int layoutResId = historyType == NMoneyTradeHistoryType.PAYMENT
                    ? R.layout.item_history_down : R.layout.item_history_up;

            // Inflated with no parent. The activity attaches it later through addView.
            this.rootView = getLayoutInflater().inflate(layoutResId, null, false);
            final TextView useDateTimeView =
                    (TextView) this.rootView.findViewById(R.id.use_date_time);
            final TextView moneyUseDivView =
                    (TextView) this.rootView.findViewById(R.id.money_use_div);
            final TextView useMoneyView =
                    (TextView) this.rootView.findViewById(R.id.use_money);
            useDateTimeView.setText(this.useDateTime);
            moneyUseDivView.setText(historyType.getName());
            useMoneyView.setText(this.useMoney);

            // TWEET
            final Button button = (Button) this.rootView.findViewById(R.id.tweet);
            // The listener captures historyType and useDate from the constructor, so each row
            // tweets about its own entry.
            button.setOnClickListener(new NButtonOnClickListener(getActivity()) {

                @Override
                protected void nButtonOnClick(View v) {

                    // 履歴種別から対応するTweet文をビルドする
                    final String tweetMessage;
                    final Integer tweetResId;
                    // Types that share a message are grouped. The default case leaves the id null,
                    // and then no dialog opens.
                    switch (historyType) {
                    case CHARGE_1:
                    case CHARGE_2:
                        tweetResId = Integer.valueOf(R.string.val_tweet_charge);
                        break;
                    case CHARGE_SYNC_1:
                    case CHARGE_SYNC_2:
                        tweetResId = Integer.valueOf(R.string.val_tweet_charge_sync);
                        break;
                    case DEVICE_CHANGE:
                        tweetResId = Integer.valueOf(R.string.val_tweet_device_change);
                        break;
                    case EXCHANGE_MONEY_1:
                    case EXCHANGE_MONEY_2:
                        tweetResId = Integer.valueOf(R.string.val_tweet_exchange_money);
                        break;
                    case PAYMENT:
                        tweetResId = Integer.valueOf(R.string.val_tweet_payment);
                        break;
                    case SYNC_1:
                    case SYNC_2:
                        tweetResId = Integer.valueOf(R.string.val_tweet_sync);
                        break;
                    case AUTO_CHARGE:
                        tweetResId = Integer.valueOf(R.string.val_tweet_auto_charge);
                        break;
                    default:
                        tweetResId = null;
                        break;
                    }
                    if (tweetResId != null) {
                        // The message arguments are filled in order: date in tweet format,
                        // formatted amount, then the hashtag string.
                        tweetMessage = HistoryItem.this.getResourceString(tweetResId,
                                NConst.DATE_FORMAT_TWEET.format(useDate),
                                HistoryItem.this.useMoney,
                                HistoryItem.this.getResourceString(R.string.val_tweet_hashtag));

                        // ダイアログに出力
                        NTweetManager nTweetManager = new NTweetManager();
                        // A new NTweetManager is created for each click to show the dialog on the
                        // owning activity.
                        nTweetManager.showTweetDialog(getActivity(), tweetMessage);
                    }
                }
            });
        }
    }
}
