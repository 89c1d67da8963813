/*
 * Describes the usage record as last use date, serial number, last access date and free space, in
 * that order. The sizes are 2+2+2+10 = 16. Each field except freeSpace is marked NPersistent, the
 * dates as DATE_YMD and the serial as a string.
 */
package jp.cyvilix.android.dto.felica;

import java.util.Date;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NFelicaMeta;
import jp.cyvilix.android.annotation.NPersistent;
import jp.cyvilix.android.helper.NPersistentManager.PersistentDataType;

/**
 * 利用情報のDTOです。
 */
public class MoneyUseFelicaDto extends _FelicaDto {
	// Private Const Field
	private static final long serialVersionUID = 8605506573823025357L;

	@NDtoFieldOrder(order = 1)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.DATE_YMD, size = 2)
	@NPersistent(type = PersistentDataType.DATE_YMD)
	public Date lastUseDate;
	@NDtoFieldOrder(order = 2)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 2)
	@NPersistent(type = PersistentDataType.STRING)
	public String serialNumber;
	@NDtoFieldOrder(order = 3)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.DATE_YMD, size = 2)
	@NPersistent(type = PersistentDataType.DATE_YMD)
	public Date lastAccessDate;
	/**
	 * Takes the 10 left after the three fields use 6 of the 16.
	 */
	@NDtoFieldOrder(order = 4)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.FREE_SPACE, size = 10)
	public String freeSpace;

	// Public Method
	@Override
	public String getPersistentKey() {
		// Fixed key; it differs from the class name.
		return "jp.cyvilix.android.preferences.FelicaMoneyUseDto";
	}
}
