/*
 * Fills the first issue request as public strings tagged 1 to 13 with their sending place. The
 * first eight names and places also match RegistMemberRequestDto and SecessionRequestDto.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

/**
 * 初回発行要求（3102）。
 * 8番（TRTY）までは ReissueRequestDto と同じ並び。FRNO と PASS が9・10番に入るため、OSV、ICD、CII は11～13番となる。
 */
public class IssueRequestDto extends _RequestDto {
	private static final long serialVersionUID = 1806033497349573763L;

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
	
	/**
	 * FRNO is sent again as field 8 of IssueResultRequestDto.
	 */
	@NDtoFieldOrder(order = 9)
	public String FRNO;
	
	@NDtoFieldOrder(order = 10)
	public String PASS;
	
	@NDtoFieldOrder(order = 11)
	public String OSV;
	
	@NDtoFieldOrder(order = 12)
	public String ICD;
	
	@NDtoFieldOrder(order = 13)
	public String CII;

}
