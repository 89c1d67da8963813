/*
 * Shows the reception number of a completed deposit, read from the saved NAppStateDto rather than
 * from the intent. The back key and option menu are fully disabled. The completion button calls
 * finishAllActivity on the activity manager, unlike the charge completion screens, which move to
 * the stacked top page.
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
 * [発行済入金完了画面]のActivity<br>
 * 
 * <p>
 * アプリアクセス引数：なし<br>
 * <ul>
 * <li>cloudContentViewId = 発行済入金完了画面</li>
 * <li>contentHeaderIconId = 入金メニューアイコン</li>
 * <li>contentHeaderTitle = 《入金完了Txt》</li>
 * <li>keyBackEnabled = 戻る完全禁止</li>
 * <li>optionMenuEnabled = 説明表示不可</li>
 * </ul>
 * </p>
 * 
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_deposit_03_complete,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_deposit,
        contentHeaderTitleId = R.string.header_deposit)

@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.DISABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED)
public class Deposit03CompleteActivity extends CloudMenuActivity {

    /* ==============================================================================
     * ViewBinding要素
     * ============================================================================== */
    /** nanaco処理受付番号アクセス領域 */
    @NActivityViewBinding(id = R.id.succeed_number)
    public TextView succeedNumberView;

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerOnCreatePostExecute()
     */
    @Override
    protected void innerOnCreatePostExecute() {
        // 受付番号のセット
        NAppStateDto savedStateDto = NAppStateDto.loadInstance();

        // The number is written as returned. A null is shown by TextView as empty text.
        this.succeedNumberView.setText(savedStateDto.getDepositSucceedNumber());
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerExecEvent(int)
     */
    @Override
    protected void innerExecEvent(int elementId) {
        // Only the completion button is routed; other ids throw IllegalArgumentException.
        switch (elementId) {
            case R.id.btn_deposit_complete:
                onClickButtonDepositComplete();
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * [完了]ボタン押下時イベント
     */
    private void onClickButtonDepositComplete() {
        // Ends the flow through the activity manager's finish-all call instead of forwarding to
        // another page.
        this.getActivityManager().finishAllActivity();
    }
}
