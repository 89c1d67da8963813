/*
 * Keeps the observable state of one card screen as Compose mutable states, and computes from them
 * whether a balance warning should be shown. A companion-level map caches one instance per id, and
 * CardRegistry hands instances out, so every caller asking for the same id shares the same states.
 * Each instance starts collectors on the main dispatcher that re-run the warning check whenever
 * the card list or stored expiration date changes, and launchCollectors lets a caller hook a
 * callback onto most of the states. The nested state types are Parcelable, with each subtype
 * writing its own payload and being read back only through its own CREATOR.
 */
package jp.cyvilix.android.protocol.view_model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.i2_2
import cardmodel.BaseCardViewModel
import cardmodel.CardInfo
import cardmodel.RefreshStatus
import chargelimit.ChargeLimit
import jp.cyvilix.android.protocol.auto_charge_setting_applying.AutochargeSettingApplying
import jp.cyvilix.android.protocol.charge.Charge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import labels.LabelProvider
import util.addField
import util.calendarOf
import util.compareDates
import util.dayOf
import util.dayOfYear
import util.logDebug
import util.monthOf
import util.setField
import util.startOfDay
import util.yearOf
import java.math.BigDecimal
import java.util.Date
import java.util.LinkedHashMap

class VMYellowCard constructor (id: String) : BaseCardViewModel(id) {

    companion object {

        /**
         * Fixed amount of 50,000 held once on the companion, so it is the same for every card
         * instance.
         */
        val limitAmount: BigDecimal = BigDecimal.valueOf(50_000)

        /**
         * Shared by all instances and keyed by card id; LinkedHashMap keeps ids in the order
         * getOrCreate first stored them.
         */
        var cardsById: MutableMap<String, VMYellowCard> = LinkedHashMap()

        /**
         * One Compose state shared across all cards rather than per instance; CardRegistry.setFlag
         * is its writer in the code shown.
         */
        var flagState = mutableStateOf(false)

        /**
         * Recomputes vm.hasWarning from vm.cards and vm.expirationDate; the init collectors call
         * it whenever either of those states changes.
         */
        fun updateWarning(vm: VMYellowCard) {
            // Counts as already warned when the stored expiration date falls on the same calendar
            // day as today, year included. A null expiration date means not yet warned.
            val isAlreadyWarned: Boolean = vm.expirationDate.value?.let { latestExpirationDate ->
                yearOf(latestExpirationDate) == yearOf(Date()) && dayOfYear(latestExpirationDate) == dayOfYear(Date())
            } ?: false
            // The elvis binds tighter than &&, so a null card list yields false, and the result is
            // then ANDed with !isAlreadyWarned. Example: if one card has balance 100 and passes
            // the date check but expirationDate is today, the result is true && false = false.
            vm.hasWarning.value = vm.cards.value?.let { latestCards ->
                latestCards.isNotEmpty() && latestCards.any { card ->
                    card.balance > 0 && run {
                        // Today truncated by startOfDay, recomputed for each card, and compared
                        // both with the card expiration and with the built reference day.
                        val checkDay = startOfDay(Date())
                        // A card whose comparison result is 3 never counts toward the warning; any
                        // other result goes on to the reference-day check.
                        when (compareDates(checkDay, card.expiration)) {
                            3 -> false
                            else -> {
                                // Read before the calendar is built and used only to choose
                                // between the two branches below.
                                val expirationMonth = monthOf(card.expiration)
                                // Reference day built from the expiration year; fields are passed as plain numbers
                                val first1stDay = calendarOf(Date())
                                // Starts from the current time and overwrites field 1 with the
                                // expiration year, then zeroes fields 4 to 7 before the branch.
                                setField(yearOf(card.expiration), first1stDay, 1)
                                setField(0, first1stDay, 4)
                                setField(0, first1stDay, 5)
                                setField(0, first1stDay, 6)
                                setField(0, first1stDay, 7)
                                // Only the else branch also adds 1 to field 1; both branches then
                                // set fields 2 and 3.
                                when {
                                    expirationMonth < 4 -> {
                                        setField(1, first1stDay, 3)
                                        setField(4, first1stDay, 2)
                                    }
                                    else -> {
                                        addField(1, first1stDay, 1)
                                        setField(4, first1stDay, 2)
                                        setField(1, first1stDay, 3)
                                    }
                                }
                                // These run after either branch, so fields 2 and 3 end at 1 in
                                // both cases and the branches differ only by the addField on field
                                // 1.
                                setField(1, first1stDay, 2)
                                setField(1, first1stDay, 3)
                                // Debug output under the tag isFragile; lines two and four print
                                // the same calendar under different labels.
                                logDebug("isFragile", "expiration: ${yearOf(card.expiration)}/${monthOf(card.expiration)}/${dayOf(card.expiration)}")
                                logDebug("isFragile", "april1stDay: ${yearOf(first1stDay)}/${monthOf(first1stDay)}/${dayOf(first1stDay)}")
                                logDebug("isFragile", "checkDay: ${yearOf(checkDay)}/${monthOf(checkDay)}/${dayOf(checkDay)}")
                                logDebug("isFragile", "january1stDay: ${yearOf(first1stDay)}/${monthOf(first1stDay)}/${dayOf(first1stDay)}")
                                // The card counts toward the warning when this comparison gives
                                // anything other than 1.
                                compareDates(checkDay, first1stDay) != 1
                            }
                        }
                    }
                }
            } ?: false && !isAlreadyWarned
        }
    }

    val cardNumber = mutableStateOf("")
    val cardName = mutableStateOf("")
    val selectedCard = mutableStateOf<CardInfo?>(null)
    val selectedDate = mutableStateOf<Date?>(null)
    /**
     * Null until a list is assigned; updateWarning treats null and an empty list alike and gives
     * no warning.
     */
    val cards = mutableStateOf<List<CardInfo>?>(null)
    /**
     * Written by updateWarning, so any value set here directly is replaced the next time cards or
     * expirationDate change.
     */
    val hasWarning = mutableStateOf(false)
    /**
     * Compared by year and day of year with today in updateWarning; a date falling on today
     * suppresses the warning.
     */
    val expirationDate = mutableStateOf<Date?>(null)
    val pendingDate = mutableStateOf<Date?>(null)
    /**
     * Starts at ChargeLimit(0) until a real limit is assigned.
     */
    val chargeLimitState = mutableStateOf<ChargeLimit>(ChargeLimit(0))
    val isLoading = mutableStateOf(false)
    val isRefreshing = mutableStateOf(false)
    /**
     * Starts as normal; the other subtypes are shouldApply and active with a payload.
     */
    val autochargeState = mutableStateOf<AutochargeSettingApplyingState>(AutochargeSettingApplyingState.normal)
    val state = mutableStateOf(State.normal)
    val pendingCharge = mutableStateOf<Charge?>(null)
    val refreshState = mutableStateOf<RefreshState>(RefreshState.idle)
    val chargeState = mutableStateOf<ChargeState>(ChargeState.idle)
    val centerApplyState = mutableStateOf<CenterApplyState>(CenterApplyState.idle)

    /**
     * A plain var, not a Compose state, so no snapshotFlow collector sees it change.
     */
    var lastRefreshDate: Date? = null

    /**
     * Returns null when cards is null or when no card has status 2, rather than 0. Example: three
     * status-2 cards of which one is usable gives 2.
     */
    fun countSuspendedCards(): Int? = cards.value?.filter { it.status == 2 }?.takeIf { it.isNotEmpty() }?.filter { !it.isUsable }?.size
    /**
     * Same counting as countSuspendedCards but over status 3; no status-3 cards gives null.
     */
    fun countUnusableCards(): Int? = cards.value?.filter { it.status == 3 }?.takeIf { it.isNotEmpty() }?.filter { !it.isUsable }?.size

    /**
     * Does nothing while chargeState is idle; when it is active, the current charge and the
     * mutation go to i2_2.I0 and that call's result is stored through updateCharge, so a null
     * result moves the state to idle.
     */
    fun mutateCharge(mutation: (Charge) -> Charge) {
        when (val latestState = chargeState.value) {
            is ChargeState.active -> updateCharge(i2_2.I0(latestState.charge, mutation))
            else -> {}
        }
    }

    /**
     * Each instance builds its own main-dispatcher scope; snapshotFlow emits the current value
     * when collection starts and then only on changes, so updateWarning runs once per watched
     * state at startup.
     */
    init {
        val scope = CoroutineScope(Dispatchers.Main)
        // Either of these two flows changing re-runs the warning check for this instance.
        snapshotFlow { cards.value }.onEach { updateWarning(this) }.launchIn(scope)
        snapshotFlow { expirationDate.value }.onEach { updateWarning(this) }.launchIn(scope)
        snapshotFlow { chargeState.value }.onEach {
            when (it) {
                is ChargeState.active -> it.charge.card == this@VMYellowCard
                else -> {}
            }
        }.launchIn(scope)
        // The refreshState and state collectors only log transitions with the card id.
        snapshotFlow { refreshState.value }.onEach {
            logDebug("VMCard", "Refresh state of card [id: $id] was changed to: $it")
        }.launchIn(scope)
        snapshotFlow { state.value }.onEach {
            logDebug("VMCard", "State of card [id $id] was changed to: $it")
        }.launchIn(scope)
    }

    /**
     * Watches 14 states and calls function once at the start of each collection and again on every
     * change, so function can run 14 times straight away. cardName, expirationDate and
     * centerApplyState are not watched. The returned jobs belong to the caller's scope and can be
     * cancelled through it.
     */
    fun launchCollectors(scope: CoroutineScope, function: () -> Unit): List<Job> = listOf(
        cardNumber,
        selectedCard,
        selectedDate,
        cards,
        hasWarning,
        pendingDate,
        chargeLimitState,
        isLoading,
        isRefreshing,
        autochargeState,
        state,
        pendingCharge,
        refreshState,
        chargeState
    ).map { watched -> snapshotFlow { watched.value }.onEach { function() } }.map { it.launchIn(scope) }

    fun updateCenterApply(state: CenterApplyState) {
        // Logged before the assignment so the log shows the previous and the new value.
        logDebug("VMCard", "updateCenterApply: [${centerApplyState.value}] -> [$state]")
        centerApplyState.value = state
    }

    /**
     * A null charge maps to idle and a non-null one is wrapped in active; either write notifies
     * the chargeState collectors.
     */
    fun updateCharge(charge: Charge?) {
        if (charge != null) {
            logDebug("VMCard", "updateCharge: ${charge.id}")
            chargeState.value = ChargeState.active(charge)
        } else {
            logDebug("VMCard", "updateCharge: null")
            chargeState.value = ChargeState.idle
        }
    }

    /**
     * code is an integer per constant, while parcels carry the constant name instead.
     */
    enum class State (val code: Int): LabelProvider, Parcelable {

        normal (0),
        suspended (1),
        suspendedByServer (2),
        unauthenticated (3),
        canNotConnectToServer (4);

        /**
         * The context parameter is not used; labels are fixed Japanese strings.
         */
        override fun label(context: Context): String {
            return when (this) {
                normal -> "通常"
                suspended -> "サスペンド中"
                suspendedByServer -> "サーバからサスペンド中"
                unauthenticated -> "認証前"
                canNotConnectToServer -> "サーバ通信不可"
            }
        }

        /**
         * Only suspended and suspendedByServer return false; unauthenticated and
         * canNotConnectToServer still allow charging.
         */
        fun canCharge(): Boolean {
            return when (this) {
                normal -> true
                suspended,
                suspendedByServer -> false
                unauthenticated,
                canNotConnectToServer -> true
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Writes the constant name, so renaming a constant makes older parcels unreadable: valueOf
         * throws IllegalArgumentException for an unknown name and the !! throws on a null string.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(this.name)
        }

        companion object CREATOR : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The parent writes no type tag, so a reader has to use the CREATOR of the exact subtype that
     * was written.
     */
    sealed class RefreshState : LabelProvider, Parcelable {

        object idle : RefreshState() {
            override fun describeContents(): Int = 0
            /**
             * The singleton has no data, so one Int is written as a placeholder and
             * createFromParcel reads and discards it to keep the parcel position in step.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            companion object CREATOR : Parcelable.Creator<idle> {
                override fun createFromParcel(parcel: Parcel): idle {
                    parcel.readInt()
                    return idle
                }

                override fun newArray(size: Int): Array<idle?> {
                    return arrayOfNulls(size)
                }
            }
        }
        /**
         * waiting, authenticating and refreshing each store only the RefreshStatus name, restored
         * with valueOf.
         */
        data class waiting(val refreshStatus: RefreshStatus) : RefreshState() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(refreshStatus.name)
            }

            companion object CREATOR : Parcelable.Creator<waiting> {
                override fun createFromParcel(parcel: Parcel): waiting {
                    return waiting(RefreshStatus.valueOf(parcel.readString()!!))
                }

                override fun newArray(size: Int): Array<waiting?> {
                    return arrayOfNulls(size)
                }
            }
        }
        data class authenticating(val refreshStatus: RefreshStatus) : RefreshState() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(refreshStatus.name)
            }

            companion object CREATOR : Parcelable.Creator<authenticating> {
                override fun createFromParcel(parcel: Parcel): authenticating {
                    return authenticating(RefreshStatus.valueOf(parcel.readString()!!))
                }

                override fun newArray(size: Int): Array<authenticating?> {
                    return arrayOfNulls(size)
                }
            }
        }
        data class refreshing(val refreshStatus: RefreshStatus) : RefreshState() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(refreshStatus.name)
            }

            companion object CREATOR : Parcelable.Creator<refreshing> {
                override fun createFromParcel(parcel: Parcel): refreshing {
                    return refreshing(RefreshStatus.valueOf(parcel.readString()!!))
                }
                override fun newArray(size: Int): Array<refreshing?> {
                    return arrayOfNulls(size)
                }
            }
        }
        data class failed(val error: CardRefreshError, val refreshStatus: RefreshStatus) : RefreshState() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The error goes first and the status second; createFromParcel reads them in the
                // same order, so the two must change together.
                out.writeParcelable(error, flags)
                out.writeString(refreshStatus.name)
            }

            companion object CREATOR : Parcelable.Creator<failed> {
                /**
                 * readParcelable uses this class's loader to find the CardRefreshError class, and
                 * the !! throws if a null error was written.
                 */
                override fun createFromParcel(parcel: Parcel): failed {
                    return failed(
                        parcel.readParcelable(failed::class.java.classLoader)!!,
                        RefreshStatus.valueOf(parcel.readString()!!)
                    )
                }
                override fun newArray(size: Int): Array<failed?> {
                    return arrayOfNulls(size)
                }
            }
        }
        data class alerting(val error: CardRefreshError, val refreshStatus: RefreshStatus) : RefreshState() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(error, flags)
                out.writeString(refreshStatus.name)
            }

            companion object CREATOR : Parcelable.Creator<alerting> {
                override fun createFromParcel(parcel: Parcel): alerting {
                    return alerting(
                        parcel.readParcelable(alerting::class.java.classLoader)!!,
                        RefreshStatus.valueOf(parcel.readString()!!)
                    )
                }
                override fun newArray(size: Int): Array<alerting?> {
                    return arrayOfNulls(size)
                }
            }
        }
        object dropped : RefreshState() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            companion object CREATOR : Parcelable.Creator<dropped> {
                override fun createFromParcel(parcel: Parcel): dropped {
                    parcel.readInt()
                    return dropped
                }

                override fun newArray(size: Int): Array<dropped?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Only failed gives detail, adding the error title and description, with "nil" when the
         * description is null.
         */
        override fun label(context: Context): String = when (this) {
            idle -> "idle"
            is waiting -> "waiting"
            is authenticating -> "authenticating"
            is refreshing -> "refreshing"
            is failed -> "failed to refresh card triggered by $refreshStatus with error[title: ${error.title(context)}, errorDescription: ${error.errorDescription(context) ?: "nil"}]"
            is alerting -> "alerting"
            dropped -> "dropped"
        }

        /**
         * Null for idle and dropped, which carry no RefreshStatus; every other subtype returns its
         * own.
         */
        val status: RefreshStatus?
            get() {
                return when (this) {
                    idle -> null
                    is waiting -> refreshStatus
                    is authenticating -> refreshStatus
                    is refreshing -> refreshStatus
                    is failed -> refreshStatus
                    is alerting -> refreshStatus
                    is dropped -> null
                }
            }

        /**
         * True only for authenticating and refreshing.
         */
        val isRunning: Boolean
            get() {
                return when (this) {
                    /** 未起動・待機中 */
                    idle, is waiting, is alerting, is failed -> false
                    /** 稼働中 */
                    is authenticating, is refreshing -> true
                    /** 削除済み */
                    dropped -> false
                }
            }

    }

    /**
     * Written into chargeState only by updateCharge in this class.
     */
    sealed class ChargeState : Parcelable {

        object idle: ChargeState() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            companion object CREATOR : Parcelable.Creator<idle> {
                override fun createFromParcel(parcel: Parcel): idle {
                    parcel.readInt()
                    return idle
                }

                override fun newArray(size: Int): Array<idle?> {
                    return arrayOfNulls(size)
                }
            }

        }
        data class active(val charge: Charge) : ChargeState() {
            override fun describeContents(): Int = 0

            /**
             * No wrapper is written: the parcel holds just the Charge's own data, read back with
             * Charge.CREATOR.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                charge.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<active> {
                override fun createFromParcel(parcel: Parcel): active {
                    return active(Charge.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<active?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * Two payload-free states, each parcelled as a single placeholder Int.
     */
    sealed class CenterApplyState : Parcelable {
        object idle: CenterApplyState() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            companion object CREATOR : Parcelable.Creator<idle> {
                override fun createFromParcel(parcel: Parcel): idle {
                    parcel.readInt()
                    return idle
                }

                override fun newArray(size: Int): Array<idle?> {
                    return arrayOfNulls(size)
                }
            }
        }
        object active: CenterApplyState() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            companion object CREATOR : Parcelable.Creator<active> {
                override fun createFromParcel(parcel: Parcel): active {
                    parcel.readInt()
                    return active
                }

                override fun newArray(size: Int): Array<active?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Parcelled like the other state types: the objects write a placeholder Int and active
     * delegates to its payload.
     */
    sealed class AutochargeSettingApplyingState : Parcelable {
        object shouldApply : AutochargeSettingApplyingState() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            companion object CREATOR : Parcelable.Creator<shouldApply> {
                override fun createFromParcel(parcel: Parcel): shouldApply {
                    parcel.readInt()
                    return shouldApply
                }

                override fun newArray(size: Int): Array<shouldApply?> {
                    return arrayOfNulls(size)
                }
            }
        }
        object normal : AutochargeSettingApplyingState() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            companion object CREATOR : Parcelable.Creator<normal> {
                override fun createFromParcel(parcel: Parcel): normal {
                    parcel.readInt()
                    return normal
                }

                override fun newArray(size: Int): Array<normal?> {
                    return arrayOfNulls(size)
                }
            }
        }
        /**
         * Delegates to the AutochargeSettingApplying payload, read back with its CREATOR.
         */
        data class active(val applying: AutochargeSettingApplying) : AutochargeSettingApplyingState() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                applying.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<active> {
                override fun createFromParcel(parcel: Parcel): active {
                    return active(AutochargeSettingApplying.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<active?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    object CardRegistry {

        /**
         * Returns the cached instance for an id when there is one; otherwise it builds a new one
         * and stores it before returning, so later calls share its states and collectors. Calling
         * the constructor directly skips this map.
         */
        fun getOrCreate(id: String): VMYellowCard {
            val existing = cardsById[id]
            return when {
                existing != null -> {
                    existing
                }
                else -> {
                    VMYellowCard(id).apply {
                        cardsById[id] = this
                    }
                }
            }
        }

        /**
         * A null id returns null without a map lookup, and an id never passed to getOrCreate also
         * gives null.
         */
        fun find(id: String?): VMYellowCard? = id?.let { cardsById[it] }

        /**
         * Writes the companion flagState, which every card instance shares.
         */
        fun setFlag(flag: Boolean) {
            flagState.value = flag
        }
    }
}
