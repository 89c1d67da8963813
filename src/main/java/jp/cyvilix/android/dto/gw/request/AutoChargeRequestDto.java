/*
 * Plain data holder with twenty-one public String fields and no methods of its own; every field
 * stays null until a caller sets it, and each one carries an explicit NDtoFieldOrder number.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class AutoChargeRequestDto extends _RequestDto {
	/**
	 * If instances go through Java serialization, changing this value makes copies serialized
	 * earlier fail to read back.
	 */
	private static final long serialVersionUID = -1202218504309133465L;

	/**
	 * Orders run 1 to 21 in declaration order with no gaps or repeats; sibling requests put the
	 * same names at other positions, so check each number against its own class.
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
	public String MTNO;
	
	@NDtoFieldOrder(order = 8)
	public String CPW;
	
	@NDtoFieldOrder(order = 9)
	public String ACSC;
	
	@NDtoFieldOrder(order = 10)
	public String CID;
	
	@NDtoFieldOrder(order = 11)
	public String STFG;

	@NDtoFieldOrder(order = 12)
	public String CIDY;
	
	@NDtoFieldOrder(order = 13)
	public String EMFL;
	
	@NDtoFieldOrder(order = 14)
	public String CHMF;
	
	@NDtoFieldOrder(order = 15)
	public String ACFL;
	
	@NDtoFieldOrder(order = 16)
	public String ACMF;
	
	@NDtoFieldOrder(order = 17)
	public String MLDY;
	
	@NDtoFieldOrder(order = 18)
	public String MTRNO;
	
	@NDtoFieldOrder(order = 19)
	public String OSV;
	
	@NDtoFieldOrder(order = 20)
	public String ICD;
	
	@NDtoFieldOrder(order = 21)
	public String CII;
	
}
