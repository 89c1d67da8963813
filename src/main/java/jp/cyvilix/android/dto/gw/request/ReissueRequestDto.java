/*
 * Twelve public String fields ordered 1 to 12 with no behavior. The layout equals
 * WithdrawRequestDto except that WithdrawRequestDto inserts OLPW at 10, which pushes OSV, ICD and
 * CII one place later.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class ReissueRequestDto extends _RequestDto {
	private static final long serialVersionUID = 7062415083039906787L;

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
	public String SUNO;
	
	@NDtoFieldOrder(order = 10)
	public String OSV;
	
	@NDtoFieldOrder(order = 11)
	public String ICD;
	
	@NDtoFieldOrder(order = 12)
	public String CII;

}
