/*
 * Fills the fields of the state-change authentication request as public strings. Each field is
 * tagged through NDtoFieldOrder with its 1-based place in the sent order, running 1 to 11 with no
 * gaps.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

/**
 * 状態変更認証処理要求（1401）。解約・払戻・強制解約で共用する。
 * MTNO を持たないため、TRTY は7番、PASS は8番となる。
 */
public class AuthMemberRequestDto extends _RequestDto {
	private static final long serialVersionUID = 3375399814547853980L;

	/**
	 * Places 1 to 6 carry the same names as in the issue, secession and member registration
	 * requests.
	 */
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
	public String TRTY;
	
	@NDtoFieldOrder(order = 8)
	public String PASS;
	
	@NDtoFieldOrder(order = 9)
	public String OSV;
	
	@NDtoFieldOrder(order = 10)
	public String ICD;
	
	@NDtoFieldOrder(order = 11)
	public String CII;

}
