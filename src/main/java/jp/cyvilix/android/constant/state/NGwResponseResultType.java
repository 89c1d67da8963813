package jp.cyvilix.android.constant.state;

/**
 * GW処理応答の結果区分。{@link NGwResponseType} の各値が持つ。
 */
public enum NGwResponseResultType {

    // #######################################################################

    /** 正常 */
    NORMAL,

    /** 警告 */
    WARN,

    /** ヘッダーエラー */
    ERROR_HEADER,

    /** システム業務エラー */
    ERROR_SYSTEM_BIZ,

    /** カード業務エラー */
    ERROR_CARD_BIZ,

    /** その他 */
    OTHER,

    // #######################################################################
    ;

}
