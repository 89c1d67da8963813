/*
 * Turns failures reported by the FeliCa Networks MFC library into one sealed error type that can
 * be logged, shown and passed through an Android Parcel. The companion's handle functions take a
 * FelicaException, a finish status, an error-occurred type or an activate-FeliCa id, and map it
 * through a fixed table to a subclass. Inputs that match no entry fall back to Unknown. Each
 * subclass carries a numeric id or status that errorCode() turns into a prefixed code string, and
 * needsRecovery and errorDescription() are derived from that code or from the subclass. The
 * mutable cardId can be set after creation and only changes the text of FnsError descriptions.
 */
package jp.cyvilix.android.felica_networks_protocol.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.felicanetworks.mfc.AppInfo
import com.felicanetworks.mfc.FelicaException
import java.text.MessageFormat
import jp.cyvilix.android.felica_networks_protocol.common.DLog
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.felica_networks_protocol.common.localizedError

/**
 * FeliCa ネットワークエラー
 */
sealed class FelicaNetworksError : FelicaNetworksErrorCardInfo, Parcelable {
    companion object {
        /**
         * Prefix for every code built from an id; the id is zero-padded to two digits after it.
         */
        private const val NORMAL_ERROR_CODE_PREFIX = "FNYE"
        /**
         * Prefix for codes built from an FnsError status, which is appended without padding.
         */
        private const val FNS_ERROR_CODE_PREFIX = "FNS"

        /**
         * Log tag shared by all handle functions; it is the simple class name
         * "FelicaNetworksError".
         */
        private val tag: String = FelicaNetworksError::class.java.simpleName

        /**
         * FeliCa Networks API エラー処理
         */
        fun handleException(exception: Exception): FelicaNetworksError {
            DLog(tag, "Handle Exception, Start. Exception: $exception")
            // Only FelicaException is inspected. Any other exception becomes Unknown and skips the
            // inner pair of log lines.
            val error: FelicaNetworksError = when (exception) {
                is FelicaException -> {
                    val id = exception.id
                    val type = exception.type
                    DLog(tag, "Handle Felica Exception, Start. Id: $id, Type: $type")

                    // The library's type chooses the subclass, and the number passed in decides
                    // the code. For example, type 2 gives FelicaExceptionError(11), whose
                    // errorCode() is "FNYE11". Types not listed here, such as 4 or 10, give
                    // Unknown, which reports "FNYE06".
                    val e: FelicaNetworksError = when (type) {
                        1 -> FelicaExceptionError(10)
                        2 -> FelicaExceptionError(11)
                        3 -> FelicaExceptionError(15)
                        5 -> FelicaExceptionError(9)
                        6 -> FelicaExceptionError(27)
                        7 -> FelicaExceptionError(28)
                        8 -> FelicaExceptionError(19)
                        9 -> FelicaExceptionError(21)
                        // Types 11 and 12 share the ServiceNotFound class but keep separate ids.
                        // Callers can test the class and still see the distinct codes "FNYE31" and
                        // "FNYE32".
                        11 -> ServiceNotFound(31)
                        12 -> ServiceNotFound(32)
                        13 -> FelicaExceptionError(33)
                        // Type 14 is the only case that also reads the exception id: id 5 gives
                        // code "FNYE34", and any other id gives "FNYE23".
                        14 -> if (id == 5) FelicaExceptionError(34) else FelicaExceptionError(23)
                        20 -> FelicaExceptionError(22)
                        24 -> FelicaExceptionError(12)
                        25 -> FelicaExceptionError(13)
                        26 -> FelicaExceptionError(14)
                        27 -> FelicaExceptionError(20)
                        28 -> FelicaExceptionError(25)
                        // Types 31 and 55 return singletons whose codes come from their fixed ids,
                        // giving "FNYE29" and "FNYE30".
                        31 -> NotFormatted
                        32 -> FelicaExceptionError(17)
                        35 -> FelicaExceptionError(24)
                        38 -> FelicaExceptionError(16)
                        42 -> FelicaExceptionError(7)
                        44 -> FelicaExceptionError(26)
                        47 -> FelicaExceptionError(18)
                        49 -> FelicaExceptionError(8)
                        55 -> IsLocked
                        else -> Unknown
                    }

                    DLog(tag, "Handle Felica Exception, End. Error: $e")
                    e
                }
                else -> Unknown
            }

            return error
        }

        /**
         * FeliCa Networks API 異常終了時処理
         */
        fun handleFinishStatus(status: Int): FelicaNetworksError? {
            DLog(tag, "Handle Status, Status: $status")

            // Zero is treated as success and yields null. Every other value, negative ones
            // included, becomes the status of a new FnsError, so 9401 becomes code "FNS9401".
            return when (status) {
                0 -> null
                else -> FnsError(status)
            }
        }

        /**
         * FeliCa Networks API エラー発生時処理
         */
        fun handleErrorOccurred(type: Int, msg: String?): FelicaNetworksError {
            DLog(tag, "Handle Error Occurred, Start. Type: $type, Msg: $msg")

            // msg is only logged, and the result depends on type alone. For example, type 3 gives
            // FscEventError(35), whose code "FNYE35" makes needsRecovery true.
            val e: FelicaNetworksError = when (type) {
                1 -> FscEventError(43)
                2 -> FscEventError(41)
                3 -> FscEventError(35)
                4 -> FscEventError(42)
                else -> Unknown
            }

            DLog(tag, "Handle Error Occurred, End. Error: $e")
            return e
        }

        /**
         * FeliCa Activate Felica API エラー発生時処理
         */
        fun handleActivateFelicaError(
            id: Int,
            msg: String?,
            appInfo: AppInfo?
        ): FelicaNetworksError {
            DLog(
                tag,
                "Handle Felica Activate Felica Error, Start. Id: $id, Msg: $msg, AppInfo: $appInfo"
            )

            // msg and appInfo are only logged. Id 7 maps to the ConflictsWithOtherApp singleton
            // (code "FNYE36"). Id 3 gives ActivateFelicaError(35), the same code "FNYE35" that the
            // type-3 error-occurred path produces, so code-based checks treat both alike.
            val e: FelicaNetworksError = when (id) {
                1 -> ActivateFelicaError(40)
                3 -> ActivateFelicaError(35)
                4 -> ActivateFelicaError(37)
                7 -> ConflictsWithOtherApp
                8 -> ActivateFelicaError(38)
                9 -> ActivateFelicaError(39)
                else -> Unknown
            }
            DLog(tag, "Handle Felica Activate Felica Error, End. Error: $e")
            return e
        }

        /**
         * ステータスコードからエラーコードをフォーマット
         */
        private fun formatFNSErrorCode(status: Int): String {
            // No padding or sign handling is applied: status 1135 gives "FNS1135" and -1 gives
            // "FNS-1".
            return "$FNS_ERROR_CODE_PREFIX$status"
        }

        /**
         * ステータスコードからエラーコードをフォーマット
         */
        private fun formatNormalErrorCode(errorCodeSuffix: Int): String {
            // The prefix is joined first and the result is used as the format string. So 7 becomes
            // "FNYE07", 34 stays "FNYE34" and 100 grows to "FNYE100".
            return "$NORMAL_ERROR_CODE_PREFIX%02d".format(errorCodeSuffix)
        }
    }

    /**
     * No writeToParcel here writes this field, so a value read back from a Parcel starts with
     * null. On the singleton objects it is one shared field, so setting it on Unknown changes it
     * for every holder of Unknown. It is outside the data classes' constructors, so their equals
     * and hashCode ignore it.
     */
    override var cardId: String? = null

    // region 通常エラー
    /**
     * 非対応エラー
     */
    object NotSupported : FelicaNetworksError(), Parcelable {
        /**
         * Read by errorCode(), giving "FNYE01". It is not written to the Parcel, since the object
         * itself is the value.
         */
        val id: Int
            get() = 1

        /**
         * Zero means the parcelled data holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * A placeholder int is written so that the matching readInt in CREATOR consumes exactly
         * what was written. This keeps later values in the same Parcel aligned.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotSupported> = object : Parcelable.Creator<NotSupported> {
            override fun createFromParcel(parcel: Parcel): NotSupported {
                return parcel.let {
                    // The int is read only to advance the Parcel. The singleton is returned so
                    // that checks such as this == NotConnectedToInternetError keep matching after
                    // unparceling.
                    parcel.readInt()
                    NotSupported
                }
            }

            override fun newArray(size: Int): Array<NotSupported?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * MFC バージョンエラー
     */
    object MfcVersionError : FelicaNetworksError(), Parcelable {
        /**
         * Gives code "FNYE02".
         */
        val id: Int
            get() = 2

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MfcVersionError> =
            object : Parcelable.Creator<MfcVersionError> {
                override fun createFromParcel(parcel: Parcel): MfcVersionError {
                    return parcel.let {
                        parcel.readInt()
                        MfcVersionError
                    }
                }

                override fun newArray(size: Int): Array<MfcVersionError?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * FeliCa サービス接続エラー
     */
    object FelicaServiceConnectError : FelicaNetworksError(), Parcelable {
        /**
         * Id 0 gives "FNYE00" through the two-digit padding.
         */
        val id: Int
            get() = 0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FelicaServiceConnectError> =
            object : Parcelable.Creator<FelicaServiceConnectError> {
                override fun createFromParcel(parcel: Parcel): FelicaServiceConnectError {
                    return parcel.let {
                        parcel.readInt()
                        FelicaServiceConnectError
                    }
                }

                override fun newArray(size: Int): Array<FelicaServiceConnectError?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * サービス接続エラー
     */
    object FscServiceConnectError : FelicaNetworksError(), Parcelable {
        /**
         * Gives code "FNYE03".
         */
        val id: Int
            get() = 3

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FscServiceConnectError> =
            object : Parcelable.Creator<FscServiceConnectError> {
                override fun createFromParcel(parcel: Parcel): FscServiceConnectError {
                    return parcel.let {
                        parcel.readInt()
                        FscServiceConnectError
                    }
                }

                override fun newArray(size: Int): Array<FscServiceConnectError?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * インターネット未接続
     */
    object NotConnectedToInternetError : FelicaNetworksError(), Parcelable {
        /**
         * Gives code "FNYE04". needsRecovery tests this object directly rather than by its code.
         */
        val id: Int
            get() = 4

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotConnectedToInternetError> =
            object : Parcelable.Creator<NotConnectedToInternetError> {
                override fun createFromParcel(parcel: Parcel): NotConnectedToInternetError {
                    return parcel.let {
                        parcel.readInt()
                        NotConnectedToInternetError
                    }
                }

                override fun newArray(size: Int): Array<NotConnectedToInternetError?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * ビジーエラー
     */
    object Busy : FelicaNetworksError(), Parcelable {
        /**
         * Gives code "FNYE05".
         */
        val id: Int
            get() = 5

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Busy> = object : Parcelable.Creator<Busy> {
            override fun createFromParcel(parcel: Parcel): Busy {
                return parcel.let {
                    parcel.readInt()
                    Busy
                }
            }

            override fun newArray(size: Int): Array<Busy?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 不明なエラー
     */
    object Unknown : FelicaNetworksError(), Parcelable {
        /**
         * Gives code "FNYE06", the fallback code for every unmatched handler input.
         */
        val id: Int
            get() = 6

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Unknown> = object : Parcelable.Creator<Unknown> {
            override fun createFromParcel(parcel: Parcel): Unknown {
                return parcel.let {
                    parcel.readInt()
                    Unknown
                }
            }

            override fun newArray(size: Int): Array<Unknown?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion

    // region FscEventError
    /**
     * FscEvent エラー
     */
    data class FscEventError(val id: Int) : FelicaNetworksError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The id is the only state written, and createFromParcel reads it back, so an instance
            // round-trips to an equal one.
            dest.writeInt(id)
        }

        companion object CREATOR : Parcelable.Creator<FscEventError> {
            override fun createFromParcel(parcel: Parcel): FscEventError {
                return parcel.let {
                    val i = parcel.readInt()
                    FscEventError(i)
                }
            }

            override fun newArray(size: Int): Array<FscEventError?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion

    // region FelicaExceptionError
    /**
     * FeliCaException エラー
     */
    data class FelicaExceptionError(val id: Int) : FelicaNetworksError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Holds the id chosen in handleException, so the code survives parceling while cardId
            // does not.
            dest.writeInt(id)
        }

        companion object CREATOR : Parcelable.Creator<FelicaExceptionError> {
            override fun createFromParcel(parcel: Parcel): FelicaExceptionError {
                return parcel.let {
                    val i = parcel.readInt()
                    FelicaExceptionError(i)
                }
            }

            override fun newArray(size: Int): Array<FelicaExceptionError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * フォーマットされていないエラー
     */
    object NotFormatted : FelicaNetworksError(), Parcelable {
        /**
         * Fixed id 29 gives "FNYE29". Only the type-31 FelicaException branch produces it here.
         */
        val id: Int
            get() = 29

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotFormatted> = object : Parcelable.Creator<NotFormatted> {
            override fun createFromParcel(parcel: Parcel): NotFormatted {
                return parcel.let {
                    parcel.readInt()
                    NotFormatted
                }
            }

            override fun newArray(size: Int): Array<NotFormatted?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * ロックされているエラー
     */
    object IsLocked : FelicaNetworksError(), Parcelable {
        /**
         * Fixed id 30 gives "FNYE30", produced by FelicaException type 55.
         */
        val id: Int
            get() = 30

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<IsLocked> = object : Parcelable.Creator<IsLocked> {
            override fun createFromParcel(parcel: Parcel): IsLocked {
                return parcel.let {
                    parcel.readInt()
                    IsLocked
                }
            }

            override fun newArray(size: Int): Array<IsLocked?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * サービス未検知エラー
     */
    data class ServiceNotFound(val id: Int) : FelicaNetworksError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes the id chosen by the type-11 or type-12 branch, so the two codes stay
            // distinct after unparceling.
            dest.writeInt(id)
        }

        companion object CREATOR : Parcelable.Creator<ServiceNotFound> {
            override fun createFromParcel(parcel: Parcel): ServiceNotFound {
                return parcel.let {
                    val i = parcel.readInt()
                    ServiceNotFound(i)
                }
            }

            override fun newArray(size: Int): Array<ServiceNotFound?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 他のアプリとの共有エラー
     */
    object ConflictsWithOtherApp : FelicaNetworksError(), Parcelable {
        /**
         * Id 36 gives "FNYE36".
         */
        val id: Int
            get() = 36

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ConflictsWithOtherApp> =
            object : Parcelable.Creator<ConflictsWithOtherApp> {
                override fun createFromParcel(parcel: Parcel): ConflictsWithOtherApp {
                    return parcel.let {
                        parcel.readInt()
                        ConflictsWithOtherApp
                    }
                }

                override fun newArray(size: Int): Array<ConflictsWithOtherApp?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * 他のアプリとの共有エラー(リトライ可能)
     */
    object ConflictsWithOtherAppRetryable : FelicaNetworksError(), Parcelable {
        /**
         * Shares id 36 with ConflictsWithOtherApp, so errorCode() returns "FNYE36" for both. Only
         * the class or an identity check tells them apart.
         */
        val id: Int
            get() = 36

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ConflictsWithOtherAppRetryable> =
            object : Parcelable.Creator<ConflictsWithOtherAppRetryable> {
                override fun createFromParcel(parcel: Parcel): ConflictsWithOtherAppRetryable {
                    return parcel.let {
                        parcel.readInt()
                        ConflictsWithOtherAppRetryable
                    }
                }

                override fun newArray(size: Int): Array<ConflictsWithOtherAppRetryable?> {
                    return arrayOfNulls(size)
                }
            }
    }
    // endregion

    // region ActivateFelicaError
    /**
     * Activate Felica エラー
     */
    data class ActivateFelicaError(val id: Int) : FelicaNetworksError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes the id chosen in handleActivateFelicaError, so ids such as 35 keep their code
            // after unparceling.
            dest.writeInt(id)
        }

        companion object CREATOR : Parcelable.Creator<ActivateFelicaError> {
            override fun createFromParcel(parcel: Parcel): ActivateFelicaError {
                return parcel.let {
                    val i = parcel.readInt()
                    ActivateFelicaError(i)
                }
            }

            override fun newArray(size: Int): Array<ActivateFelicaError?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion

    // region FnsError
    /**
     * FNS エラー
     */
    data class FnsError(val status: Int) : FelicaNetworksError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The status travels through the Parcel rather than a formatted code. errorCode()
            // rebuilds "FNS" plus the status on the other side.
            dest.writeInt(status)
        }

        companion object CREATOR : Parcelable.Creator<FnsError> {
            override fun createFromParcel(parcel: Parcel): FnsError {
                return parcel.let {
                    val i = parcel.readInt()
                    FnsError(i)
                }
            }

            override fun newArray(size: Int): Array<FnsError?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion

    /**
     * エラーコード
     */
    fun errorCode(): String {
        // The when has no else branch. Because the class is sealed, adding a subclass stops this
        // from compiling until the subclass gets a branch. The objects below are matched by
        // equality against their single instance.
        return when (this) {
            // 通常エラーコード
            is ActivateFelicaError -> formatNormalErrorCode(id)
            is FscEventError -> formatNormalErrorCode(id)
            is FelicaExceptionError -> formatNormalErrorCode(id)
            is ServiceNotFound -> formatNormalErrorCode(id)
            is NotFormatted -> formatNormalErrorCode(id)
            is IsLocked -> formatNormalErrorCode(id)
            is ConflictsWithOtherApp -> formatNormalErrorCode(id)
            is ConflictsWithOtherAppRetryable -> formatNormalErrorCode(id)

            MfcVersionError -> formatNormalErrorCode(MfcVersionError.id)
            FelicaServiceConnectError -> formatNormalErrorCode(FelicaServiceConnectError.id)
            FscServiceConnectError -> formatNormalErrorCode(FscServiceConnectError.id)
            NotSupported -> formatNormalErrorCode(NotSupported.id)
            NotConnectedToInternetError -> formatNormalErrorCode(NotConnectedToInternetError.id)
            Busy -> formatNormalErrorCode(Busy.id)
            Unknown -> formatNormalErrorCode(Unknown.id)

            // FNS エラーコード
            is FnsError -> formatFNSErrorCode(status)
        }
    }

    /**
     * 各種サービス復旧が必要なエラーかどうか
     */
    val needsRecovery: Boolean
        get() {
            // 接続エラー
            if (this == NotConnectedToInternetError) return true

            // 復旧が必要なエラーコード
            if (errorCode() == "FNYE28") return true

            // Codes are compared as strings, so any subclass whose id yields "FNYE28" or "FNYE35"
            // qualifies. Examples are FelicaExceptionError(28) from type 7, FscEventError(35) and
            // ActivateFelicaError(35).
            if (errorCode() == "FNYE35") return true

            // For an FnsError, only status 1135 counts; every other status returns false.
            if (this is FnsError) return status == 1135

            return false
        }

    /**
     * エラータイトル
     */
    fun title(context: Context?): String {
        // The same localized key is used for every error, so the title never depends on the
        // subclass. A null context is passed through unchanged.
        return "FELICA_NETWORKS_COMMON_ERROR_TITLE".localized(context)
    }

    /**
     * エラー説明文
     */
    fun errorDescription(context: Context?): String? {
        // Only FnsError builds a message with MessageFormat. Every other subclass, and FNS
        // statuses 9101, 9201 and 9301, look up text keyed by the code string, such as "FNYE35" or
        // "FNS9101".
        val description = if (this is FnsError) {
            when (status) {
                9101,
                9201,
                9301 -> {
                    errorCode().localizedError(context)
                }

                // FNS9401 はカードIDがあればエラーメッセージに表示
                9401 -> {
                    val targetCardId = cardId
                    // isNullOrBlank also treats an empty or whitespace-only cardId as absent,
                    // which selects the template that takes only the code.
                    if (!targetCardId.isNullOrBlank()) {
                        // The arguments fill the template's placeholders in order: the card id
                        // first, then the code "FNS9401".
                        MessageFormat.format(
                            "FNS9401_HAS_CYVILIX_ID".localized(context),
                            targetCardId,
                            errorCode()
                        )
                    } else {
                        MessageFormat.format(
                            "FNS9401_HAS_NOT_CYVILIX_ID".localized(context),
                            errorCode()
                        )
                    }
                }

                else -> {
                    // Uses the same card-id choice as 9401 but with the common templates. For
                    // example, status 1135 with cardId "A1" passes "A1" and "FNS1135".
                    val targetCardId = cardId
                    if (!targetCardId.isNullOrBlank()) {
                        MessageFormat.format(
                            "FNS_STATUS_COMMON_ERROR_DESCRIPTION_HAS_CYVILIX_ID".localized(context),
                            targetCardId,
                            errorCode()
                        )
                    } else {
                        MessageFormat.format(
                            "FNS_STATUS_COMMON_ERROR_DESCRIPTION_HAS_NOT_CYVILIX_ID".localized(context),
                            errorCode()
                        )
                    }
                }
            }
        } else errorCode().localizedError(context)

        return description
    }
}
