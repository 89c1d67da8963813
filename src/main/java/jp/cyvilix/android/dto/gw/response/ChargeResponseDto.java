package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * チャージ電文応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 36)
public class ChargeResponseDto extends _ResponseDto {

	/** Serial Version UID */
	private static final long serialVersionUID = -4118942794436658430L;

	/** 3.処理結果 */
	@NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 4.処理日時 */
	@NDtoFieldOrder(order = 4)
    public String RCntrProcDate;

    /** 7.要求取引種別 */
	@NDtoFieldOrder(order = 7)
    public String RReqTradeType;

    /** 8.電文取引種別 */
	@NDtoFieldOrder(order = 8)
    public String RDcidTradeType;

    /** 9.クレカチャージ金額 */
	@NDtoFieldOrder(order = 9)
    public String RCrdtChrgAmt;

    /** 10.制御・センター電子マネー残高有無フラグ */
	@NDtoFieldOrder(order = 10)
    public String RCntrStkEmExistsFlg;

    /** 11.制御・センターnanacoポイント残高有無フラグ */
	@NDtoFieldOrder(order = 11)
    public String RCntrStkPtExistsFlg;

    /** 13.電子マネー金額 */
	@NDtoFieldOrder(order = 13)
    public String REmAmt;

    /** 15.電子マネー電文通番 */
	@NDtoFieldOrder(order = 15)
    public String REmTradeSeqno;

    /** 17.電子マネー制御･センター引落額 */
	@NDtoFieldOrder(order = 17)
    public String REmCntrStkProcAmt;

    /** 23.nanacoポイント処理後金額1 */
	@NDtoFieldOrder(order = 23)
    public String RPtProcFollAmt1;

    /** 24.nanacoポイント処理後金額2 */
	@NDtoFieldOrder(order = 24)
    public String RPtProcFollAmt2;

    /** 25.nanacoポイント処理後金額3 */
	@NDtoFieldOrder(order = 25)
    public String RPtProcFollAmt3;

    /** 32.センターnanacoポイント処理金額1 */
	@NDtoFieldOrder(order = 32)
    public String RCntrStkPtProcAmt1;

    /** 33.センターnanacoポイント処理金額2 */
	@NDtoFieldOrder(order = 33)
    public String RCntrStkPtProcAmt2;

    /** 34.センターnanacoポイント処理金額3 */
	@NDtoFieldOrder(order = 34)
    public String RCntrStkPtProcAmt3;

    /** 35.処理開始URL */
	@NDtoFieldOrder(order = 35)
    public String RProcStartUrl;

    /** 36.再認証終了コード */
	@NDtoFieldOrder(order = 36)
    public String RAuthReqEndCd;

}
