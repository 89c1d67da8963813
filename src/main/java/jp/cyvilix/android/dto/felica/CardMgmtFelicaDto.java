/*
 * Lays out the card-management record as card id, division, creation date, version and free space,
 * in NDtoFieldOrder sequence. The sizes total 8+1+2+2+3 = 16. Every field except freeSpace is
 * marked NPersistent.
 */
package jp.cyvilix.android.dto.felica;

import java.util.Date;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NFelicaMeta;
import jp.cyvilix.android.annotation.NPersistent;
import jp.cyvilix.android.helper.NPersistentManager.PersistentDataType;

/**
 * カード管理情報のDTOです。
 */
public class CardMgmtFelicaDto extends _FelicaDto {
	private static final long serialVersionUID = -6679860141930332249L;

	/**
	 * The only BCD field among these DTOs; identifiers in the other records are BIN.
	 */
	@NDtoFieldOrder(order = 1)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BCD, size = 8)
	@NPersistent(type = PersistentDataType.STRING)
	public String cardId;
	@NDtoFieldOrder(order = 2)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 1)
	@NPersistent(type = PersistentDataType.STRING)
	public String cardDiv;
	@NDtoFieldOrder(order = 3)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.DATE_YMD, size = 2)
	@NPersistent(type = PersistentDataType.DATE_YMD)
	public Date cardCreateDate;
	@NDtoFieldOrder(order = 4)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 2)
	@NPersistent(type = PersistentDataType.STRING)
	public String cardVersion;
	@NDtoFieldOrder(order = 5)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.FREE_SPACE, size = 3)
	public String freeSpace;

	// Public Method
	@Override
	public String getPersistentKey() {
		// Fixed key for the stored values; it reads FelicaCardMgmtDto, not the class name.
		return "jp.cyvilix.android.preferences.FelicaCardMgmtDto";
	}
}
