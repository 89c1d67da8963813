/*
 * Nine public String fields ordered 1 to 9 with no behavior; the first eight match
 * ReissueRequestDto and WithdrawRequestDto at the same orders, and PNUM, found in no other request
 * here, takes order 9.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class SearchAddressRequestDto extends _RequestDto {
	private static final long serialVersionUID = 7720946581468747242L;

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
	
	@NDtoFieldOrder(order = 9)
	public String PNUM;

}
