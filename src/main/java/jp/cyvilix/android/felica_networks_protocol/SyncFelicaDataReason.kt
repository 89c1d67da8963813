/*
 * Why a FeliCa data sync runs, and whether that reason permits a retry.
 */
package jp.cyvilix.android.felica_networks_protocol

enum class SyncFelicaDataReason {
    Normal,                // その他
    TopRefresh,           // TOPリフレッシュ
    TransactionsRefresh;  // 利用履歴更新

    /**
     * Only the two refresh reasons allow a retry; Normal does not.
     */
    fun isRetryAvailability(): Boolean {
        return when (this) {
            Normal -> false
            TopRefresh -> true
            TransactionsRefresh -> true
        }
    }
}
