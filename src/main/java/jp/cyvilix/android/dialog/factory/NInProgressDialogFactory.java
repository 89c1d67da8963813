/*
 * Builds the modal "communicating" dialog shown while work is in progress, choosing its form by
 * the platform's API level. Below Android 8.0 it hands off to getLegacyDialog, which uses the
 * framework ProgressDialog. From 8.0 up it builds a plain Dialog from the dialog_progress layout.
 * Both forms share one key listener, cannot be cancelled, and always show the title_communicating
 * title. They show a message only when the DTO's messageId is non-null.
 */
package jp.cyvilix.android.dialog.factory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.dto.dialog.InProgressDialogDto;
import jp.cyvilix.android.util.NDeviceUtil;

/**
 * 実行中ダイアログファクトリクラス
 */
public class NInProgressDialogFactory extends _NDialogFactory<InProgressDialogDto> {

  /** コンストラクタ */
  public NInProgressDialogFactory(InProgressDialogDto dialogDto) {
    super(dialogDto);
  }

  @Override
  public Dialog createDialog(_NActivity activity) {
    Dialog dialog;

    // The listener returns true, which consumes the key, unless NDeviceUtil reports that key as
    // enabled for dialogs; the same instance goes to both dialog forms so they handle keys alike.
    DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = true;
        try {
          // Any Throwable from the check leaves result at true, so the key is swallowed rather
          // than passed on when the check fails.
          result = !NDeviceUtil.isEnableDialogKeyEvent(event);
        } catch (Throwable t) {
          // nothing to do.
        }

        return result;
      }
    };

    // Android 8.0未満は従来のProgressDialogを使用
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      // Build.VERSION_CODES.O is API 26, so a device on API 25 takes this branch and gets a
      // ProgressDialog.
      dialog = getLegacyDialog(activity, onKeyListener);
    } else {
      dialog = new Dialog(activity);
      // The window feature must be requested before setContentView, because Android rejects
      // feature requests once content has been added; moving this line after it would throw.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

      LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
      // The view is inflated with the application context and no parent, then set as the dialog's
      // whole content view.
      View view = inflater.inflate(R.layout.dialog_progress, null);

      dialog.setContentView(view);
      // Cancelling is turned off, so the back key or an outside touch cannot dismiss the dialog;
      // only the key listener decides what happens to keys.
      dialog.setCancelable(false);
      dialog.setOnKeyListener(onKeyListener);

      ((TextView) view.findViewById(R.id.progress_title)).setText(getResourceString(R.string.title_communicating));
      // メッセージが存在する場合のみ設定
      if (dialogDto.messageId != null) {
        ((TextView) view.findViewById(R.id.progress_message)).setText(getResourceString(dialogDto.messageId));
      }
    }

    return dialog;
  }

  /** Android 8.0未満向けダイアログ */
  private Dialog getLegacyDialog(_NActivity activity, DialogInterface.OnKeyListener onKeyListener) {

    ProgressDialog dialog = new ProgressDialog(activity);

    dialog.setCancelable(false);
    dialog.setOnKeyListener(onKeyListener);

    dialog.setTitle(getResourceString(R.string.title_communicating));
    // メッセージが存在する場合のみ設定
    if (dialogDto.messageId != null) {
      dialog.setMessage(getResourceString(dialogDto.messageId));
    }

    // Indeterminate is set to false, but STYLE_SPINNER shows a spinning wheel with no progress
    // value either way.
    dialog.setIndeterminate(false);
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    return dialog;
  }

}
