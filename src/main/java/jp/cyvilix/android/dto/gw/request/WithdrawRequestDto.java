/*
 * Thirteen public String fields ordered 1 to 13 with no behavior. It matches ReissueRequestDto
 * through SUNO at 9, then adds OLPW at 10, which no other request carries, before OSV, ICD and
 * CII.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class WithdrawRequestDto extends _RequestDto {
	private static final long serialVersionUID = -8179145309381733265L;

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
	public String OLPW;
	
	@NDtoFieldOrder(order = 11)
	public String OSV;
	
	@NDtoFieldOrder(order = 12)
	public String ICD;
	
	@NDtoFieldOrder(order = 13)
	public String CII;

}
