/*
 * Shows a fixed charge-completion screen. It takes no intent arguments and fills nothing in on
 * creation. The completion button is its only routed element and moves to the activity manager's
 * stacked top page. The annotation disables the back key and the whole option menu.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;

/**
 * [発行済取込前チャージ完了画面]のActivity<br>
 * 
 * <p>
 * アプリアクセス引数：なし<br>
 * <ul>
 * <li>cloudContentViewId = 発行済取込前チャージ完了画面</li>
 * <li>contentHeaderIconId = チャージメニューアイコン</li>
 * <li>contentHeaderTitle = 《取込前チャージ完了Txt》</li>
 * <li>keyBackEnabled = 戻る完全禁止</li>
 * <li>optionMenuEnabled = 完全禁止</li>
 * </ul>
 * </p>
 * 
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_charge_04_complete_recover_a,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_charge,
        contentHeaderTitleId = R.string.header_charge)

@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.DISABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED)
public class Charge04CompleteRecoverAActivity extends CloudMenuActivity {

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerOnCreatePostExecute()
     */
    @Override
    protected void innerOnCreatePostExecute() {
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerExecEvent(int)
     */
    @Override
    protected void innerExecEvent(int elementId) {
        // Any id other than the completion button throws IllegalArgumentException.
        switch (elementId) {
            case R.id.btn_charge_complete:
                onClickButtonChargeComplete();
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * [完了]ボタン押下時イベント
     */
    private void onClickButtonChargeComplete() {
        // Uses the same navigation call as the charge completion screen that shows amounts. It
        // leaves this screen without passing any data.
        getActivityManager().forwardStackedTopPage();
    }
}
