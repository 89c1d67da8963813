/*
 * Startup screen that, on first creation, sets the default time zone and locale, builds the card
 * info and runs a FelicaLoad task, then picks the next page from the saved app state once that
 * task finishes. Each saved state maps to one destination. Issue, reissue and withdraw states go
 * to their completion page when the card reports issued, and to the recover screen otherwise.
 * Secession, deposit, charge and sync states go straight to the recover screen, with a
 * NRecoverType wrapped in RecoverActivity.NRecoverParam. The remaining idle states reset to
 * DEFAULT and take the normal launch check. forwardEvent opens one NPersistentManager, uses it for
 * every state write, and closes it in its finally block.
 */
package jp.cyvilix.android.activity.other;

import java.util.Locale;
import java.util.TimeZone;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.issued.Deposit03CompleteActivity;
import jp.cyvilix.android.activity.unissued.Issue04CompleteActivity;
import jp.cyvilix.android.activity.unissued.Reissue04CompleteActivity;
import jp.cyvilix.android.activity.unissued.Withdraw04CompleteActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NRecoverType;
import jp.cyvilix.android.dto.app.NAppStateDto;
import jp.cyvilix.android.helper.NPersistentManager;
import jp.cyvilix.android.task.FelicaLoad;
import jp.cyvilix.android.task._NTask;

/**
 * 起動画面
 *
 */
@NActivityContent(rootContentViewId = R.id.null_id)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.DISABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED)
public class LaunchActivity extends _NActivity {

    @Override
    protected void innerOnCreatePreExecute() {
        // These calls change the JVM-wide defaults, so every later date, time and number
        // formatting in the process uses Asia/Tokyo and Locale.JAPAN, not the device settings.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Locale.setDefault(Locale.JAPAN);
    }

    @Override
    protected void innerOnCreatePostExecute() {
        // When the activity manager reports this activity as already initialized, the card info
        // build, the load and the navigation are not run a second time.
        if (getActivityManager().isActivityInitialized()) {
            return;
        }

        /* カード情報生成 */
        NApplication.createCardInfo();

        /* 起動時ロード実行 */
        FelicaLoad task = new FelicaLoad(false);
        // forwardEvent runs only from innerFinished, so the saved state and card flags are read
        // after the load task has finished, not while it is still running.
        _NTask.NTaskHandler taskHandler = new _NTask.NTaskHandler(this, null) {
            @Override
            public void innerFinished() {
                LaunchActivity.this.forwardEvent();
            }
        };
        getActivityManager().startTask(task, taskHandler);
    }

    @Override
    protected void innerExecEvent(int eventId) {
        // This screen fires no events of its own, so any event id reaching here is rejected with
        // IllegalArgumentException.
        throw new IllegalArgumentException();
    }

    /**
     * 次へ遷移を行う
     *
     */
    private void forwardEvent() {
        // Starts as null so that the finally block closes the manager only when the constructor
        // succeeded.
        NPersistentManager manager = null;
        try {
            manager = new NPersistentManager();
            manager.open();

            /* 実行中アプリ状態をDEFAULTに置換 */
            NAppStateDto appStateDto = NAppStateDto.loadInstance(manager);
            // The member password is cleared on every launch, before the state is examined,
            // whichever branch follows.
            appStateDto.clearMemberPassword(manager);

            NAppState nowState = appStateDto.getAppState();
            // Read once and used by the issue, reissue and withdraw branches to tell whether the
            // operation already took effect on the card.
            boolean isIssue = NApplication.getCardInfo().isIssued();  // 単純発行済み判定

            // A state with no case below leaves the method without any page change, and nothing is
            // reset.
            switch (nowState) {
                case ISSSUE_01:
                case ISSSUE_02:
                    // When the card already reports issued, the flow is treated as done: the state
                    // is set to DEFAULT and the recover data is cleared before the completion page
                    // opens. A card that is not issued goes to ISSUE_RECOVER instead.
                    if (isIssue) {
                        /* アプリ状態をDEFAULTにリセット */
                        appStateDto.setAppState(NAppState.DEFAULT, manager);
                        manager.clearRecoverPersistentDto();

                        /* 完了画面戻り遷移実行*/
                        getActivityManager().forwardPage(Issue04CompleteActivity.class, false);
                    } else {
                        /* リカバー画面遷移を行う */
                        forwardRecoverLaunch(NRecoverType.ISSUE_RECOVER);
                    }
                    break;
                case REISSUE_01:
                    // Same rule as the issue branch: an issued card resets the state and shows the
                    // reissue completion page, and otherwise REISSUE_RECOVER runs.
                    if (isIssue) {
                        /* アプリ状態をDEFAULTにリセット */
                        appStateDto.setAppState(NAppState.DEFAULT, manager);
                        manager.clearRecoverPersistentDto();

                        /* 完了画面戻り遷移実行*/
                        getActivityManager().forwardPage(Reissue04CompleteActivity.class, false);
                    } else {
                        /* リカバー画面遷移を行う */
                        forwardRecoverLaunch(NRecoverType.REISSUE_RECOVER);
                    }
                    break;
                case WITHDRAW_01:
                    // Same rule again: an issued card resets the state and shows the withdraw
                    // completion page, and otherwise WITHDRAW_RECOVER runs.
                    if (isIssue) {
                        /* アプリ状態をDEFAULTにリセット */
                        appStateDto.setAppState(NAppState.DEFAULT, manager);
                        manager.clearRecoverPersistentDto();

                        /* 完了画面戻り遷移実行*/
                        getActivityManager().forwardPage(Withdraw04CompleteActivity.class, false);
                    } else {
                        /* リカバー画面遷移を行う */
                        forwardRecoverLaunch(NRecoverType.WITHDRAW_RECOVER);
                    }
                    break;
                case SECESSION_01:
                case SECESSION_02:
                case SECESSION_03:
                case SECESSION_04:
                    // Secession states ignore the card flag and always go to recovery. The saved
                    // state is left untouched for the recover screen to use.
                    forwardRecoverLaunch(NRecoverType.SECESSION_RECOVER);
                    break;
                case DEPOSIT_01:
                case DEPOSIT_02:
                case DEPOSIT_03:
                case DEPOSIT_04:
                    forwardRecoverLaunch(NRecoverType.DEPOSIT_RECOVER);
                    break;
                // Unlike the issue branches, DEPOSIT_05 opens the completion page without
                // resetting the app state or clearing the recover data.
                case DEPOSIT_05:
                    /* 寄附完了画面に遷移 */
                    getActivityManager().forwardPage(Deposit03CompleteActivity.class, false);
                    break;
                case FORCE_SECESSION_01:
                    forwardRecoverLaunch(NRecoverType.FORCE_SECESSION_RECOVER);
                    break;
                case CHARGE_01:
                case CHARGE_02:
                    forwardRecoverLaunch(NRecoverType.CHARGE_RECOVER);
                    break;
                case SYNC_01:
                case SYNC_02:
                    /* 残高・ポイント同期リカバリー画面に遷移する */
                    forwardRecoverLaunch(NRecoverType.SYNC_RECOVER);
                    break;
                case EXCHANGE_MONEY_01:
                case EXCHANGE_MONEY_02:
                    /* 残高・ポイント同期リカバリー画面に遷移する */
                    forwardRecoverLaunch(NRecoverType.EXCHANGE_SYNC_RECOVER);
                    break;
                // These states need no recovery, so the state is reset to DEFAULT and the recover
                // data is cleared before the normal launch check.
                case DEFAULT:
                case DOING:
                case EXCHANGE_MONEY_04:
                case EXCHANGE_MONEY_03:
                case AUTO_CHARGE_01:
                    /* アプリ状態をDEFAULTにリセット */
                    appStateDto.setAppState(NAppState.DEFAULT, manager);
                    manager.clearRecoverPersistentDto();

                    /* 通常起動遷移 */
                    forwardNormalLaunch();
                    break;
            }

        } finally {
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * 通常起動遷移を行う
     *
     */
    private void forwardNormalLaunch() {

        NCardInfo cardInfo = NApplication.getCardInfo();
        boolean isIssused = cardInfo.isIssued();

        // Forced secession applies only to an issued card with an invalid status. For example,
        // issued=true and invalid=true leads to FORCE_SECESSION, while a card that is not issued
        // always goes to the init page.
        boolean isForeceSecession = isIssused && cardInfo.isInvalidCardStatus();

        if (isForeceSecession) {
            /* 強制脱会リカバリー画面に遷移する */
            forwardRecoverLaunch(NRecoverType.FORCE_SECESSION);
        } else {
            /* 初期画面遷移実行 */
            getActivityManager().forwardInitPage();
        }
    }

    /**
     * リカバー画面遷移を行う（トランザクション用）
     *
     * @param recoverType リカバータイプ
     */
    private void forwardRecoverLaunch(NRecoverType recoverType) {
        // The NRecoverParam constructor builds the page list for this type, and the activity
        // manager receives that list together with the type.
        RecoverActivity.NRecoverParam param = new RecoverActivity.NRecoverParam(recoverType);
        getActivityManager().forwardRecoverPage(param);
    }
}
