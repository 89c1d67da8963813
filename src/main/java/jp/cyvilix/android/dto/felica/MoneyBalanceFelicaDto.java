/*
 * Holds balance, cash-back and execute id as strings for storage only. With no NFelicaMeta or
 * NDtoFieldOrder, no card layout is declared for them.
 */
package jp.cyvilix.android.dto.felica;

import jp.cyvilix.android.annotation.NPersistent;
import jp.cyvilix.android.helper.NPersistentManager.PersistentDataType;

/**
 * 残高のDTOです。
 */
public class MoneyBalanceFelicaDto extends _FelicaDto {
	// Private Const Field
	private static final long serialVersionUID = -299518692979552484L;

	@NPersistent(type = PersistentDataType.STRING)
	public String moneyBalance;
	@NPersistent(type = PersistentDataType.STRING)
	public String cashBack;
	@NPersistent(type = PersistentDataType.STRING)
	public String executeId;

	// Public Method
	@Override
	public String getPersistentKey() {
		// Fixed key for these stored values.
		return "jp.cyvilix.android.preferences.FelicaMoneyBalanceDto";
	}
}
