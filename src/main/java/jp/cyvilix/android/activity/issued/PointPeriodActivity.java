/*
 * Shows the total usable point balance and, below it, one row per fiscal year for the current and
 * the following year, each with its expiry date and usable points. All figures come from
 * NMoneyUtil, given the current instant. The inner PointItem inflates and fills each row, and the
 * activity inserts the two rows at the top of the item container. The back button calls backTo.
 */
package jp.cyvilix.android.activity.issued;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity._NMenuItem;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * ポイントの有効期限画面
 *
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_point_period,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_point,
        contentHeaderTitleId = R.string.header_point)
@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class PointPeriodActivity extends CloudMenuActivity {

    /** ポイント利用可能残高View */
    @NActivityViewBinding(id = R.id.point_balance)
    public TextView pointBalanceView;

    /** ポイント項目View */
    @NActivityViewBinding(id = R.id.point_items)
    public LinearLayout pointItemsView;

    /**
     * The calendar uses the Tokyo zone so that adding a year below works on Japanese calendar
     * fields; getTime itself returns the same instant in any zone. The first row must be built
     * before the calendar is moved, because add changes the calendar in place.
     */
    @Override
    protected void innerOnCreatePostExecute() {
        // 日本時間のCalendarを生成
        final Calendar timeZoneJapan = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN);

        // ポイント残高を出力
        pointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll(timeZoneJapan.getTime())));

        // 本年度のポイント情報を出力
        pointItemsView.addView(new PointItem(this,
                NMoneyUtil.getEndOfTheFiscalYear(timeZoneJapan.getTime()),
                NMoneyUtil.getEnablePointForYear(timeZoneJapan.getTime())).rootView, 0);

        // 来年度のポイント情報を出力
        timeZoneJapan.add(Calendar.YEAR, 1);
        // After the add, the same calls give the next fiscal year's end date and points. Index 1
        // places this row directly after the current-year row inserted at index 0, ahead of any
        // children the layout already had.
        pointItemsView.addView(new PointItem(this,
                NMoneyUtil.getEndOfTheFiscalYear(timeZoneJapan.getTime()),
                NMoneyUtil.getEnablePointForYear(timeZoneJapan.getTime())).rootView, 1);
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // Only the back button is handled; any other id throws IllegalArgumentException.
        switch (viewId) {
        case R.id.btn_point_period:
            onClickButtonPointPeriod();
            break;

        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * 戻るボタン押下時の処理
     */
    private void onClickButtonPointPeriod() {
        getActivityManager().backTo();
    }

    /**
     * ポイント情報
     *
     */
    private static class PointItem extends _NMenuItem {

        /** ポイント有効期限 */
        private final String pointPeriod;

        /** ポイント利用可能残高 */
        private final String pointBalance;

        /** ルートView */
        private final View rootView;

        /**
         * Builds one row from a period end date and an unformatted balance string, formats both,
         * and inflates item_point_period without a parent; the activity then adds the view through
         * rootView. The period label takes characters 2 and 3 of the formatted date, with an
         * apostrophe in front. When the string begins with a four-digit year, that is the year's
         * last two digits, so a year ending in 27 shows '27. A formatted date shorter than four
         * characters would make substring throw.
         */
        private PointItem(_NActivity activity, Date period, String balance) {
            super(activity);

            // ポイント有効期限を設定
            pointPeriod = NConst.DATE_FORMAT_yyyyMMdd.format(period);
            // The balance arrives unformatted from NMoneyUtil.getEnablePointForYear and is
            // formatted here with the same formatMoney the activity applies to the total.
            pointBalance = NMoneyUtil.formatMoney(balance);

            // 項目のViewを生成
            rootView = getLayoutInflater().inflate(R.layout.item_point_period, null, false);

            // ポイント有効期限の項目Viewを設定
            ((TextView) rootView.findViewById(R.id.prop_point_period)).setText(
                    getResourceString(R.string.prop_point_period, '\'' + pointPeriod.substring(2, 4)));

            // ポイント利用可能残高の項目Viewを設定
            ((TextView) rootView.findViewById(R.id.point_period_balance)).setText(pointBalance);
        }
    }
}
