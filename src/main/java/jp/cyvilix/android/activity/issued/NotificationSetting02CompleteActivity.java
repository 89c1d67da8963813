/*
 * Shows the push-notification setting just saved and leads back to the linked-services menu. It
 * reads the value from NAppStateDto on creation, so it shows whatever
 * NotificationSetting01InputActivity stored. The complete button forwards to the stacked
 * MenuSyncActivity, and the back key is configured as ROLL_BACK with MenuSyncActivity as its
 * target.
 */
package jp.cyvilix.android.activity.issued;

import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.dto.app.NAppStateDto;

/**
 * プッシュ通知設定完了画面
 *
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_notification_setting_02_complete,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_sync,
        contentHeaderTitleId = R.string.header_sync)
@NActivityHardwareKeyState(
        keyBackIntent = MenuSyncActivity.class,
        keyBackState = NActivityHardwareKeyState.KeyBackState.ROLL_BACK,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class NotificationSetting02CompleteActivity extends CloudMenuActivity {

    /** プッシュ通知設定のView */
    @NActivityViewBinding(id = R.id.notification_setting)
    public TextView notificationSettingView;

    /**
     * A stored true shows the val_notification_setting_ok text; false shows
     * val_notification_setting_ng.
     */
    @Override
    protected void innerOnCreatePostExecute() {
        // アプリケーションの状態をロード
        NAppStateDto appState = NAppStateDto.loadInstance();

        // 設定されたプッシュ通知設定を出力
        notificationSettingView.setText(appState.getNotificationSetting()
                ? R.string.val_notification_setting_ok : R.string.val_notification_setting_ng);
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // Only the complete button is handled; other ids throw IllegalArgumentException.
        switch (viewId) {
        case R.id.btn_notification_setting_complete:
            onClickButtonNotificationSettingComplete();
            break;

        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * プッシュ通知設定（入力）完了画面で完了ボタン押下時の処理
     */
    private void onClickButtonNotificationSettingComplete() {
        // 連携サービスMenu画面へ遷移
        getActivityManager().forwardStackedPage(MenuSyncActivity.class);
    }
}
