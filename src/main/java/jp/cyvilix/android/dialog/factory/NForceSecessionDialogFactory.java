/*
 * Builds the forced-secession dialog: an ERROR_OTHER alert titled with error code AMBE10. Its
 * dialog_error_10 body shows the card ID, that same code and the inquiry phone number, and its
 * single button starts the secession request through NGwTaskManager.
 */
package jp.cyvilix.android.dialog.factory;

import android.app.Dialog;
import android.util.SparseArray;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.dialog.NAlertDialog;
import jp.cyvilix.android.dto.dialog.ForceSecessionDialogDto;
import jp.cyvilix.android.helper.NGwTaskManager;
import jp.cyvilix.android.listener.NDialogOnClickListener;

/**
 * 強制退会を促すダイアログを生成します。
 */
public class NForceSecessionDialogFactory extends _NDialogFactory<ForceSecessionDialogDto> {

    public NForceSecessionDialogFactory(ForceSecessionDialogDto dialogDto) {
        super(dialogDto);
    }

    @Override
    public Dialog createDialog(final _NActivity activity) {

        /* ダイアログ生成 */
        NAlertDialog dialog = new NAlertDialog(activity, getResourceString(R.string.title_error_appli, "AMBE10"), NAlertDialogType.ERROR_OTHER);

        /* ダイアログメッセージ生成 */
        SparseArray<String> paramResign = new SparseArray<String>();
        // The card ID becomes "-" when card info is disabled or comes back null.
        NCardInfo cardInfo = NApplication.isCardInfoEnabled() ? NApplication.getCardInfo() : null;
        String cardId = cardInfo!=null ? cardInfo.getFormattedCardId() : "-";
        paramResign.put(R.id.card_id, cardId);
        paramResign.put(R.id.error_number, "AMBE10");
        paramResign.put(
                R.id.inquiry_center_number,
                getResourceString(R.string.val_phone_to_number_inquery, getResourceString(R.string.phone_to_number_inquery)));
        dialog.addMessage(R.layout.dialog_error_10, paramResign);

        /* ダイアログにボタンを追加 */
        dialog.addButton(getResourceString(R.string.btn_secession), new NDialogOnClickListener(activity) {
            @Override
            protected void preButtonOnClick() {}
            // This is the dialog's only button; there is no cancel choice, and clicking it calls
            // forceSecession for getActivity().
            @Override
            protected void postButtonOnClick() {
                /* 退会API実行 */
                new NGwTaskManager(getActivity()).forceSecession();
            }
        });

        return dialog;
    }

}
