/*
 * Lets the user pick the push-notification setting from a spinner and saves it. On creation, the
 * spinner is filled from NMemberNotificationSettingType and preselected from the stored app state.
 * When the input button is pressed, the chosen key is parsed to a boolean and written through an
 * opened NPersistentManager. The flow then forwards to NotificationSetting02CompleteActivity,
 * which reads the saved value back. Keys travel as the strings "true" and "false", both when the
 * list is built and when the choice is saved.
 */
package jp.cyvilix.android.activity.issued;

import android.app.Activity;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.activity.KeyValuePairArrayAdapter;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.constant.value.NMemberNotificationSettingType;
import jp.cyvilix.android.dto.app.NAppStateDto;
import jp.cyvilix.android.helper.NPersistentManager;

/**
 * プッシュ通知設定情報入力画面
 *
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_notification_setting_01_input,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_sync,
        contentHeaderTitleId = R.string.header_sync)
@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class NotificationSetting01InputActivity extends CloudMenuActivity {

    /** プッシュ通知設定Input View */
    @NActivityViewBinding(id = R.id.notification_setting)
    public Spinner notificationSettingInputView;

    /**
     * The adapter has to be set before setSelection, since the position comes from it. The stored
     * boolean is turned into its string form, so true becomes "true", the same form
     * getNotificationSettings uses for each key. The position is then looked up with that string.
     */
    @Override
    protected void innerOnCreatePostExecute() {
        // プッシュ通知設定のデータを作成
        NotificationSettingAdapter adapter
                = new NotificationSettingAdapter(this);

        // アダプターを設定
        notificationSettingInputView.setAdapter(adapter);

        // アプリケーション内の状態を取得
        NAppStateDto appState = NAppStateDto.loadInstance();

        // 現在の設定を選択した状態にする
        notificationSettingInputView.setSelection(adapter.getPosition(
                Boolean.toString(appState.getNotificationSetting())));
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // Only the input button is handled; any other id throws IllegalArgumentException.
        switch (viewId) {
        case R.id.btn_notification_setting_input:
            onClickButtonNotificationSettingInput();
            break;

        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * プッシュ通知設定ボタンクリック時処理
     */
    private void onClickButtonNotificationSettingInput() {

        // 選択されている項目を取得
        KeyValuePairArrayAdapter.KeyValuePair selectedNotification =
                (KeyValuePairArrayAdapter.KeyValuePair) notificationSettingInputView.getSelectedItem();

        // 選択中の項目が存在する場合
        if (null != selectedNotification) {
            // Reached only when the spinner has a selection; with none, the click does nothing and
            // no page opens. One manager is opened here and passed to both the load and the save,
            // so both work on the same open store.
            NPersistentManager persistentManager = new NPersistentManager();
            try {
                persistentManager.open();

                // アプリケーションの状態をロード
                NAppStateDto appState = NAppStateDto.loadInstance(persistentManager);

                // プッシュ通知設定を行う
                appState.setNotificationSetting(
                        Boolean.parseBoolean(selectedNotification.getKey()),
                        persistentManager);
            } finally {
                // Closing in finally runs even if loading or saving throws. In that case the
                // exception propagates and the forward below is skipped, so the completion screen
                // appears only after a save that returned normally.
                persistentManager.close();
            }

            // プッシュ通知設定（入力）完了画面へ遷移
            getActivityManager().forwardPage(NotificationSetting02CompleteActivity.class, false);
        }
    }

    /**
     * プッシュ通知設定のデータを管理するクラスです。
     */
    private static class NotificationSettingAdapter extends KeyValuePairArrayAdapter {

        /**
         * NotificationSettingAdapterインスタンスを生成します。
         *
         * @param activity インスタンスを指定します。
         */
        public NotificationSettingAdapter(Activity activity) {
            // The closed spinner uses the platform simple_spinner_item layout; the dropdown rows
            // use the app's item_spinner_content, set just after.
            super(activity, android.R.layout.simple_spinner_item, getNotificationSettings());

            setDropDownViewResource(R.layout.item_spinner_content);
        }

        /**
         * プッシュ通知設定のデータを作成して返却します。
         *
         * @return プッシュ通知設定のデータを返却します。
         */
        private static List<KeyValuePair> getNotificationSettings() {
            List<KeyValuePair> notificationSettingList = new ArrayList<KeyValuePair>();

            // Entries follow the declaration order of NMemberNotificationSettingType.values().
            // Each key is the type's boolean div as a string and each label is its name, so a type
            // with div false becomes the pair ("false", its name).
            for (NMemberNotificationSettingType settingType : NMemberNotificationSettingType.values()) {
                notificationSettingList.add(new KeyValuePair(Boolean.toString(settingType.getDiv()), settingType.getName()));
            }

            // Returns a new list on each call. If the enum had no values, the spinner would be
            // empty, getSelectedItem would give null, and the input button would do nothing.
            return notificationSettingList;
        }
    }
}
