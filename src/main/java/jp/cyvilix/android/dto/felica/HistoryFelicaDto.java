/*
 * Maps one transaction-history record as division, amount, balance, a date with minutes, serial
 * number and free space. The sizes are 1+4+4+4+2+1 = 16. No field carries NPersistent.
 */
package jp.cyvilix.android.dto.felica;

import java.util.Date;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NFelicaMeta;

/**
 * 取引履歴のDTOです。
 */
public class HistoryFelicaDto extends _FelicaDto {
	private static final long serialVersionUID = -1548028511102523579L;

	@NDtoFieldOrder(order = 1)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 1)
	public String tradeDiv;
	@NDtoFieldOrder(order = 2)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 4)
	public String tradeAmount;
	@NDtoFieldOrder(order = 3)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 4)
	public String moneyBalance;
	/**
	 * Uses DATE_YMDHM with size 4, where the date-only fields in the other records use DATE_YMD
	 * with size 2.
	 */
	@NDtoFieldOrder(order = 4)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.DATE_YMDHM, size = 4)
	public Date useDate;
	@NDtoFieldOrder(order = 5)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 2)
	public String serialNumber;
	@NDtoFieldOrder(order = 6)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.FREE_SPACE, size = 1)
	public String freeSpace;

	// Public Method
	@Override
	public String getPersistentKey() {
		// Gives no storage key: any call throws IllegalArgumentException.
		throw new IllegalArgumentException();
	}
}
