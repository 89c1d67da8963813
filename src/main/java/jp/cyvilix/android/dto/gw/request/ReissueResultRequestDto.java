/*
 * Nine public String fields with no behavior: the seven-field prefix shared with
 * ChargeResultRequestDto at 1 to 7, then SUNO and FLMT at 8 and 9, exactly as in
 * WithdrawResultRequestDto.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class ReissueResultRequestDto extends _RequestDto {
	private static final long serialVersionUID = 2933039508610723079L;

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
