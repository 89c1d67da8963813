/*
 * Lists the result codes a gateway response header can carry, each as a three-digit string; NORMAL
 * is 000 and each other constant names a kind of failure. Callers match a received code against
 * getCode() of each constant using equals.
 */
package jp.cyvilix.android.constant.state;

public enum NGwResponseHeaderErrorType {

    // #######################################################################

    /** 正常 */
    NORMAL("000"),

    /** 電文シーケンスチェックエラーの場合 */
    INVALID_SEQ("811"),

    /** マスターデータチェックエラーの場合 */
    INVALID_MASTER_DATA("812"),

    /** 入力不備の場合 */
    INVALID_INPUT("880"),

    /** 暗号チップの偽造カードの場合 */
    INVALID_SERIAL_NUMBER("889"),

    /** 業務サーバでの異常の場合 */
    SYSTEM_ERROR_BIZ("899"),

    /** 業務サーバが混雑しているの場合 */
    GW_BUSY("901"),

    /** 業務サーバが閉塞中の場合 */
    OUTSIDE_SERVICE("902"),

    /** 上記以外の異常が発生した場合 */
    SYSTEM_ERROR_INFRA("999"),

    /** ビジネスエラーが発生した場合 000以外のエラーコードを返すので分岐しない */
    BIZ_ERROR("100"),

    // #######################################################################
    ;

    // #######################################################################

    private final String code;

    // #######################################################################

    private NGwResponseHeaderErrorType(String code) {
        this.code = code;
    }

    // #######################################################################

    public String getCode() {
        // Returned as text so that leading zeros survive, as in 000 for NORMAL.
        return code;
    }

}
