/*
 * Twelve public String fields ordered 1 to 12 with no behavior. It carries PLM1 to PLM3 at orders
 * 9 to 11 but none of the PAM fields, and IFFL at 7 appears in no other request here.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class NotificationRequestDto extends _RequestDto {
	private static final long serialVersionUID = -6252228203560734168L;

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
	public String IFFL;
	
	@NDtoFieldOrder(order = 8)
	public String CID;
	
	@NDtoFieldOrder(order = 9)
	public String PLM1;
	
	@NDtoFieldOrder(order = 10)
	public String PLM2;
	
	@NDtoFieldOrder(order = 11)
	public String PLM3;
	
	@NDtoFieldOrder(order = 12)
	public String OSV;

}
