/*
 * Describes one card-information record field by field. NDtoFieldOrder fixes the order,
 * NFelicaMeta gives each field's data type and size, and NPersistent marks which fields are kept
 * under the key from getPersistentKey. The sizes add up to 1+2+1+1+1+1+9 = 16.
 */
package jp.cyvilix.android.dto.felica;

import java.util.Date;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NFelicaMeta;
import jp.cyvilix.android.annotation.NPersistent;
import jp.cyvilix.android.helper.NPersistentManager.PersistentDataType;

/**
 * カード情報のDTOです。
 */
public class CardInfoFelicaDto extends _FelicaDto {
	// Private Const Field
	private static final long serialVersionUID = 5654117060497417138L;

	@NDtoFieldOrder(order = 1)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 1)
	@NPersistent(type = PersistentDataType.STRING)
	public String cardStatus;
	@NDtoFieldOrder(order = 2)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.DATE_YMD, size = 2)
	@NPersistent(type = PersistentDataType.DATE_YMD)
	public Date cardEnableDate;
	@NDtoFieldOrder(order = 3)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 1)
	@NPersistent(type = PersistentDataType.STRING)
	public String cardEnableFlg;
	@NDtoFieldOrder(order = 4)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 1)
	@NPersistent(type = PersistentDataType.STRING)
	public String chargeUnitFlg;
	@NDtoFieldOrder(order = 5)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 1)
	@NPersistent(type = PersistentDataType.STRING)
	public String autoChargeEnableFlg;
	@NDtoFieldOrder(order = 6)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 1)
	@NPersistent(type = PersistentDataType.STRING)
	public String autoChargeUnitFlg;
	/**
	 * Fills what the other fields leave of the 16. It has no NPersistent, so it is the only field
	 * here not marked for storage.
	 */
	@NDtoFieldOrder(order = 7)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.FREE_SPACE, size = 9)
	public String freeSpace;

	// Public Method
	@Override
	public String getPersistentKey() {
		// The key differs from the class name, so renaming the class does not change it.
		return "jp.cyvilix.android.preferences.FelicaCardInfoDto";
	}
}
