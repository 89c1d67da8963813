/*
 * Fills the secession request as public strings tagged 1 to 34 with their sending place. The
 * opening eight places match the issue and registration requests; PASS and the card and point
 * fields follow. Adding a field in the middle means renumbering every later field, including OSV
 * at the end.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

/**
 * ステータス変更（解約）要求（3202）。
 * 順序は1～34で、同系列の DepositRequestDto（3203）と同じ並び。PAM と PLM は交互に並ぶ。
 */
public class SecessionRequestDto extends _RequestDto {
	private static final long serialVersionUID = -849013645530481747L;

	@NDtoFieldOrder(order = 1)
	public String BDRV;
	
	@NDtoFieldOrder(order = 2)
	public String APID;
	
	@NDtoFieldOrder(order = 3)
	public String MOCD;
	
	@NDtoFieldOrder(order = 4)
	public String CACD;
	
	@NDtoFieldOrder(order = 5)
	public String IAPV;
	
	@NDtoFieldOrder(order = 6)
	public String MTII;
	
	@NDtoFieldOrder(order = 7)
	public String MTNO;
	
	@NDtoFieldOrder(order = 8)
	public String TRTY;
	
	/**
	 * PASS is at place 9 here, after MTNO at 7 and TRTY at 8.
	 */
	@NDtoFieldOrder(order = 9)
	public String PASS;
	
	@NDtoFieldOrder(order = 10)
	public String CID;
	
	@NDtoFieldOrder(order = 11)
	public String CTY;
	
	@NDtoFieldOrder(order = 12)
	public String MFDY;
	
	@NDtoFieldOrder(order = 13)
	public String APVR;
	
	@NDtoFieldOrder(order = 14)
	public String STFG;
	
	@NDtoFieldOrder(order = 15)
	public String CIDY;
	
	@NDtoFieldOrder(order = 16)
	public String EMFL;
	
	@NDtoFieldOrder(order = 17)
	public String CHMF;
	
	@NDtoFieldOrder(order = 18)
	public String ACFL;
	
	@NDtoFieldOrder(order = 19)
	public String ACMF;
	
	@NDtoFieldOrder(order = 20)
	public String EMAM;
	
	@NDtoFieldOrder(order = 21)
	public String MLDY;
	
	@NDtoFieldOrder(order = 22)
	public String MTRNO;
	
	@NDtoFieldOrder(order = 23)
	public String MLOD;
	
	@NDtoFieldOrder(order = 24)
	public String PFLG;
	
	@NDtoFieldOrder(order = 25)
	public String CIDV;
	
	@NDtoFieldOrder(order = 26)
	public String PLDY;
	
	@NDtoFieldOrder(order = 27)
	public String PTRNO;
	
	/**
	 * Three PAM/PLM pairs take places 28 to 33, with each PAM directly before its PLM; a fourth
	 * pair would push OSV past 34.
	 */
	@NDtoFieldOrder(order = 28)
	public String PAM1;
	
	@NDtoFieldOrder(order = 29)
	public String PLM1;
	
	@NDtoFieldOrder(order = 30)
	public String PAM2;
	
	@NDtoFieldOrder(order = 31)
	public String PLM2;
	
	@NDtoFieldOrder(order = 32)
	public String PAM3;
	
	@NDtoFieldOrder(order = 33)
	public String PLM3;
	
	/**
	 * OSV is last here, while in AuthMemberRequestDto and IssueRequestDto it is followed by ICD
	 * and CII.
	 */
	@NDtoFieldOrder(order = 34)
	public String OSV;

}
