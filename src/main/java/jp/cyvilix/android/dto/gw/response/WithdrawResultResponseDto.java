package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * カード出金合算払出結果インターフェースクラス.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 4)
public class WithdrawResultResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = -419637570427278927L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;
}
