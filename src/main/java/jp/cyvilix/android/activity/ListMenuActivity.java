/*
 * Builds a vertical list menu from MenuItem objects that subclasses return from getMenuArray,
 * adding each item's view to menu_items after onCreate. The base MenuItem picks and inflates a row
 * layout by item type and looks up the title, icon and detail-icon children. It also wires click,
 * touch and focus listeners: clicks go to the subclass's innerOnClick, and touch or focus switch
 * the row between a focused and a normal look. Each concrete item sets its own fields and then
 * calls invalidateSubview, which sets the title and applies the current focus look. The four kinds
 * of item open another screen, open a web URL, show an info dialog, or fetch an RSS feed before
 * opening the feed screen.
 */
package jp.cyvilix.android.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.issued.RssFeedActivity;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.state.NWebToType;
import jp.cyvilix.android.dto.app.NAppStateDto;
import jp.cyvilix.android.dto.dialog.InfoDialogDto;
import jp.cyvilix.android.dto.value.NRssFeedDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.listener.NButtonOnClickListener;
import jp.cyvilix.android.listener.NButtonOnFocusChangeListener;
import jp.cyvilix.android.listener.NButtonOnTouchListener;
import jp.cyvilix.android.log.NLogger;
import jp.cyvilix.android.task.RssFeed;
import jp.cyvilix.android.task._NTask;

/**
 * リスト形式のメニュー画面の構成を行うクラス
 * <ul>
 * <li>「getMenuArray」で返されたメニューを「id:R.id.menu_items」に配置する</li>
 * </ul>
 * @see _NActivity
 */
public abstract class ListMenuActivity extends _NActivity {

    /**
     * 表示するメニューを取得する
     * @return メニューの配置順と同じ順で格納されていること
     */
    protected abstract MenuItem[] getMenuArray();

    /**
     * （イベントメソッド）onCreate前処理
     */
    @Override
    protected final void innerOnCreatePreExecute() {

    }

    /**
     * （イベントメソッド）onCreate後処理
     */
    @Override
    protected final void innerOnCreatePostExecute() {

        // メニューエリアの取得（「id:R.id.menu_items」）
        final LinearLayout menuItemsLinearLayout =
                (LinearLayout) findViewById(R.id.menu_items);

        // メニューに要素を追加する
        final MenuItem[] menuArray = getMenuArray();
        // getMenuArray is called once per onCreate. Each view is inserted at its own array index,
        // so the rows appear in array order ahead of any children the layout already declares. For
        // example, an array of three items lands at positions 0, 1 and 2.
        for (int index = 0; index < menuArray.length; index++) {
            // An Android view can have only one parent, so each MenuItem's view can be placed in
            // one menu only.
            menuItemsLinearLayout.addView(menuArray[index].menuView, index);
        }

    }

    // POJO

    /**
     * メニューの項目の種類
     */
    private static enum MenuItemType {

        /** ページ遷移 */
        PAGE_TO,

        /** ダイアログ表示 */
        DIALOG_TO,

        /** Web遷移 */
        WEB_TO,

        /** RSS取得 */
        RSS_TO

    }

    /**
     * メニューItemを表すクラス
     */
    protected static abstract class MenuItem extends _NMenuItem {

        // フィールド

        /** {@link MenuItemType} */
        protected final MenuItemType type;

        /** メニューの（文字列）リソースID */
        protected final int titleId;

        /** メニュー Listに配置されるView */
        protected final View menuView;

        /** メニューView内のTextView */
        protected final TextView menuTitle;

        /** メニューView内のサブアイコンImageView */
        protected final ImageView menuIcon;

        /** メニューView内の詳細設定表示アイコンImageView */
        protected final ImageView menuDetailIcon;

        // コンストラクタ

        /**
         * コンストラクタ
         * @param activity 「this」
         * @param type メニューの項目の種類
         * @param titleId メニューのリソースId
         */
        protected MenuItem(_NActivity activity,
            MenuItemType type, int titleId) {

            // super呼び出し
            super(activity);

            // フィールドセット2
            this.type = type;
            // Only the resource ID is kept here. The text is applied in invalidateSubview, which
            // each subclass constructor calls after setting its own fields.
            this.titleId = titleId;

            // ページ遷移・ダイアログ表示の項目は「通常 View」、それ以外は「アイコンあり View」
            int itemListLayoutId = ((type == MenuItemType.PAGE_TO
                    || type == MenuItemType.DIALOG_TO)
                ? R.layout.item_list_menu_normal
                : R.layout.item_list_menu_icon
            );

            // レイアウトインフレータでListに配置されるView生成 
            this.menuView = getLayoutInflater().inflate(itemListLayoutId, null, false);

            // 各子ViewのIDルックアップ
            this.menuTitle = (TextView) this.menuView.findViewById(R.id.menu_title);
            // Both row layouts must contain menu_icon. DialogMenuItem uses the normal layout and
            // leaves it alone, while PageMenuItem also uses the normal layout but shows or hides
            // it as a notification marker.
            this.menuIcon = (ImageView) this.menuView.findViewById(R.id.menu_icon);
            // These child references are looked up once and reused by every later call to
            // setIsFocusedState and setIsNotFocusedState.
            this.menuDetailIcon = (ImageView) this.menuView.findViewById(R.id.menu_detail_icon);

            // クリック時のイベントリスナー設定
            this.menuView.setOnClickListener(new NButtonOnClickListener(getActivity()) {
                // Click handling passes through NButtonOnClickListener bound to the owning
                // activity before it reaches the item.
                @Override
                protected void nButtonOnClick(View v) {
                    // The base class does not decide what a click does. Each subclass supplies the
                    // action, such as moving to a screen, opening a URL, showing a dialog or
                    // starting a task.
                    innerOnClick();
                }
            });

            // タッチ時のイベントリスナー設定
            this.menuView.setOnTouchListener(new NButtonOnTouchListener(getActivity()) {
                // Touch is handled separately from focus, so rows give visual feedback even in
                // touch mode, where the view may never take focus.
                @Override
                public void nButtonOnTouch(View v, MotionEvent event) {
                    // The touch-on and touch-off tests come from the listener base class. Events
                    // that match neither leave the current look unchanged.
                    if (isTouchOnEvent(event)) {
                        // A press gives the row its focused background, title colour and detail
                        // icon, plus the subclass's own icon changes.
                        setIsFocusedState();
                    } else if (isTouchOffEvent(event)) {
                        // Lifting or cancelling the touch brings back the normal look, so a row
                        // does not stay highlighted after the finger leaves.
                        setIsNotFocusedState();
                    }
                }
            });

            // フォーカス変更時のイベントリスナー設定
            this.menuView.setOnFocusChangeListener(new NButtonOnFocusChangeListener(getActivity()) {
                // Keyboard or trackball focus uses the same two state methods as touch, so both
                // input paths look the same.
                @Override
                public void nButtonOnFocusChange(View v, boolean hasFocus) {
                    // The look follows the focus flag directly: true gives the focused look, false
                    // gives the normal one.
                    if (hasFocus) {
                        // Focus gained leads to setIsFocusedState, the same path a press takes.
                        setIsFocusedState();
                    } else {
                        // Focus lost leads to setIsNotFocusedState, which also runs the subclass's
                        // unfocused hook.
                        setIsNotFocusedState();
                    }
                }
            });

        }

        // メソッド

        /**
         * Focusが当たった状態
         */
        protected void setIsFocusedState() {

            // メニューViewの背景変更
            this.menuView.setBackgroundResource(R.drawable.menu_focused);
            // タイトル文字色の変更
            this.menuTitle.setTextColor(getColor(R.color.list_menu_focused));

            // 詳細アイコンの色変更
            this.menuDetailIcon.setImageResource(R.drawable.menu_detail_focused);

            // Focused時の動的な設定
            innerSetIsFocusedState();

        }

        /**
         * Focusが外れた状態
         */
        protected void setIsNotFocusedState() {

            // メニューViewの背景を元に戻す
            this.menuView.setBackgroundResource(R.drawable.menu);
            // タイトル文字色の変更
            this.menuTitle.setTextColor(getColor(R.color.list_menu));

            // 詳細アイコンの色変更
            this.menuDetailIcon.setImageResource(R.drawable.menu_detail);

            // Focusが外れた時の動的な設定
            innerSetIsNotFocusedState();

        }

        /**
         * メニューをFocusした時の処理<br>
         */
        protected abstract void innerSetIsFocusedState();
        /**
         * メニューをFocusを外した時の処理<br>
         */
        protected abstract void innerSetIsNotFocusedState();

        /**
         * メニューをクリックした時の処理<br>
         */
        protected abstract void innerOnClick();

        /**
         * メニューの表示を現在の状態に合わせて更新する
         */
        public void invalidateSubview() {
            // メニュータイトルの設定
            this.menuTitle.setText(this.titleId);
            // フォーカス状態に応じた表示設定
            if (this.menuView.isFocused()) {
                // フラグがTrue → Focusedの状態にする
                setIsFocusedState();
            } else {
                // フラグがFalse → 初期状態にする
                setIsNotFocusedState();
            }
        }

    }

    /**
     * ページ遷移クラス
     */
    protected static final class PageMenuItem extends MenuItem {

        // フィールド

        /** 連携先Activityクラス */
        private final Class<? extends _NActivity> relationalActivity;

        /** {@link jp.cyvilix.android.helper.NActivityManager.NActivityParam NActivityParam} */
        private NActivityManager.NActivityParam intentParam;

        /** Felicaロード要否 */
        private final boolean doLoadFelica;

        /** 通知アイコン表示要否 */
        private boolean doMenuIconVisible;

        /** 通知アイコンを表示対象とするか（通知機能が有効の時のみ表示） */
        private final boolean doNotification;

        /** アプリ状態 */
        private NAppStateDto appStateDto;

        // コンストラクタ

        /**
         * コンストラクタ
         * @param activity 「this」
         * @param titleId メニューのリソースId
         * @param relationalActivity 連携先Activityクラス
         * @param doLoadFelica Felicaロード要否
         * @param doNotification 通知アイコンを表示対象とするか
         */
        public PageMenuItem(_NActivity activity,
            int titleId, Class<? extends _NActivity> relationalActivity, boolean doLoadFelica,
            boolean doNotification) {
            // 基底のコンストラクタ呼び出し
            super(activity, MenuItemType.PAGE_TO, titleId);

            // フィールドセット2
            this.relationalActivity = relationalActivity;
            // These fields are set after the base constructor has returned. The invalidateSubview
            // call below therefore sees the real doNotification value; called from the base
            // constructor, it would still read false.
            this.doLoadFelica = doLoadFelica;
            // doNotification only marks this item as eligible for the icon. Whether the icon shows
            // is worked out again on each invalidateSubview.
            this.doNotification = doNotification;

            // メニュー内容の表示
            invalidateSubview();

        }

        /**
         * コンストラクタ
         * @param activity 「this」
         * @param titleId メニューのリソースId
         * @param relationalActivity 連携先Activityクラス
         * @param doLoadFelica Felicaロード要否
         * @param doNotification 通知アイコンを表示対象とするか
         * @param intentParam {@link jp.cyvilix.android.helper.NActivityManager.NActivityParam NActivityParam}
         */
        public PageMenuItem(_NActivity activity,
            int titleId, Class<? extends _NActivity> relationalActivity, boolean doLoadFelica,
            boolean doNotification, NActivityManager.NActivityParam intentParam) {

            // The delegated constructor already runs invalidateSubview while intentParam is still
            // null. This is harmless because intentParam is read only when the item is clicked.
            // Items built with the shorter constructor pass null to forwardPage.
            this(activity, titleId, relationalActivity, doLoadFelica, doNotification);

            // フィールドセット2
            this.intentParam = intentParam;

        }

        // メソッド

        /** {@inheritDoc} */
        @Override
        protected void innerOnClick() {

            // ページ遷移
            getActivity().getActivityManager().forwardPage(
                    this.relationalActivity, this.doLoadFelica, this.intentParam
                    );

        }

        /** {@inheritDoc} */
        @Override
        protected void innerSetIsFocusedState() {
            // 通知機能設定の状態（アイコン表示要否）によって表示設定を変える
            if (this.doMenuIconVisible) {
                // アイコンを表示する
                this.menuIcon.setVisibility(View.VISIBLE);
                // The focused and unfocused hooks set the icon the same way because the icon shows
                // notification state, not focus. Only the row's background and title change with
                // focus.
                this.menuIcon.setImageResource(R.drawable.sync_info_icon);
            } else {
                // アイコンを表示しない
                this.menuIcon.setVisibility(View.GONE);
                // Clearing the image as well as hiding the view means no earlier drawable is left
                // behind if the icon is shown again.
                this.menuIcon.setImageBitmap(null);
            }

        }

        /** {@inheritDoc} */
        @Override
        protected void innerSetIsNotFocusedState() {
            // 通知機能設定の状態（アイコン表示要否）によって表示設定を変える
            if (this.doMenuIconVisible) {
                // アイコンを表示する
                this.menuIcon.setVisibility(View.VISIBLE);
                // Matches innerSetIsFocusedState, so removing focus never hides an icon that the
                // notification rule requires.
                this.menuIcon.setImageResource(R.drawable.sync_info_icon);
            } else {
                // アイコンを表示しない
                this.menuIcon.setVisibility(View.GONE);
                // Same hide-and-clear step as the focused hook, for when the notification
                // conditions fail.
                this.menuIcon.setImageBitmap(null);
            }

        }

        /** {@inheritDoc} */
        @Override
        public void invalidateSubview() {

            // カード情報の取得（無効の場合は「null」）
			NCardInfo cardInfo = (NApplication.isCardInfoEnabled()
							? NApplication.getCardInfo() : null);

            // 表示要件：通知対象 && 反映情報あり
			this.doMenuIconVisible = (this.doNotification && cardInfo != null
					&& cardInfo.existReflect());

            // 表示要件追加：通知設定がONであること
            if (this.doMenuIconVisible) {
				// The app state is loaded only after the cheaper checks pass: the item is
				// eligible, card info is enabled, and the card reports something to reflect.
				// Otherwise appStateDto keeps whatever an earlier call loaded, or stays null.
				this.appStateDto = NAppStateDto.loadInstance();
				// This overwrites the flag instead of ANDing with it, which works because this
				// line runs only when the flag is already true. For example, with an eligible item
				// and a card that has something to reflect but the notification setting off, the
				// icon ends up hidden.
				this.doMenuIconVisible = this.appStateDto.getNotificationSetting();
            }

            // タイトル設定とフォーカス状態の反映
            super.invalidateSubview();

        }

    }

    /**
     * Web遷移クラス
     */
    protected static final class WebMenuItem extends MenuItem {

        // フィールド

        /** Web遷移タイプ */
        private final NWebToType webToType;

        // コンストラクタ

        /**
         * コンストラクタ
         * @param activity 「this」
         * @param titleId メニューのリソースId
         * @param webToType Web遷移タイプ
         */
        public WebMenuItem(_NActivity activity, int titleId, NWebToType webToType) {

            // 基底のコンストラクタ呼び出し
            super(activity, MenuItemType.WEB_TO, titleId);

            // フィールドセット2
            this.webToType = webToType;

            // メニュー内容の表示
            invalidateSubview();

        }

        // メソッド

        /** {@inheritDoc} */
        @Override
        protected void innerOnClick() {

            // WebTo
            getActivity().getActivityManager().webTo(this.webToType.getUrl());

        }

        /** {@inheritDoc} */
        @Override
        protected void innerSetIsFocusedState() {
        	// Focus時のアイコン表示
            this.menuIcon.setImageResource(R.drawable.menu_icon_webto_focused);
        }

        /** {@inheritDoc} */
        @Override
        protected void innerSetIsNotFocusedState() {
        	// 通常時のアイコン表示
            this.menuIcon.setImageResource(R.drawable.menu_icon_webto);
        }

    }

    /**
     * ダイアログ表示クラス
     */
    protected static final class DialogMenuItem extends MenuItem {

        // フィールド

        /** {@link jp.cyvilix.android.dto.dialog.InfoDialogDto InfoDialogDto} */
        private final InfoDialogDto dialogDto;

        // コンストラクタ

        /**
         * コンストラクタ
         * @param activity 「this」
         * @param titleId メニューのリソースId
         * @param dialogDto InfoDialogDto
         */
        public DialogMenuItem(_NActivity activity, int titleId, InfoDialogDto dialogDto) {

            // 基底のコンストラクタ呼び出し
            super(activity, MenuItemType.DIALOG_TO, titleId);

            // フィールドセット2
            this.dialogDto = dialogDto;

            // メニュー内容の表示
            invalidateSubview();

        }

        // メソッド

        /** {@inheritDoc} */
        @Override
        protected void innerOnClick() {

            // InfoDialog表示
            getActivity().getActivityManager().showNormalDialog(this.dialogDto);

        }

        /** {@inheritDoc} */
        @Override
        protected void innerSetIsFocusedState() {
        	// 設定なし
        }

        /** {@inheritDoc} */
        @Override
        protected void innerSetIsNotFocusedState() {
        	// 設定なし
        }

    }

    /**
     * RSS取得クラス
     */
    protected static final class RssMenuItem extends MenuItem {

        // フィールド

        /** ロガー */
        protected final static NLogger LOGGER = new NLogger(RssMenuItem.class);

        // コンストラクタ

        /**
         * コンストラクタ
         * @param activity 「this」
         * @param titleId メニューのリソースId
         */
        public RssMenuItem(_NActivity activity, int titleId) {

            // 基底のコンストラクタ呼び出し
            super(activity, MenuItemType.RSS_TO, titleId);

            // メニュー内容の表示
            invalidateSubview();

        }

        // メソッド

        /** {@inheritDoc} */
        @Override
        protected void innerOnClick() {

            // RSS取得タスクとその完了ハンドラ
            final RssFeed task = new RssFeed();
            // The handler is tied to the current activity and a message resource. Both completion
            // paths below lead to the same screen change, so the user always leaves the menu once
            // the task ends.
            final _NTask.NTaskHandler handler = new _NTask.NTaskHandler(getActivity(), R.string.msg_rss_01_01) {

                // 取得成功時
                @Override
                public void innerFinished() {
                    // On success the feed DTO is taken from the task object captured above. It is
                    // read only after the task has reported that it is finished.
                    toNextActivity(task.getRssFeedDto());
                }

                // 取得失敗時：エラー表示後、RSS無しで画面遷移する
                @Override
                public void errorOccurred(Throwable t) {
                    // The failure is logged first, with its throwable, so the cause is kept even
                    // though the user sees only a general error.
                    LOGGER.warn(t, "RssFeed");
                    // The failure is reported to the user as an online RSS error, through the
                    // activity manager's usual error handling.
                    getActivity().getActivityManager().handleError(
                        new NAppException(NAppErrorType.ONLINE_RSS_ERROR), false
                        );
                    // The next screen still opens after the error, with a null feed.
                    // RssFeedActivity must therefore accept a missing RssFeedDto.
                    toNextActivity(null);
                }

                // Both outcomes pass the result under one fixed intent key that RssFeedActivity
                // reads. The page is opened with the Felica load flag set to false.
                private void toNextActivity(NRssFeedDto rssFeedDto) {
                    // ＜パラメータ作成＞
                    NActivityManager.NActivityParam activityParam
                        = new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.RssFeedDto",
                            rssFeedDto);

                    // ＜ページ遷移＞
                    // Felica情報不要のページ遷移
                    getActivity().getActivityManager().forwardPage(
                        RssFeedActivity.class, false, activityParam
                        );
                }

            };

            // RSS取得タスクを開始する
            getActivity().getActivityManager().startTask(task, handler);

        }

        /** {@inheritDoc} */
        @Override
        protected void innerSetIsFocusedState() {
        	// Focus時のアイコン表示
        	this.menuIcon.setImageResource(R.drawable.menu_icon_rss_focused);
        }

        /** {@inheritDoc} */
        @Override
        protected void innerSetIsNotFocusedState() {
        	// 通常時のアイコン表示
            this.menuIcon.setImageResource(R.drawable.menu_icon_rss);
        }

    }

} // ListMenuActivity
