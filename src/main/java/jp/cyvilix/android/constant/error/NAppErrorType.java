package jp.cyvilix.android.constant.error;

/**
 * アプリ例外の種類。<br>
 * 表示するタイトル・メッセージと後処理は {@link jp.cyvilix.android.error.exception.NAppException} が定める。
 */
public enum NAppErrorType {

    // #######################################################################

    /** 通信タイムアウト */
    ONLINE_HTTP_TIME_OUT,

    /** HTTPステータス異常 */
    ONLINE_HTTP_STATUS_ERROR,

    /** ネットワーク未接続 */
    ONLINE_NETWORK_DISCONNECTED,

    /** RSS取得エラー */
    ONLINE_RSS_ERROR,

    /** Twitter連携エラー */
    ONLINE_TWITTER_ERROR,

    // #######################################################################

    /** 金額更新中断A */
    MONEY_UPDATE_INTERRUPTED_A,

    /** 金額更新中断B */
    MONEY_UPDATE_INTERRUPTED_B,

    /** 金額更新中断C */
    MONEY_UPDATE_INTERRUPTED_C,

    /** 金額更新中断D */
    MONEY_UPDATE_INTERRUPTED_D,

    // #######################################################################

    /** カードIDなし（未発行） */
    FELICA_CARD_ID_ZERO,

    /** 払い戻し中の不正なカード状態 */
    FELICA_INVALID_DOING_DEPOSIT,

    // #######################################################################

    /** 端末メモリ不足 */
    LOW_MEMORY_WARNING,

    // #######################################################################
    ;

}
