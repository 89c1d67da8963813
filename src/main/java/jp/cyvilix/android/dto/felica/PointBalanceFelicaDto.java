/*
 * Lays out three balance-and-period pairs, each a size-3 BIN balance followed by a size-2 DATE_YMD
 * period, then a size-1 free space: 3×(3+2)+1 = 16. NDtoFieldOrder numbers them 1 to 6, so balance
 * n sits at order 2n−1 and its period at 2n.
 */
package jp.cyvilix.android.dto.felica;

import java.util.Date;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NFelicaMeta;
import jp.cyvilix.android.annotation.NPersistent;
import jp.cyvilix.android.helper.NPersistentManager.PersistentDataType;

/**
 * ポイント残高のDTOです。
 */
public class PointBalanceFelicaDto extends _FelicaDto {
	private static final long serialVersionUID = 5093350974040088139L;

	@NDtoFieldOrder(order = 1)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 3)
	@NPersistent(type = PersistentDataType.STRING)
	public String pointBalance1;
	@NDtoFieldOrder(order = 2)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.DATE_YMD, size = 2)
	@NPersistent(type = PersistentDataType.DATE_YMD)
	public Date pointPeriod1;
	@NDtoFieldOrder(order = 3)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 3)
	@NPersistent(type = PersistentDataType.STRING)
	public String pointBalance2;
	@NDtoFieldOrder(order = 4)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.DATE_YMD, size = 2)
	@NPersistent(type = PersistentDataType.DATE_YMD)
	public Date pointPeriod2;
	@NDtoFieldOrder(order = 5)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.BIN, size = 3)
	@NPersistent(type = PersistentDataType.STRING)
	public String pointBalance3;
	@NDtoFieldOrder(order = 6)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.DATE_YMD, size = 2)
	@NPersistent(type = PersistentDataType.DATE_YMD)
	public Date pointPeriod3;
	/**
	 * The only field without NPersistent. A fourth pair would need 5 more, and only this 1
	 * remains.
	 */
	@NDtoFieldOrder(order = 7)
	@NFelicaMeta(dataType = NFelicaMeta.DataType.FREE_SPACE, size = 1)
	public String freeSpace;

	// Public Method
	@Override
	public String getPersistentKey() {
		// Fixed storage key covering all six balance and period fields.
		return "jp.cyvilix.android.preferences.FelicaPointBalanceDto";
	}
}
