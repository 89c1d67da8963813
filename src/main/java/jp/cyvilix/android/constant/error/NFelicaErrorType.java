package jp.cyvilix.android.constant.error;

/**
 * FeliCa例外の種類。<br>
 * 表示するタイトル・メッセージと後処理は {@link jp.cyvilix.android.error.exception.NFelicaException} が定める。
 */
public enum NFelicaErrorType {

    // #######################################################################
    // FeliCaネットワーク（オンライン処理）のステータス

    /** ステータス 0000 */
    FELICA_REMOTE_0000,

    /** ステータス 1000～1009 */
    FELICA_REMOTE_100X,

    /** ステータス 1060～1069 */
    FELICA_REMOTE_106X,

    /** ステータス 1070～1079 */
    FELICA_REMOTE_107X,

    /** ステータス 1100～1109 */
    FELICA_REMOTE_110X,

    /** ステータス 1120～1129 */
    FELICA_REMOTE_112X,

    /** ステータス 1130～1139 */
    FELICA_REMOTE_113X,

    /** ステータス 1150～1159 */
    FELICA_REMOTE_115X,

    /** ステータス 1160～1169 */
    FELICA_REMOTE_116X,

    /** ステータス 1170 */
    FELICA_REMOTE_1170,

    /** ステータス 1xxx（上記以外） */
    FELICA_REMOTE_1XXX,

    /** ステータス 2xxx */
    FELICA_REMOTE_2XXX,

    /** ステータス 4000～4009 */
    FELICA_REMOTE_400X,

    /** ステータス 4102 */
    FELICA_REMOTE_4102,

    /** ステータス 4xxx（上記以外） */
    FELICA_REMOTE_4XXX,

    /** ステータス 8xxx */
    FELICA_REMOTE_8XXX,

    /** ステータス 9101 */
    FELICA_REMOTE_9101,

    /** ステータス 9201 */
    FELICA_REMOTE_9201,

    /** ステータス 9301 */
    FELICA_REMOTE_9301,

    /** ステータス 9401 */
    FELICA_REMOTE_9401,

    /** ステータス その他 */
    FELICA_REMOTE_XXXX,

    // #######################################################################
    // FeliCa API（端末）のエラー

    /** FeliCa未インストール */
    FELICA_NOT_INSTALLED,

    /** ICカードロック中 */
    FELICA_LOCKED,

    /** ICカード未初期化 */
    FELICA_NOT_FORMATTED,

    /** FeliCa使用競合（中断） */
    FELICA_USE_COMPETED_ABEND,

    /** FeliCa使用競合（再試行可能） */
    FELICA_USE_COMPETED_RETRYABLE,

    /** オフライン処理中の実行時エラー */
    FELICA_RUNTIME_OFFLINE,

    /** オンライン処理中の実行時エラー */
    FELICA_RUNTIME_ONLINE,

    /** サービスなし */
    FELICA_SERVICE_NOT_FOUND,

    /** FeliCa異常状態 */
    FELICA_ABNORMAL_STATE,

    /** FeliCaバージョン不正 */
    FELICA_VERSION_INCORRECT,

    /** 不明なエラー */
    FELICA_UNKNOWN,

    // #######################################################################
    ;

}
