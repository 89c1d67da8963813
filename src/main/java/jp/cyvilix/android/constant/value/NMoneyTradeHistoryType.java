/*
 * Maps three-digit transaction-history codes to display labels. Several codes share a label: "092"
 * and "094" both use the sync label as SYNC_1 and SYNC_2. So the code, not the label, identifies
 * an entry. getValue scans values() in declaration order and returns null for an unknown or null
 * code.
 */
package jp.cyvilix.android.constant.value;

import jp.cyvilix.android.R;
import jp.cyvilix.android.util.NAppUtil;

/**
 * 取引履歴明細で用いる取引区分。
 */
public enum NMoneyTradeHistoryType {

    /** 引出(=移行・消去) */
    DEVICE_CHANGE(R.string.val_history_withdraw, "053"),

    /** 支払(=決済) */
    PAYMENT(R.string.val_history_pay, "071"),

    /** 同期 */
    SYNC_1(R.string.val_history_sync, "092"), SYNC_2(R.string.val_history_sync, "094"),

    /** チャージ・チャージ同期 */
    CHARGE_1(R.string.val_history_charge, "111"), CHARGE_SYNC_1(R.string.val_history_charge_sync, "112"),
    CHARGE_2(R.string.val_history_charge, "115"), CHARGE_SYNC_2(R.string.val_history_charge_sync, "116"),

    /** 両替・両替同期 */
    EXCHANGE_MONEY_1(R.string.val_history_exchange_money, "131"), EXCHANGE_MONEY_2(R.string.val_history_exchange_money,
            "133"),

    /** おまかせチャージ */
    AUTO_CHARGE(R.string.val_history_auto_charge, "119");

    private final String name;
    private final String div;

    private NMoneyTradeHistoryType(int nameResId, String div) {
        this.name = NAppUtil.getResourceString(nameResId);
        this.div = div;
    }

    public final String getName() {
        return name;
    }

    public final String getDiv() {
        return div;
    }

    /**
     * Returns the constant rather than its label. For example, getValue("119") gives AUTO_CHARGE
     * and the caller reads getName() from it; check for null first.
     */
    public static NMoneyTradeHistoryType getValue(String div) {
        for (NMoneyTradeHistoryType i : values()) {
            if (i.getDiv().equals(div)) {
                return i;
            }
        }
        return null;
    }

}
