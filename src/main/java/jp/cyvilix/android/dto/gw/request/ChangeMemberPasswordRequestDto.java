/*
 * Nine public String fields with no behavior; orders 1 to 7 and 9 match
 * ChangeMemberMailAddressRequestDto, and only order 8 differs, holding CLPW in place of CMAD.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class ChangeMemberPasswordRequestDto extends _RequestDto {
	private static final long serialVersionUID = -5412250197633939154L;

	@NDtoFieldOrder(order = 1)
	public String BDRV;
	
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
	public String CLPW;
	
	@NDtoFieldOrder(order = 9)
	public String OSV;
}
