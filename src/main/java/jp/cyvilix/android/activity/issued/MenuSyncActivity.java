/*
 * Builds the linked-services menu from a web inquiry entry, two page entries and a help dialog,
 * and refreshes one entry each time the screen resumes. innerOnResume reads menuSyncItem, so it
 * depends on getMenuArray having assigned that field before the first resume. The
 * push-notification flow started from here returns to this class when it completes.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.ListMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.constant.state.NWebToType;
import jp.cyvilix.android.dto.dialog.InfoDialogDto;

/**
 * 連携サービスメニュー画面
 *
 */
@NActivityContent(
        rootContentViewId = R.layout.layout_issued_abstract_list_menu,
        contentHeaderIconId = R.drawable.menu_icon_sync,
        contentHeaderTitleId = R.string.header_sync)
@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class MenuSyncActivity extends ListMenuActivity {

    /** 連携サービスお問い合わせ MenuItem DTO */
    public WebMenuItem menuSyncInquiryItem;

    /** 携帯電話＋ウォーレットID連携／解除 Menu Item DTO */
    public PageMenuItem menuSyncItem;

    /** プッシュ通知設定 Menu Item DTO */
    public PageMenuItem menuNotificationSettingItem;

    /** 連携サービスについてMenuItem DTO */
    public DialogMenuItem menuAboutSyncItem;

    /**
     * The link/unlink entry is the only one here built with its second flag true, and it is also
     * the entry refreshed in innerOnResume. The notification entry opens
     * NotificationSetting01InputActivity, whose completion screen forwards back to this class.
     */
    @Override
    protected MenuItem[] getMenuArray() {
        // 連携サービスお問い合わせMenuItemを生成して返却する
        menuSyncInquiryItem = new WebMenuItem(this, R.string.menu_sync_inquiry, NWebToType.ABOUT_SYNC);

        // 携帯電話＋ウォーレットID連携／解除Menu Item DTOを初期化する
        menuSyncItem = new PageMenuItem(this, R.string.menu_sync, Sync01InputActivity.class, false, true);

        // プッシュ通知設定Menu Item DTOを初期化する
        menuNotificationSettingItem = new PageMenuItem(this, R.string.menu_notification_setting,
                NotificationSetting01InputActivity.class, false, false);

        // 連携サービスについてMenuItemを生成して返却する
        menuAboutSyncItem = new DialogMenuItem(this, R.string.menu_about_sync,
                new InfoDialogDto(NAlertDialogType.HELP, R.string.title_issued_about_sync,
                        R.layout.dialog_about_sync));

        return new MenuItem[] {
                menuSyncInquiryItem, menuSyncItem, menuNotificationSettingItem, menuAboutSyncItem
        };
    }

    /**
     * Runs on every resume, so the link entry's subview is invalidated each time the user returns
     * from another screen. If menuSyncItem were still null here, this would throw
     * NullPointerException.
     */
    @Override
    protected void innerOnResume() {
        // サブビュー更新
        menuSyncItem.invalidateSubview();
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // Every view id throws IllegalArgumentException.
        throw new IllegalArgumentException();
    }
}
