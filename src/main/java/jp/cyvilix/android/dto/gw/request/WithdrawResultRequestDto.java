/*
 * Nine public String fields ordered 1 to 9 with no behavior, matching ReissueResultRequestDto name
 * for name and order for order: the shared seven-field result prefix, then SUNO and FLMT.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class WithdrawResultRequestDto extends _RequestDto {
	private static final long serialVersionUID = -1590826589364441949L;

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
	public String SUNO;
	
	@NDtoFieldOrder(order = 9)
	public String FLMT;

}
