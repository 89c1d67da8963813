package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * 郵便番号住所検索API/PHS向け応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 * 検索結果は最大5セットまで保持する。
 *
 */
@NGwResposeMeta(itemSize = 17)
public class SearchAddressResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = -8404547708098974818L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 7.郵便番号検索結果件数 */
    @NDtoFieldOrder(order = 7)
    public String RAddrResultNum;

    /** 8.郵便番号検索結果1-1 */
    @NDtoFieldOrder(order = 8)
    public String RAddrResult1_1;

    /** 9.郵便番号検索結果2-1 */
    @NDtoFieldOrder(order = 9)
    public String RAddrResult2_1;

    /** 10.郵便番号検索結果1-2 */
    @NDtoFieldOrder(order = 10)
    public String RAddrResult1_2;

    /** 11.郵便番号検索結果2-2 */
    @NDtoFieldOrder(order = 11)
    public String RAddrResult2_2;

    /** 12.郵便番号検索結果1-3 */
    @NDtoFieldOrder(order = 12)
    public String RAddrResult1_3;

    /** 13.郵便番号検索結果2-3 */
    @NDtoFieldOrder(order = 13)
    public String RAddrResult2_3;

    /** 14.郵便番号検索結果1-4 */
    @NDtoFieldOrder(order = 14)
    public String RAddrResult1_4;

    /** 15.郵便番号検索結果2-4 */
    @NDtoFieldOrder(order = 15)
    public String RAddrResult2_4;

    /** 16.郵便番号検索結果1-5 */
    @NDtoFieldOrder(order = 16)
    public String RAddrResult1_5;

    /** 17.郵便番号検索結果2-5 */
    @NDtoFieldOrder(order = 17)
    public String RAddrResult2_5;
}
