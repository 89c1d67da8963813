/*
 * Fills the nine common header fields of a gateway telegram as public strings, in places 1 to 9 as
 * NDtoFieldOrder sets them.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

/**
 * GW電文の共通ヘッダー部リクエスト。
 * 項目値は NGwRequestManager#bindHeaderData で設定する。
 */
public class HeaderRequestDto extends _RequestDto {
	private static final long serialVersionUID = 6056016002731636564L;

	@NDtoFieldOrder(order = 1)
	public String XHRV;
	
	@NDtoFieldOrder(order = 2)
	public String XCHID;
	
	@NDtoFieldOrder(order = 3)
	public String XTMID;
	
	@NDtoFieldOrder(order = 4)
	public String XFCID;
	
	@NDtoFieldOrder(order = 5)
	public String XTCID;
	
	@NDtoFieldOrder(order = 6)
	public String XTID;
	
	@NDtoFieldOrder(order = 7)
	public String XSDT;
	
	@NDtoFieldOrder(order = 8)
	public String XCID;
	
	/**
	 * EnrollStep describes the values of this field; its only constant, FIRST, has code "0".
	 */
	@NDtoFieldOrder(order = 9)
	public String XRTY;

}
