/*
 * Forty public String fields ordered 1 to 40 with no methods, all null until set. Its first five
 * names, BDRV, APID, MOCD, CACD and IAPV, open eight of the request classes in this package at the
 * same orders 1 to 5.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class ChargeRequestDto extends _RequestDto {
	private static final long serialVersionUID = -4418462374755774041L;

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
	
	/**
	 * TRTY at order 8 shifts every later shared field by one compared with AutoChargeRequestDto,
	 * which has no TRTY: CPW is 9 here but 8 there.
	 */
	@NDtoFieldOrder(order = 8)
	public String TRTY;
	
	@NDtoFieldOrder(order = 9)
	public String CPW;
	
	@NDtoFieldOrder(order = 10)
	public String CCAM;
	
	@NDtoFieldOrder(order = 11)
	public String RCAM;
	
	@NDtoFieldOrder(order = 12)
	public String CID;
	
	@NDtoFieldOrder(order = 13)
	public String CTY;
	
	@NDtoFieldOrder(order = 14)
	public String MFDY;
	
	@NDtoFieldOrder(order = 15)
	public String APVR;
	
	@NDtoFieldOrder(order = 16)
	public String STFG;
	
	@NDtoFieldOrder(order = 17)
	public String CIDY;
	
	@NDtoFieldOrder(order = 18)
	public String EMFL;
	
	@NDtoFieldOrder(order = 19)
	public String CHMF;
	
	@NDtoFieldOrder(order = 20)
	public String ACFL;
	
	@NDtoFieldOrder(order = 21)
	public String ACMF;
	
	@NDtoFieldOrder(order = 22)
	public String EMAM;
	
	@NDtoFieldOrder(order = 23)
	public String CBDT;
	
	@NDtoFieldOrder(order = 24)
	public String ACTID;
	
	@NDtoFieldOrder(order = 25)
	public String MLDY;
	
	@NDtoFieldOrder(order = 26)
	public String MTRNO;
	
	@NDtoFieldOrder(order = 27)
	public String MLOD;
	
	@NDtoFieldOrder(order = 28)
	public String PFLG;
	
	@NDtoFieldOrder(order = 29)
	public String CIDV;
	
	@NDtoFieldOrder(order = 30)
	public String PLDY;
	
	@NDtoFieldOrder(order = 31)
	public String PTRNO;
	
	/**
	 * The PAM and PLM fields are grouped as PAM1 to PAM3 and then PLM1 to PLM3 at orders 32 to 37;
	 * DepositRequestDto alternates them, so PAM2 is 33 here but 30 there.
	 */
	@NDtoFieldOrder(order = 32)
	public String PAM1;
	
	@NDtoFieldOrder(order = 33)
	public String PAM2;
	
	@NDtoFieldOrder(order = 34)
	public String PAM3;
	
	@NDtoFieldOrder(order = 35)
	public String PLM1;
	
	@NDtoFieldOrder(order = 36)
	public String PLM2;
	
	@NDtoFieldOrder(order = 37)
	public String PLM3;
	
	/**
	 * OSV, ICD and CII close the list at 38 to 40, the same trailing trio found in
	 * AutoChargeRequestDto, ReissueRequestDto, SyncRequestDto and WithdrawRequestDto.
	 */
	@NDtoFieldOrder(order = 38)
	public String OSV;
	
	@NDtoFieldOrder(order = 39)
	public String ICD;
	
	@NDtoFieldOrder(order = 40)
	public String CII;
	
}
