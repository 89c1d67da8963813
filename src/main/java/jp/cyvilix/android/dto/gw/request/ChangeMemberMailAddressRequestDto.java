/*
 * Nine public String fields ordered 1 to 9, with no behavior of its own.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class ChangeMemberMailAddressRequestDto extends _RequestDto {
	private static final long serialVersionUID = 3241656604478263289L;

	@NDtoFieldOrder(order = 1)
	public String BDRV;
	
	/**
	 * CID sits at order 2 here, straight after BDRV, while ChargeRequestDto puts it at 12; this
	 * layout equals ChangeMemberPasswordRequestDto except for CMAD at order 8.
	 */
	@NDtoFieldOrder(order = 2)
	public String CID;
	
	@NDtoFieldOrder(order = 3)
	public String APID;
	
	@NDtoFieldOrder(order = 4)
	public String MOCD;
	
	@NDtoFieldOrder(order = 5)
	public String CACD;
	
	@NDtoFieldOrder(order = 6)
	public String IAPV;
	
	@NDtoFieldOrder(order = 7)
	public String PASS;
	
	@NDtoFieldOrder(order = 8)
	public String CMAD;
	
	@NDtoFieldOrder(order = 9)
	public String OSV;
}
