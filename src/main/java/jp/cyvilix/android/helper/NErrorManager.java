/*
 * Turns a Throwable into an NErrorDefinition and acts on it for an activity or an app widget. The
 * constructor logs the throwable and takes the definition from _NException.defineError, falling
 * back to the unknown-error definition when the throwable is not an _NException or yields null.
 * handleActivityError branches on the handle type of the action type, then on the action type
 * itself: it shows a dialog, shows a toast and may finish all screens, or moves to a recovery
 * screen through the activity's NActivityManager. handleForceToastError and handleAppWidgetError
 * only toast, and the former may also finish all screens.
 */
package jp.cyvilix.android.helper;

import android.widget.Toast;

import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.issued.Charge04CompleteRecoverAActivity;
import jp.cyvilix.android.activity.issued.Charge05CompleteRecoverBActivity;
import jp.cyvilix.android.activity.issued.Sync03CompleteRecoverAActivity;
import jp.cyvilix.android.activity.issued.Sync04CompleteRecoverBActivity;
import jp.cyvilix.android.activity.unissued.InitMenuActivity;
import jp.cyvilix.android.constant.error.NErrorActionType;
import jp.cyvilix.android.constant.error.NErrorHandleType;
import jp.cyvilix.android.dto.dialog.ErrorDialogDto;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.error.exception._NException;

/**
 * エラーハンドリング関連を集約。
 */
public class NErrorManager extends _NContextManager {

    private final NErrorDefinition errorDef;


    public NErrorManager(Throwable th) {
        // Logged first, even when the later handling shows nothing.
        LOGGER.error(th, th.getMessage());

        NErrorDefinition errorDef = null;
        if (th instanceof _NException) {
            errorDef = ((_NException) th).defineError();
        }

        this.errorDef = errorDef == null ? NErrorDefinition.defineUnknouwnError() : errorDef;
    }


    /**
     * エラーハンドリング。
     * @param activity 処理エラーを行うActivity
     */
    public void handleActivityError(_NActivity activity) {
        // Handle types other than the three listed fall to default and do nothing.
        NErrorHandleType errorHandleType = errorDef.errorActionType.getErrorHandleType();

        switch (errorHandleType) {
            /* エラーダイアログ */
            case DIALOG:
                handleDialogError(activity);
                break;
            /* トースト表示 */
            case TOAST:
                handleToastError(activity);
                break;
            /* 任意画面へ遷移 */
            case PAGE_TO:
                handlePageToError(activity);
                break;
            default:
        }
    }


    private void handleDialogError(_NActivity activity) {
        activity.getActivityManager().showNormalDialog(new ErrorDialogDto(errorDef));
    }


    private void handleToastError(_NActivity activity) {
        NErrorActionType errorActionType = errorDef.errorActionType;

        // Only the two toast action types are accepted; any other action type under the TOAST
        // handle type throws IllegalArgumentException.
        switch (errorActionType) {
            /* 何もしない。 */
            case TOAST_DO_NOTHING:
                showToast();
                break;
            /* 全画面終了。 */
            case TOAST_DO_TERMINATE:
                showToast();
                activity.getActivityManager().finishAllActivity();
                break;
            default:
                throw new IllegalArgumentException();
        }
    }


    private void handlePageToError(_NActivity activity) {
        NErrorActionType errorActionType = errorDef.errorActionType;

        // Only the five page action types are accepted; any other action type throws
        // IllegalArgumentException.
        switch (errorActionType) {
            /* 初期メニューへ遷移 */
            case PAGE_TO_INIT_MENU:
                // Unwinds the stack back to the initial menu, whereas the recovery cases below
                // push a new screen.
                activity.getActivityManager().forwardStackedPage(InitMenuActivity.class);
                break;
            case PAGE_TO_INTERRUPTED_CHARGE_A:
                activity.getActivityManager().forwardPage(Charge04CompleteRecoverAActivity.class, false);
                break;
            case PAGE_TO_INTERRUPTED_CHARGE_B:
                activity.getActivityManager().forwardPage(Charge05CompleteRecoverBActivity.class, false);
                break;
            case PAGE_TO_INTERRUPTED_SYNC_A:
                activity.getActivityManager().forwardPage(Sync03CompleteRecoverAActivity.class, false);
                break;
            case PAGE_TO_INTERRUPTED_SYNC_B:
                activity.getActivityManager().forwardPage(Sync04CompleteRecoverBActivity.class, false);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }


    /**
     * エラーハンドリング(強制Toast表示)。
     * <p>エラー種別(NErrorActionTypeの定義順)に応じてトーストを表示し、
     * 一部の種別では全画面を終了する。該当しない種別では何もしない。
     * @param activity 処理エラーを行うActivity
     */
    public void handleForceToastError(_NActivity activity) {
        NErrorActionType errorActionType = errorDef.errorActionType;

        // Depends on the declaration order of NErrorActionType: reordering or inserting constants
        // changes which types only toast, which also finish all screens, and which do nothing.
        // Ordinals 12, 13 and any above 18 fall to default.
        switch (errorActionType.ordinal()) {
            /* トースト表示のみ */
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
                showToast();
                break;

            /* トースト表示後、全画面終了 */
            case 1:
            case 7:
            case 18:
                showToast();
                activity.getActivityManager().finishAllActivity();
                break;

            default:
        }
    }


    /**
     * AppWidgetエラーハンドリング。
     * <p>画面遷移エラーは無視し、それ以外はトーストで表示する。
     */
    public void handleAppWidgetError() {
        NErrorActionType errorActionType = errorDef.errorActionType;
        switch (errorActionType) {
        // Page-move action types produce no toast here.
        case PAGE_TO_INIT_MENU:
        case PAGE_TO_INTERRUPTED_CHARGE_A:
        case PAGE_TO_INTERRUPTED_CHARGE_B:
        case PAGE_TO_INTERRUPTED_SYNC_A:
        case PAGE_TO_INTERRUPTED_SYNC_B:
            break;
        default:
            showToast();

        }
    }


    /**
     * Toasterの表示。
     */
    protected final void showToast() {
        String title = errorDef.errorTitle;
        String message = errorDef.errorMessage;

        // Null and empty strings both count as missing.
        boolean isExistTitle = title != null && title.length() != 0;
        boolean isExistMessage = message != null && message.length() != 0;

        // Title "A" with message "B" gives "A\nB". A missing title with message "B" gives "B".
        // Both missing gives the fixed fallback text. A title without a message is shown alone.
        if (isExistTitle && isExistMessage) {
            title = String.format("%s\n%s", title, message);
        } else if (!isExistTitle) {
            title = isExistMessage ? message : "Unknown Error!!!!!";
        }
        // Uses the Context from the base manager, not an activity, so no activity is needed here.
        Toast.makeText(getContext(), title, Toast.LENGTH_SHORT).show();
    }
}
