/*
 * Names each step of the app's multi-step flows with an integer code and turns a stored code back
 * into its constant. Codes are grouped by flow in hundreds: 1xx for ISSSUE, 2xx REISSUE, 3xx
 * WITHDRAW, 4xx SECESSION, 5xx DEPOSIT, 6xx FORCE_SECESSION, 7xx CHARGE, 8xx SYNC, 9xx
 * EXCHANGE_MONEY, and 1001 for AUTO_CHARGE. The codes 0 and 1 cover the default and busy states.
 * The static block fills a SparseArray once at class load, so getValue is a keyed lookup instead
 * of a scan.
 */
package jp.cyvilix.android.constant.state;

import android.util.SparseArray;

public enum NAppState {

    // #######################################################################

    /** デフォルト */
    DEFAULT(0),

    /** 処理中（次画面へ遷移してはいけない状態）*/
    DOING(1),

    // #######################################################################

    /** 初回発行 未入力（NAppStateは未設定） */
    ISSSUE_01(101),

    /** 初回発行 入力済（発行前画面表示中） */
    ISSSUE_02(102),

    // #######################################################################

    /** 初回再発行 回収処理中（リカバリ処理開始前） */
    REISSUE_01(201),

    // #######################################################################

    /** 取り出し再発行 回収処理中（リカバリ処理開始前） */
    WITHDRAW_01(301),

    // #######################################################################

    /** 通常解約 未入力（NAppStateは未設定） */
    SECESSION_01(401),

    /** 通常解約 入力済（解約前画面表示中） */
    SECESSION_02(402),

    /** 通常解約 判定済（解約前画面表示中） */
    SECESSION_03(403),

    /** 通常解約 確定済（解約後画面表示中） */
    SECESSION_04(404),

    // #######################################################################

    /** 払い戻し 未入力（NAppStateは未設定） */
    DEPOSIT_01(501),

    /** 払い戻し 入力済（払い戻し前画面表示中） */
    DEPOSIT_02(502),

    /** 払い戻し 判定済（払い戻し前画面表示中） */
    DEPOSIT_03(503),

    /** 払い戻し 確定済（払い戻し後画面表示中） */
    DEPOSIT_04(504),

    /** 払い戻し リカバーしない（リカバリ実行後、NAppStateを設定しない） */
    DEPOSIT_05(505),

    // #######################################################################

    /** 強制解約 回収処理中（リカバリ処理開始前） */
    FORCE_SECESSION_01(601),

    // #######################################################################

    /** チャージ 実行中（通信処理完了後） */
    CHARGE_01(701),

    /** チャージ 処理中（リカバリ処理開始前） */
    CHARGE_02(702),

    // #######################################################################

    /** 同期 処理中（リカバリ処理開始前） */
    SYNC_01(801),

    /** 交換同期 処理中（リカバリ処理開始前） */
    SYNC_02(802),

    // #######################################################################

    /** 商品券交換 未入力（NAppStateは未設定） */
    EXCHANGE_MONEY_01(901),

    /** 商品券交換 入力済（商品券交換前画面・商品券交換後画面（選択してない）表示中） */
    EXCHANGE_MONEY_02(902),

    /** 商品券交換 選択済（商品券交換後画面（選択済）表示中） */
    EXCHANGE_MONEY_03(903),

    /** 商品券交換 回収処理中（リカバリ処理開始前） */
    EXCHANGE_MONEY_04(904),

    // #######################################################################

    /** 自動チャージ 判定済（自動チャージ６ヶ月以上経過メッセージ画面・自動チャージ設定前画面表示中） */
    AUTO_CHARGE_01(1001),

    // #######################################################################
    ;

    // #######################################################################

    private static final SparseArray<NAppState> stateKeyedMap = new SparseArray<NAppState>();

    // #######################################################################

    static {
        // Runs after every constant has been constructed, because enum constants are created
        // before later static initializers. Each code must be unique: a repeated code would
        // overwrite the earlier entry, and getValue would then return only the later constant.
        for (NAppState state : NAppState.values()) {
            stateKeyedMap.put(state.getState(), state);
        }
    }

    // #######################################################################

    private final int state;

    private NAppState(int state) {
        this.state = state;
    }

    /**
     * The value to persist; passing it back to getValue recovers the constant.
     */
    public final int getState() {
        return state;
    }

    /**
     * Returns null for a code with no constant. For example, getValue(402) gives SECESSION_02,
     * getValue(403) gives SECESSION_03, and getValue(999) gives null.
     */
    public static final NAppState getValue(int state) {
        return stateKeyedMap.get(state);
    }

}
