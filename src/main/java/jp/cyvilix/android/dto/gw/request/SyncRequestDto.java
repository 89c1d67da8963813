/*
 * Forty-three public String fields ordered 1 to 43, the largest layout in this package, with no
 * methods; every field is null until a caller sets it.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class SyncRequestDto extends _RequestDto {
	private static final long serialVersionUID = 1369220163267539156L;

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
	 * PASS at 9 follows the DepositRequestDto pattern rather than having CPW there, and RCAM comes
	 * at 10 without CCAM, whereas ChargeRequestDto has CCAM and RCAM at 10 and 11.
	 */
	@NDtoFieldOrder(order = 9)
	public String PASS;
	
	@NDtoFieldOrder(order = 10)
	public String RCAM;
	
	/**
	 * XPT, XMAM, XFPT and VPBD at orders 11 to 14 occur in no other request here, so every shared
	 * field after them, CID included, sits five or more places later than in DepositRequestDto,
	 * for example CID at 15 against 10.
	 */
	@NDtoFieldOrder(order = 11)
	public String XPT;
	
	@NDtoFieldOrder(order = 12)
	public String XMAM;
	
	@NDtoFieldOrder(order = 13)
	public String XFPT;
	
	@NDtoFieldOrder(order = 14)
	public String VPBD;
	
	@NDtoFieldOrder(order = 15)
	public String CID;
	
	@NDtoFieldOrder(order = 16)
	public String CTY;
	
	@NDtoFieldOrder(order = 17)
	public String MFDY;
	
	@NDtoFieldOrder(order = 18)
	public String APVR;
	
	@NDtoFieldOrder(order = 19)
	public String STFG;
	
	@NDtoFieldOrder(order = 20)
	public String CIDY;
	
	@NDtoFieldOrder(order = 21)
	public String EMFL;
	
	@NDtoFieldOrder(order = 22)
	public String CHMF;
	
	@NDtoFieldOrder(order = 23)
	public String ACFL;
	
	@NDtoFieldOrder(order = 24)
	public String ACMF;
	
	@NDtoFieldOrder(order = 25)
	public String EMAM;
	
	@NDtoFieldOrder(order = 26)
	public String CBDT;
	
	@NDtoFieldOrder(order = 27)
	public String ACTID;
	
	@NDtoFieldOrder(order = 28)
	public String MLDY;
	
	@NDtoFieldOrder(order = 29)
	public String MTRNO;
	
	@NDtoFieldOrder(order = 30)
	public String MLOD;
	
	@NDtoFieldOrder(order = 31)
	public String PFLG;
	
	@NDtoFieldOrder(order = 32)
	public String CIDV;
	
	@NDtoFieldOrder(order = 33)
	public String PLDY;
	
	@NDtoFieldOrder(order = 34)
	public String PTRNO;
	
	/**
	 * PAM1 to PAM3 and then PLM1 to PLM3 at orders 35 to 40 keep the grouped order of
	 * ChargeRequestDto, not the alternating one of DepositRequestDto.
	 */
	@NDtoFieldOrder(order = 35)
	public String PAM1;
	
	@NDtoFieldOrder(order = 36)
	public String PAM2;
	
	@NDtoFieldOrder(order = 37)
	public String PAM3;
	
	@NDtoFieldOrder(order = 38)
	public String PLM1;
	
	@NDtoFieldOrder(order = 39)
	public String PLM2;
	
	@NDtoFieldOrder(order = 40)
	public String PLM3;
	
	/**
	 * OSV, ICD and CII at 41 to 43 end the list, as in ChargeRequestDto.
	 */
	@NDtoFieldOrder(order = 41)
	public String OSV;
	
	@NDtoFieldOrder(order = 42)
	public String ICD;
	
	@NDtoFieldOrder(order = 43)
	public String CII;
	
}
