/*
 * Builds an informational NAlertDialog from an InfoDialogDto. The dialog has a resource-string
 * title, a message built from a message view id plus at most one substitution parameter, and a
 * single close button whose pre- and post-click hooks do nothing.
 */
package jp.cyvilix.android.dialog.factory;

import android.app.Dialog;
import android.util.SparseArray;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.dialog.NAlertDialog;
import jp.cyvilix.android.dto.dialog.InfoDialogDto;
import jp.cyvilix.android.listener.NDialogOnClickListener;

/**
 * Info系ダイアログファクトリクラス
 *
 */
public class NInfoDialogFactory extends _NDialogFactory<InfoDialogDto> {

  /** コンストラクタ */
  public NInfoDialogFactory(InfoDialogDto dialogDto) {
    super(dialogDto);
  }

  @Override
  public Dialog createDialog(_NActivity activity) {
    NAlertDialogType dialogType = dialogDto.dialogType;
    String title = getResourceString(dialogDto.titleId);
    int messageId = dialogDto.messageViewId;

    Integer messageParamId = dialogDto.messageViewParamId;
    String messageParam = dialogDto.messageViewParam;
    SparseArray<String> messageParams = new SparseArray<String>();
    // A parameter is added only when both its id and its value are non-null; otherwise addMessage
    // receives an empty SparseArray rather than null.
    if (messageParamId != null && messageParam != null) {
      messageParams.put(messageParamId, messageParam);
    }

    // アラートダイアログ生成
    NAlertDialog dialog = new NAlertDialog(activity, title, dialogType);
    // The message id is an int taken from messageViewId, while only the title goes through
    // getResourceString here.
    dialog.addMessage(messageId, messageParams);

    // ボタン設定
    NDialogOnClickListener closeBtnOnClickListener = new NDialogOnClickListener(activity) {
      @Override
      protected void preButtonOnClick() {
        // 空
      }
      @Override
      protected void postButtonOnClick() {
        // 空
      }
    };
    // The close button is the only button added; its listener overrides both hooks with empty
    // bodies, so any effect of the click comes from NDialogOnClickListener itself.
    dialog.addButton(getResourceString(R.string.btn_close), closeBtnOnClickListener);

    return dialog;
  }

}
