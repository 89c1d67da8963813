/*
 * Names each recovery or forced secession job and ties it to an Android id resource that serves as
 * its event id; getValue turns an event id back into the job.
 */
package jp.cyvilix.android.constant.state;

import jp.cyvilix.android.R;

public enum NRecoverType {

    // #######################################################################

    /** 初回発行リカバリ処理 */
    ISSUE_RECOVER(R.id.issue_recover_event),

    /** 初回再発行リカバリ処理 */
    REISSUE_RECOVER(R.id.reissue_recover_event),

    /** 取り出し再発行リカバリ処理 */
    WITHDRAW_RECOVER(R.id.withdraw_recover_event),

    /** チャージリカバリ処理 */
    CHARGE_RECOVER(R.id.charge_recover_event),

    /** 同期リカバリ処理 */
    SYNC_RECOVER(R.id.sync_recover_event),

    /** 交換同期リカバリ処理 */
    EXCHANGE_SYNC_RECOVER(R.id.exchange_sync_recover_event),

    /** 通常解約リカバリ処理 */
    SECESSION_RECOVER(R.id.secession_recover_event),

    /** 払い戻しリカバリ処理 */
    DEPOSIT_RECOVER(R.id.deposit_recover_event),

    /** 強制解約リカバリ処理 */
    FORCE_SECESSION_RECOVER(R.id.force_secession_recover_event),

    /** 強制解約 */
    FORCE_SECESSION(R.id.force_secession_event),

    // #######################################################################
    ;

    // #######################################################################

    private final int eventId;

    // #######################################################################

    private NRecoverType(int eventId) {
        this.eventId = eventId;
    }

    // #######################################################################

    public final int getEventId() {
        // The id to pass to getValue to get this constant back.
        return eventId;
    }

    // #######################################################################

    public static final NRecoverType getValue(int eventId) {
        // Scans values() in declaration order and returns the first constant whose id matches. An
        // id that belongs to none of them gives null, so callers must check the result.
        for (NRecoverType type : NRecoverType.values()) {
            if (type.getEventId() == eventId) {
                return type;
            }
        }

        return null;
    }

}
