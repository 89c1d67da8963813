/*
 * Nine public String fields ordered 1 to 9 with no behavior; the first seven match
 * ChargeResultRequestDto name for name and order for order, and ACFL and ACMF follow at 8 and 9.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class AutoChargeResultRequestDto extends _RequestDto {
	private static final long serialVersionUID = 7543940324225617344L;

	@NDtoFieldOrder(order = 1)
	public String BDRV;
	
	@NDtoFieldOrder(order = 2)
	public String RCDT;
	
	@NDtoFieldOrder(order = 3)
	public String RMTI;
	
	@NDtoFieldOrder(order = 4)
	public String RMNO;
	
	@NDtoFieldOrder(order = 5)
	public String RTTY;
	
	@NDtoFieldOrder(order = 6)
	public String MRCD;
	
	@NDtoFieldOrder(order = 7)
	public String MRSC;
	
	@NDtoFieldOrder(order = 8)
	public String ACFL;
	
	@NDtoFieldOrder(order = 9)
	public String ACMF;
}
