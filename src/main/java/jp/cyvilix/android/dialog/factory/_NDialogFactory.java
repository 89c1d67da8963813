/*
 * Defines the base for the dialog factories, which pairs one DTO subtype with a factory that turns
 * it into an Android Dialog. The static createInstance picks the concrete factory by the DTO's
 * runtime type. Subclasses implement createDialog and read the shared final dialogDto. They fetch
 * localized text through getResourceString, which hands off to NAppUtil.
 */
package jp.cyvilix.android.dialog.factory;

import android.app.Dialog;

import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.dto.dialog.ErrorDialogDto;
import jp.cyvilix.android.dto.dialog.ForceSecessionDialogDto;
import jp.cyvilix.android.dto.dialog.InProgressDialogDto;
import jp.cyvilix.android.dto.dialog.InfoDialogDto;
import jp.cyvilix.android.dto.dialog.TweetDialogDto;
import jp.cyvilix.android.dto.dialog._DialogDto;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.util.NAppUtil;

/**
 * ダイアログファクトリクラス 抽象クラス
 */
public abstract class _NDialogFactory<T extends _DialogDto> {

  /** ダイアログ生成時に使用するDTO */
  protected final T dialogDto;

  /** コンストラクタ */
  public _NDialogFactory(T dialogDto) {
    // The DTO is stored once and is final, so a factory instance always builds from the DTO it was
    // created with.
    this.dialogDto = dialogDto;
  }

  /** リソースより文字列を取得
   *
   * @param resId リソースID
   * @param formatArgs フォーマット引数
   * @return フォーマット済み文字列 */
  protected final String getResourceString(int resId, Object... formatArgs) {
    // The arguments are forwarded unchanged to NAppUtil; the method is final, so every factory
    // resolves strings the same way.
    return NAppUtil.getResourceString(resId, formatArgs);
  }

  /** ダイアログを生成し返却する。
   *
   * @param activity アクティビティ
   * @return ダイアログ */
  public abstract Dialog createDialog(_NActivity activity);

  /** 各種ダイアログを生成する */
  public static final _NDialogFactory<?> createInstance(_DialogDto dialogDto) {
    // A null DTO, or one of none of the five listed types, falls through to an error factory built
    // from NErrorDefinition.defineUnknouwnError(), so this method never returns null.
    if (dialogDto != null) {
      // The checks run in a fixed order and the first match wins, so a DTO that is an instance of
      // several listed types gets the earliest matching factory.
      if (dialogDto instanceof InfoDialogDto) {
        return new NInfoDialogFactory((InfoDialogDto) dialogDto);
      } else if (dialogDto instanceof InProgressDialogDto) {
        return new NInProgressDialogFactory((InProgressDialogDto) dialogDto);
      } else if (dialogDto instanceof ErrorDialogDto) {
        return new NErrorDialogFactory((ErrorDialogDto) dialogDto);
      } else if (dialogDto instanceof TweetDialogDto) {
        return new NTweetDialogFactory((TweetDialogDto) dialogDto);
      } else if (dialogDto instanceof ForceSecessionDialogDto) {
        return new NForceSecessionDialogFactory((ForceSecessionDialogDto) dialogDto);
      }
    }

    // 未対応の場合はエラー系で表示
    return new NErrorDialogFactory(new ErrorDialogDto(NErrorDefinition.defineUnknouwnError()));
  }
}
