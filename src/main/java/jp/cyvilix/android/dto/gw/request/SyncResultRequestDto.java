/*
 * Seven public String fields ordered 1 to 7 with no behavior, identical in names and orders to
 * ChargeResultRequestDto; neither class extends the other, so a change to one leaves the other as
 * it is.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class SyncResultRequestDto extends _RequestDto {
	private static final long serialVersionUID = -6996555750930589165L;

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
	
}
