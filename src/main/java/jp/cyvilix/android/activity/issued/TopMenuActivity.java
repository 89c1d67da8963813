/*
 * Shows the top menu: money and point balances, the auto-charge state, and a grid of large and
 * small tiles that each open another activity when clicked. innerOnCreatePostExecute wraps every
 * tile in a menu item object that finds its views by id on this activity and installs click, touch
 * and focus listeners on them. Each resume refreshes the balances and tile looks from the card
 * info held by NApplication, then may raise one notification event that innerExecEvent hands to
 * NGwTaskManager. All tiles share one styling model: listeners switch between focused and
 * unfocused resources, and invalidateSubView reapplies whichever matches current focus.
 */
package jp.cyvilix.android.activity.issued;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity._NMenuItem;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.dto.app.NAppStateDto;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.helper.NGwTaskManager;
import jp.cyvilix.android.listener.NButtonOnClickListener;
import jp.cyvilix.android.listener.NButtonOnFocusChangeListener;
import jp.cyvilix.android.listener.NButtonOnTouchListener;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * トップメニュー画面.
 */
@NActivityContent(
    rootContentViewId = R.layout.layout_issued_top_menu
    )
@NActivityHardwareKeyState(
    optionMenuState = NActivityHardwareKeyState.OptionMenuState.TOP_DISABLED,
    keyBackState = NActivityHardwareKeyState.KeyBackState.TERMINATE
    )
public class TopMenuActivity extends _NActivity {
    /**
     * Filled in innerUpdateScreen from the card's pre-formatted money balance.
     */
    @NActivityViewBinding(id = R.id.money_balance)
    public TextView moneyBalanceView;

    /**
     * Filled with the total usable points from NMoneyUtil, not from the card info object.
     */
    @NActivityViewBinding(id = R.id.point_balance)
    public TextView pointBalanceView;

    /**
     * MenuAutoChargeItem looks up the same id inside auto_charge_layout to recolour its text,
     * while innerUpdateScreen writes the enabled or disabled label here.
     */
    @NActivityViewBinding(id = R.id.auto_charge_setting)
    public TextView autoChargeSettingView;

    /**
     * Built in innerOnCreatePostExecute; innerUpdateScreen dereferences the auto-charge, point and
     * sync items, so it relies on them already existing.
     */
    public MenuAutoChargeItem menuAutoChargeItem;
    public MenuLargeItem menuChargeItem;
    public MenuLargeItem menuNewsItem;
    public MenuLargeItem menuPointItem;
    public MenuSmallItem menuHistoryItem;
    public MenuSmallItem menuSyncItem;
    public MenuSmallItem menuSupportItem;
    public MenuSmallItem menuDeviceChangeItem;

    @Override
    protected void innerOnCreatePreExecute() {
    }

    /**
     * The last constructor argument is the doLoadFelica flag handed to forwardPage on click; only
     * the history tile passes true. Large and small items paint their icon, title and focus style
     * during construction, while the auto-charge item waits for setAutoChargeSetting.
     */
    @Override
    protected void innerOnCreatePostExecute() {
        // オートチャージ
        menuAutoChargeItem = new MenuAutoChargeItem(this, R.id.auto_charge_layout, AutoCharge01InputActivity.class,
        false);

        // メニュー:「おサイフにチャージ」
        menuChargeItem = new MenuLargeItem(this, R.id.top_menu_charge, MenuChargeActivity.class,
        R.drawable.top_menu_icon_charge, R.string.top_menu_charge_title, false);

        // メニュー:「お得なお知らせ」
        menuNewsItem = new MenuLargeItem(this, R.id.top_menu_news, MenuNewsActivity.class,
        R.drawable.top_menu_icon_news, R.string.top_menu_news_title, false);

        // メニュー:「ポイント交換」
        menuPointItem = new MenuLargeItem(this, R.id.top_menu_point, MenuPointActivity.class,
        R.drawable.top_menu_icon_point, R.string.top_menu_point_title, false);
        // Sets the down-key focus move from the point tile to the history tile explicitly instead
        // of leaving it to the layout's automatic search.
        menuPointItem.menuView.setNextFocusDownId(R.id.top_menu_history);

        // メニュー:「ご利用履歴」
        menuHistoryItem = new MenuSmallItem(this, R.id.top_menu_history, HistoryActivity.class,
        R.drawable.top_menu_icon_history, R.string.top_menu_history_title, true);

        // メニュー:「データ同期」
        menuSyncItem = new MenuSmallItem(this, R.id.top_menu_sync, MenuSyncActivity.class,
        R.drawable.top_menu_icon_sync, R.string.top_menu_sync_title, false);

        // メニュー:「ご利用サポート」
        menuSupportItem = new MenuSmallItem(this, R.id.top_menu_support, MenuSupportActivity.class,
        R.drawable.top_menu_icon_support, R.string.top_menu_support_title, false);

        // メニュー:「機種変更手続き」
        menuDeviceChangeItem = new MenuSmallItem(this, R.id.top_menu_deposit, Deposit01InputActivity.class,
        R.drawable.top_menu_icon_deposit, R.string.top_menu_deposit_title, false);

    }

    /**
     * The screen is refreshed before the recovery check, so balances are current even when a
     * recovery start skips the notification requests.
     */
    @Override
    protected void innerOnResume() {
        // 画面更新
        updateScreen();

        if (getActivityManager().isActivityRecoverState()) {
            // リカバリ起動
            return;
        }

        final NAppStateDto state = NAppStateDto.loadInstance();
        // If the activity is not yet initialized but the notification setting is off, this test
        // fails and control reaches the regular branch, so a first display can still raise
        // regular_notification_event when doRegularNotification holds and no normal dialog is
        // shown.
        if (!getActivityManager().isActivityInitialized() && state.getNotificationSetting()) {
            // 初回表示時は通知を行う
            execEvent(R.id.notification_event, true);
        } else if (state.doRegularNotification() && !getActivityManager().hasNormalDialog()) {
            // ダイアログ表示していない場合のみ、定期通知を行う
            execEvent(R.id.regular_notification_event, true);
        }
    }

    /**
     * Does nothing unless card info is enabled, so earlier text and tile looks stay as they were.
     */
    @Override
    public void innerUpdateScreen() {
        if (NApplication.isCardInfoEnabled()) {
            final NCardInfo info = NApplication.getCardInfo();

            // 残高
            moneyBalanceView.setText(info.getFormattedMoneyBalance());

            // ポイント残高
            pointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll()));

            // オートチャージの設定
            autoChargeSettingView.setText(getFormattedAutoChargeSetting(info));
            // Passes the raw setting string; the tile decides from it whether to lock itself into
            // the disabled look.
            menuAutoChargeItem.setAutoChargeSetting(info.getAutoChargeSetting());

            // データ同期
            final boolean hasNotification = info.existReflect() ? NAppStateDto.loadInstance().getNotificationSetting()
                    : false;
            // Alert icon only when existReflect is true and the notification setting is on; for
            // example existReflect false gives the plain sync icon whatever the setting says.
            menuSyncItem.iconId = hasNotification ? R.drawable.top_menu_icon_sync_alert
                    : R.drawable.top_menu_icon_sync;

            // 表示を更新する
            menuPointItem.invalidateSubView();
            // Changing iconId alone repaints nothing; invalidateSubView copies it into the
            // ImageView and reapplies the focus colours.
            menuSyncItem.invalidateSubView();
        }
    }

    /**
     * Both cases build a fresh NGwTaskManager bound to this activity; notification gets true for
     * the first-display event and false for the regular one.
     */
    @Override
    protected void innerExecEvent(final int eventId) {
        switch (eventId) {
        case R.id.notification_event:
            // 通知要求
            new NGwTaskManager(this).notification(true);
            break;
        case R.id.regular_notification_event:
            new NGwTaskManager(this).notification(false);
            break;
        // Only the two ids raised from innerOnResume are handled; any other id throws
        // IllegalArgumentException.
        default:
            throw new IllegalArgumentException();
        }
    }

    // 共通処理(private) ======================================================

    private String getFormattedAutoChargeSetting(final NCardInfo info) {
        // A null setting yields "-"; otherwise NMoneyUtil.isTrue chooses between the enabled and
        // disabled label resources.
        final String autoChargeSetting = info.getAutoChargeSetting();
        return autoChargeSetting != null ? getString(NMoneyUtil.isTrue(autoChargeSetting) ? R.string.prop_auto_charge_enable
                : R.string.prop_auto_charge_disable) : "-";
    }

    // 内部クラス =============================================================

    /**
     * オートチャージ
     */
    private static class MenuAutoChargeItem extends _NMenuItem {
        /**
         * Target activity and flag for forwardPage when the tile is clicked while auto-charge is
         * off.
         */
        protected final Class<? extends _NActivity> retionalActivity;
        protected final boolean doLoadFelica;
        protected final View menuView;
        protected final TextView textView;
        protected final ImageView arrowView;
        /**
         * True once setAutoChargeSetting sees an enabled setting; while true, clicks do nothing
         * and both focus styling methods return early, so the disabled look survives touch and
         * focus changes.
         */
        protected boolean autoChargeFlag;

        /**
         * Unlike the MenuItem subclasses, this constructor does not paint the tile; its first look
         * comes from setAutoChargeSetting.
         */
        protected MenuAutoChargeItem(final _NActivity activity, final int menuViewId,
                final Class<? extends _NActivity> retionalActivity,
                final boolean doLoadFelica) {
            super(activity);
            this.retionalActivity = retionalActivity;
            this.doLoadFelica = doLoadFelica;

            this.menuView = getActivity().findViewById(menuViewId);
            menuView.setOnClickListener(new NButtonOnClickListener(getActivity()) {
                @Override
                protected void nButtonOnClick(final View view) {
                    // オートチャージ設定済みの場合は遷移しない
                    if (!autoChargeFlag) {
                        // The target receives two serializable flags, fromTopPage and
                        // autoChargeApply, both true.
                        final NActivityManager.NActivityParam activityParam = new NActivityManager.NActivityParam();
                        activityParam.putSerializableParam("jp.cyvilix.android.INTENT_PARAM.fromTopPage", true);
                        activityParam.putSerializableParam("jp.cyvilix.android.INTENT_PARAM.autoChargeApply", true);
                        getActivity().getActivityManager().forwardPage(retionalActivity, doLoadFelica,
                                activityParam);
                    }
                }
            });
            // Touch-on and touch-off events drive the same focused and unfocused styling as the
            // focus listener below.
            menuView.setOnTouchListener(new NButtonOnTouchListener(getActivity()) {
                @Override
                public void nButtonOnTouch(final View view, final MotionEvent event) {
                    if (isTouchOnEvent(event)) {
                        setIsFocusedState();
                    } else if (isTouchOffEvent(event)) {
                        setIsNotFocusedState();
                    }
                }
            });
            menuView.setOnFocusChangeListener(new NButtonOnFocusChangeListener(getActivity()) {
                @Override
                public void nButtonOnFocusChange(final View view, final boolean hasFocus) {
                    if (hasFocus) {
                        setIsFocusedState();
                    } else {
                        setIsNotFocusedState();
                    }
                }
            });

            // Both views are searched only inside menuView, so these ids must be children of the
            // auto-charge layout; findViewById returns null otherwise.
            this.textView = (TextView) menuView.findViewById(R.id.auto_charge_setting);
            this.arrowView = (ImageView) menuView.findViewById(R.id.auto_charge_detail_icon);
        }

        /**
         * Skipped while auto-charge is enabled so the disabled background, colour and empty arrow
         * are not overwritten.
         */
        protected void setIsFocusedState() {
            if (!autoChargeFlag) {
                menuView.setBackgroundResource(R.drawable.top_menu_auto_charge_focused);
                textView.setTextColor(getColor(R.color.top_menu_auto_charge_focused));
                arrowView.setImageResource(R.drawable.menu_detail_focused);
            }
        }

        protected void setIsNotFocusedState() {
            if (!autoChargeFlag) {
                menuView.setBackgroundResource(R.drawable.top_menu_auto_charge);
                textView.setTextColor(getColor(R.color.top_menu_auto_charge));
                arrowView.setImageResource(R.drawable.menu_detail);
            }

        }

        /**
         * Picks the styling from the view's current focus; both branches still honour the
         * autoChargeFlag guard.
         */
        public void invalidateSubView() {
            if (menuView.isFocused()) {
                setIsFocusedState();
            } else {
                setIsNotFocusedState();
            }
        }

        /**
         * オートチャージの設定
         * 
         * @param autoChargeSetting
         */
        public void setAutoChargeSetting(final String autoChargeSetting) {
            // The flag is set before any styling, because the focus methods reached through
            // invalidateSubView read it.
            autoChargeFlag = NMoneyUtil.isTrue(autoChargeSetting);

            if (autoChargeFlag) {
                menuView.setBackgroundResource(R.drawable.top_menu_auto_charge_disabled);
                textView.setTextColor(getColor(R.color.top_menu_auto_charge_disabled));

                ((ImageView) getActivity().findViewById(R.id.cyvilix_bustup))
                        .setImageResource(R.drawable.cyvilix_bustup_auto_charge);
                // Clears the arrow; a later call with a disabled setting restores it, since
                // invalidateSubView reaches a focus method that sets an arrow image again.
                arrowView.setImageDrawable(null);
            } else {
                ((ImageView) getActivity().findViewById(R.id.cyvilix_bustup))
                        .setImageResource(R.drawable.cyvilix_bustup);
                invalidateSubView();
            }
        }
    }

    /**
     * 大アイコン.
     */
    private static class MenuLargeItem extends MenuItem {
        /**
         * Optional second line under the title; hidden when no summary text id is given.
         */
        private final TextView summary;

        /**
         * 0 means no summary; every large tile built in this activity uses the constructor without
         * summaryId, so each gets 0 and a hidden summary.
         */
        private int summaryId;

        private MenuLargeItem(final _NActivity activity, final int menuViewId,
                final Class<? extends _NActivity> retionalActivity,
                final int iconId, final int titleId,
                final boolean doLoadFelica) {
            // Delegates with summaryId 0, which makes invalidateSubView hide the summary view.
            this(activity, menuViewId, retionalActivity, iconId, titleId, 0, doLoadFelica);
        }

        private MenuLargeItem(final _NActivity activity, final int menuViewId,
                final Class<? extends _NActivity> retionalActivity,
                final int iconId, final int titleId, final int summaryId,
                final boolean doLoadFelica) {
            super(activity, menuViewId, retionalActivity, iconId, titleId, doLoadFelica);
            this.summaryId = summaryId;
            // Looked up before invalidateSubView runs below, because that method and both styling
            // methods write to summary.
            this.summary = (TextView) this.menuView.findViewById(R.id.top_menu_summary);

            invalidateSubView();
        }

        /**
         * Recolours the summary together with the title so both lines match the focused
         * background.
         */
        @Override
        protected void setIsFocusedState() {
            this.menuView.setBackgroundResource(R.drawable.top_menu_large_focused);
            this.titleView.setTextColor(getColor(R.color.top_menu_large_focused));
            this.summary.setTextColor(getColor(R.color.top_menu_large_focused));
        }

        @Override
        protected void setIsNotFocusedState() {
            this.menuView.setBackgroundResource(R.drawable.top_menu_large);
            this.titleView.setTextColor(getColor(R.color.top_menu_large));
            this.summary.setTextColor(getColor(R.color.top_menu_large));
        }

        @Override
        public void invalidateSubView() {
            // Re-reads iconId and titleId on every call, so a changed iconId shows up here.
            this.iconView.setImageResource(this.iconId);
            this.titleView.setText(this.titleId);

            // With a non-zero id the text is set; with 0 the view is made GONE and no branch here
            // makes it visible again.
            if (this.summaryId != 0) {
                this.summary.setText(this.summaryId);
            } else {
                this.summary.setVisibility(View.GONE);
            }

            if (this.menuView.isFocused()) {
                setIsFocusedState();
            } else {
                setIsNotFocusedState();
            }
        }
    }

    /**
     * 小アイコン.
     */
    private static class MenuSmallItem extends MenuItem {
        private MenuSmallItem(final _NActivity activity, final int menuViewId,
                final Class<? extends _NActivity> retionalActivity,
                final int iconId, final int titleId,
                final boolean doLoadFelica) {
            super(activity, menuViewId, retionalActivity, iconId, titleId, doLoadFelica);

            // Paints immediately; the views it touches were already found by the MenuItem
            // constructor.
            invalidateSubView();
        }

        @Override
        protected void setIsFocusedState() {
            this.menuView.setBackgroundResource(R.drawable.top_menu_small_focused);
            this.titleView.setTextColor(getColor(R.color.top_menu_small_focused));
        }

        @Override
        protected void setIsNotFocusedState() {
            this.menuView.setBackgroundResource(R.drawable.top_menu_small);
            this.titleView.setTextColor(getColor(R.color.top_menu_small));
        }

        /**
         * Same as the large tile without any summary handling.
         */
        @Override
        public void invalidateSubView() {
            this.iconView.setImageResource(this.iconId);
            this.titleView.setText(this.titleId);

            if (this.menuView.isFocused()) {
                setIsFocusedState();
            } else {
                setIsNotFocusedState();
            }
        }
    }

    /**
     * 大小各種メニュー.
     */
    private static abstract class MenuItem extends _NMenuItem {
        /**
         * Shared state for both tile sizes; the views are found once in the constructor and reused
         * by every repaint.
         */
        protected final Class<? extends _NActivity> retionalActivity;
        protected final boolean doLoadFelica;
        protected final View menuView;
        protected final ImageView iconView;
        protected final TextView titleView;

        /**
         * Not final so innerUpdateScreen can swap the sync tile's icon; titleId never changes
         * after construction.
         */
        protected int iconId;
        protected final int titleId;

        protected MenuItem(final _NActivity activity, final int menuViewId,
                final Class<? extends _NActivity> retionalActivity,
                final int iconId, final int titleId,
                final boolean doLoadFelica) {
            super(activity);
            this.retionalActivity = retionalActivity;
            this.iconId = iconId;
            this.titleId = titleId;
            this.doLoadFelica = doLoadFelica;

            // menuViewId must name a view in this activity's layout that contains top_menu_icon
            // and top_menu_title children.
            this.menuView = getActivity().findViewById(menuViewId);
            this.iconView = (ImageView) this.menuView.findViewById(R.id.top_menu_icon);
            this.titleView = (TextView) this.menuView.findViewById(R.id.top_menu_title);

            this.menuView.setOnClickListener(new NButtonOnClickListener(getActivity()) {
                @Override
                protected void nButtonOnClick(final View view) {
                    // Forwards with doLoadFelica and no extra parameters, unlike the auto-charge
                    // tile.
                    getActivity().getActivityManager().forwardPage(retionalActivity, doLoadFelica);
                }
            });
            this.menuView.setOnTouchListener(new NButtonOnTouchListener(getActivity()) {
                @Override
                public void nButtonOnTouch(final View view, final MotionEvent event) {
                    if (isTouchOnEvent(event)) {
                        setIsFocusedState();
                    } else if (isTouchOffEvent(event)) {
                        setIsNotFocusedState();
                    }
                }
            });
            this.menuView.setOnFocusChangeListener(new NButtonOnFocusChangeListener(getActivity()) {
                @Override
                public void nButtonOnFocusChange(final View view, final boolean hasFocus) {
                    if (hasFocus) {
                        setIsFocusedState();
                    } else {
                        setIsNotFocusedState();
                    }
                }
            });
        }

        /**
         * Styling hooks called by the listeners and by invalidateSubView; subclasses choose the
         * resources.
         */
        protected abstract void setIsFocusedState();

        protected abstract void setIsNotFocusedState();

        /**
         * Public so the activity can repaint a tile after changing its fields, as done for the
         * sync icon.
         */
        public abstract void invalidateSubView();
    }

}
