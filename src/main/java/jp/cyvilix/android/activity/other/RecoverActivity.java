/*
 * Recovery screen opened with a NRecoverParam held by the activity manager. For FORCE_SECESSION it
 * shows a force-secession dialog. For the listed recover types it queues the type's event id
 * asynchronously, and innerExecEvent maps the id back to the type and passes it to
 * NGwTaskManager.recover. NRecoverParam is Serializable and carries the type plus a list of
 * activity classes, built per type in its constructor and always ending with RecoverActivity.
 * doRecover and nextActivity let a holder consume that list from the front.
 */
package jp.cyvilix.android.activity.other;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.issued.Charge01InputActivity;
import jp.cyvilix.android.activity.issued.Deposit01InputActivity;
import jp.cyvilix.android.activity.issued.ExchangeSync01InputActivity;
import jp.cyvilix.android.activity.issued.MenuChargeActivity;
import jp.cyvilix.android.activity.issued.MenuMemberActivity;
import jp.cyvilix.android.activity.issued.MenuPointActivity;
import jp.cyvilix.android.activity.issued.MenuSyncActivity;
import jp.cyvilix.android.activity.issued.Secession01InputActivity;
import jp.cyvilix.android.activity.issued.Sync01InputActivity;
import jp.cyvilix.android.activity.issued.TopMenuActivity;
import jp.cyvilix.android.activity.unissued.InitMenuActivity;
import jp.cyvilix.android.activity.unissued.Issue01AgreementActivity;
import jp.cyvilix.android.activity.unissued.Issue02InputActivity;
import jp.cyvilix.android.activity.unissued.Reissue01MenuActivity;
import jp.cyvilix.android.activity.unissued.Reissue02InputActivity;
import jp.cyvilix.android.activity.unissued.Withdraw01MenuActivity;
import jp.cyvilix.android.activity.unissued.Withdraw02InputActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.state.NRecoverType;
import jp.cyvilix.android.dto.dialog.ForceSecessionDialogDto;
import jp.cyvilix.android.helper.NGwTaskManager;

/**
 * リカバーActivity。<br>
 * フロー別のリカバー制御を行う。<br>
 *
 */
@NActivityContent(rootContentViewId = R.layout.layout_unissued_abstract_cloud_menu)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.DISABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED)
public class RecoverActivity extends CloudMenuActivity {

    @Override
    protected void innerOnCreatePostExecute() {

        NRecoverParam recoverParam = getActivityManager().getRecoverData();
        // The screen does nothing when it is already initialized or when the parameter or its type
        // is missing, so recovery is not started twice for one param.
        if (getActivityManager().isActivityInitialized() || recoverParam == null || recoverParam.getRecoverType() == null) {
            return;
        }

        NRecoverType recoverType = recoverParam.getRecoverType();
        switch(recoverType) {
            case FORCE_SECESSION:
                getActivityManager().showNormalDialog(new ForceSecessionDialogDto());
                break;
            case ISSUE_RECOVER:
            case REISSUE_RECOVER:
            case WITHDRAW_RECOVER:
            case CHARGE_RECOVER:
            case SYNC_RECOVER:
            case EXCHANGE_SYNC_RECOVER:
            case SECESSION_RECOVER:
            case DEPOSIT_RECOVER:
            case FORCE_SECESSION_RECOVER:
                /* 非同期実行 */
                execEvent(recoverType.getEventId(), true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void innerExecEvent(int eventId) {

        NRecoverType recoverType = NRecoverType.getValue(eventId);
        switch(recoverType) {
            case FORCE_SECESSION:
                // FORCE_SECESSION is handled by the dialog in innerOnCreatePostExecute and never
                // queues an event, so reaching here is rejected.
                throw new IllegalArgumentException();
            case ISSUE_RECOVER:
            case REISSUE_RECOVER:
            case WITHDRAW_RECOVER:
            case CHARGE_RECOVER:
            case SYNC_RECOVER:
            case EXCHANGE_SYNC_RECOVER:
            case SECESSION_RECOVER:
            case DEPOSIT_RECOVER:
            case FORCE_SECESSION_RECOVER:
                /* リカバー処理 */
                new NGwTaskManager(this).recover(recoverType);
                break;
            default:
                break;
        }
    }

    public static class NRecoverParam implements Serializable  {

        /**
         * A fixed id keeps instances serialized with this class readable after unrelated edits to
         * it.
         */
        private static final long serialVersionUID = -8536158746103688452L;

        private final NRecoverType recoverType;
        /**
         * Ordered list of pages for recovery. Index 0 comes out first, and nextActivity removes
         * entries from it.
         */
        private final List<Class<? extends _NActivity>> recoverActivityStack;

        public NRecoverParam(NRecoverType recoverType) {
            this.recoverType = recoverType;
            // The list is filled in the constructor only, so each param carries the full sequence
            // for its type from creation.
            this.recoverActivityStack = new ArrayList<Class<? extends _NActivity>>();

            /* インスタンス実行時にスタックを構築する除雪Activityと、NFC動作Activityを指定する */
            switch(recoverType) {
                // For example, ISSUE_RECOVER yields four entries: InitMenu, Issue01Agreement,
                // Issue02Input, then RecoverActivity. DEPOSIT_RECOVER yields three. Types with no
                // case, such as FORCE_SECESSION and FORCE_SECESSION_RECOVER, get only
                // RecoverActivity, which is appended after the switch in every case.
                case ISSUE_RECOVER :
                    this.recoverActivityStack.add(InitMenuActivity.class);
                    this.recoverActivityStack.add(Issue01AgreementActivity.class);
                    this.recoverActivityStack.add(Issue02InputActivity.class);
                    break;
                case REISSUE_RECOVER:
                    this.recoverActivityStack.add(InitMenuActivity.class);
                    this.recoverActivityStack.add(Reissue01MenuActivity.class);
                    this.recoverActivityStack.add(Reissue02InputActivity.class);
                    break;
                case WITHDRAW_RECOVER:
                    this.recoverActivityStack.add(InitMenuActivity.class);
                    this.recoverActivityStack.add(Withdraw01MenuActivity.class);
                    this.recoverActivityStack.add(Withdraw02InputActivity.class);
                    break;
                case CHARGE_RECOVER:
                    this.recoverActivityStack.add(TopMenuActivity.class);
                    this.recoverActivityStack.add(MenuChargeActivity.class);
                    this.recoverActivityStack.add(Charge01InputActivity.class);
                    break;
                case SYNC_RECOVER:
                    this.recoverActivityStack.add(TopMenuActivity.class);
                    this.recoverActivityStack.add(MenuSyncActivity.class);
                    this.recoverActivityStack.add(Sync01InputActivity.class);
                    break;
                case EXCHANGE_SYNC_RECOVER:
                    this.recoverActivityStack.add(TopMenuActivity.class);
                    this.recoverActivityStack.add(MenuPointActivity.class);
                    this.recoverActivityStack.add(ExchangeSync01InputActivity.class);
                    break;
                case SECESSION_RECOVER:
                    this.recoverActivityStack.add(TopMenuActivity.class);
                    this.recoverActivityStack.add(MenuMemberActivity.class);
                    this.recoverActivityStack.add(Secession01InputActivity.class);
                    break;
                case DEPOSIT_RECOVER:
                    this.recoverActivityStack.add(TopMenuActivity.class);
                    this.recoverActivityStack.add(Deposit01InputActivity.class);
                    break;
            }
            /* リカバリーActivityを指定する　*/
            this.recoverActivityStack.add(RecoverActivity.class);
        }

        /**
         * 除雪処理を行うか否かを返す
         *
         * @return 除雪処理を行う場合はtrue
         */
        public boolean doRecover() {
            // Right after construction this is always true, because the list holds at least
            // RecoverActivity. It turns false only after nextActivity has removed every entry.
            return recoverActivityStack != null && !recoverActivityStack.isEmpty();
        }

        /**
         * 次のリカバリーActivityを返す
         *
         * @return 次のリカバリーActivity
         */
        public Class<? extends _NActivity> nextActivity() {
            // Removes and returns the first entry, so each call moves one page forward. On an
            // empty list, ArrayList.remove throws IndexOutOfBoundsException, so check doRecover
            // before calling.
            return recoverActivityStack.remove(0);
        }

        /**
         * リカバータイプを返す
         *
         * @return リカバータイプ
         */
        public NRecoverType getRecoverType() {
            return recoverType;
        }
    }
}
