package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * データキャリアモバイル会員登録応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 9)
public class RegistMemberResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = 7374779849605880082L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 7.申込書番号 */
    @NDtoFieldOrder(order = 7)
    public String RSubscFrmNo;

    /** 8.処理結果詳細 */
    @NDtoFieldOrder(order = 8)
    public String RProcResultCdSub;

    /** 9.エラーメッセージ */
    @NDtoFieldOrder(order = 9)
    public String RErrorMess;

}
