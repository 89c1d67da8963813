/*
 * Three ways an error is presented: dialog, toast or page change.
 */
package jp.cyvilix.android.constant.error;

public enum NErrorHandleType {

    /** ダイアログ */
    DIALOG,

    /** トースト */
    TOAST,

    /** ページ遷移 */
    PAGE_TO,

    ;

}
