/*
 * Maps the point-information record as enabled flag, customer info, last use date, serial number
 * and free space, in NDtoFieldOrder sequence. The sizes are 1+1+2+2+10 = 16. All fields except
 * freeSpace are NPersistent.
 */
package jp.cyvilix.android.dto.felica;

import java.util.Date;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NFelicaMeta;
import jp.cyvilix.android.annotation.NPersistent;
import jp.cyvilix.android.helper.NPersistentManager.PersistentDataType;

/**
 * ポイント情報のDTOです。
 */
public class PointInfoFelicaDto extends _FelicaDto {
	// Private Const Field
	private static final long serialVersionUID = 2379496348937307680L;

	@NDtoFieldOrder(order = 1)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 1)
	@NPersistent(type = PersistentDataType.STRING)
	public String pointEnabledFlg;
	@NDtoFieldOrder(order = 2)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 1)
	@NPersistent(type = PersistentDataType.STRING)
	public String customerInfo;
	/**
	 * lastUseDate and serialNumber match MoneyUseFelicaDto's fields in type and size, but here
	 * they sit at orders 3 and 4 rather than 1 and 2.
	 */
	@NDtoFieldOrder(order = 3)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.DATE_YMD, size = 2)
	@NPersistent(type = PersistentDataType.DATE_YMD)
	public Date lastUseDate;
	@NDtoFieldOrder(order = 4)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 2)
	@NPersistent(type = PersistentDataType.STRING)
	public String serialNumber;
	@NDtoFieldOrder(order = 5)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.FREE_SPACE, size = 10)
	public String freeSpace;

	// Public Method
	@Override
	public String getPersistentKey() {
		// Fixed key; it differs from the class name.
		return "jp.cyvilix.android.preferences.FelicaPointInfoDto";
	}
}
