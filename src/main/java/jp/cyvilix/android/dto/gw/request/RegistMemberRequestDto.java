/*
 * Fills the member registration request as public strings tagged 1 to 21 with their sending place.
 * A new field needs a place of its own, and any fields after it must be renumbered so the sequence
 * stays unbroken.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

/**
 * データキャリアモバイル会員登録要求。
 * 順序は1～21。8番（TRTY）までは SearchAddressRequestDto と同じ並びで、会員情報がその後に続く。
 */
public class RegistMemberRequestDto extends _RequestDto {
	private static final long serialVersionUID = -5394817766609213911L;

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
	 * Member details start here at place 9 and run through PWD at place 21.
	 */
	@NDtoFieldOrder(order = 9)
	public String CNM;
	
	@NDtoFieldOrder(order = 10)
	public String CKNM;
	
	@NDtoFieldOrder(order = 11)
	public String PNUM;
	
	@NDtoFieldOrder(order = 12)
	public String CADR1;
	
	@NDtoFieldOrder(order = 13)
	public String CADR2;
	
	@NDtoFieldOrder(order = 14)
	public String CADR3;
	
	@NDtoFieldOrder(order = 15)
	public String CTEL;
	
	@NDtoFieldOrder(order = 16)
	public String CSEX;
	
	@NDtoFieldOrder(order = 17)
	public String CBIR;
	
	@NDtoFieldOrder(order = 18)
	public String COCD;
	
	@NDtoFieldOrder(order = 19)
	public String DMFLG;
	
	@NDtoFieldOrder(order = 20)
	public String MADR;
	
	/**
	 * PWD is the last place; the request has no OSV, ICD or CII fields, unlike the issue request.
	 */
	@NDtoFieldOrder(order = 21)
	public String PWD;

}
