/*
 * Fills the first issue result request as public strings tagged 1 to 9. Places 1 to 7 hold
 * R-prefixed fields, unlike the A-prefixed opening of the other requests.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

/**
 * 初回発行結果要求（5302）。
 * 1～7番は結果要求共通の並び。ReissueResultRequestDto の SUNO の位置（8番）に FRNO が入る。
 */
public class IssueResultRequestDto extends _RequestDto {
	private static final long serialVersionUID = -2574477020952498305L;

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
	public String FRNO;
	
	@NDtoFieldOrder(order = 9)
	public String FLMT;

}
