/*
 * Keeps the top screen's restorable state: queued action requests, card ids, an optional presenter
 * error, the current step and a selected card id. Each nested Step, Scene and ActionRequest type
 * writes itself to a Parcel. The outer writeToParcel and CREATOR read and write the five fields in
 * one fixed order, so the two must change together. resolveCard and resolveCards turn the stored
 * string ids back into CardRef values, mapping two special keys to AllCards and NoCategory and
 * every other id through the yellow-card registry.
 */
package jp.cyvilix.android.protocol.top

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import card.AllCards
import card.CardRef
import card.NoCategory
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import labels.LabelProvider
import viewcontroller.ViewControllerState

data class TopViewControllerState(
    val actionRequests: List<ActionRequest> = listOf(),
    val cardIds: List<String> = listOf(),
    val error: TopViewPresenterError? = null,
    val step: Step = Step.initial,
    val cardId: String? = null
) : ViewControllerState, Parcelable {

    /**
     * Sealed so that readParcelable can rebuild any step: the outer parcel stores the concrete
     * class name, and that class's CREATOR reads the rest.
     */
    sealed class Step: Parcelable {
        object initial : Step() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel): initial {
                    // Consumes the placeholder int written by writeToParcel; skipping it would
                    // shift every later read.
                    parcel.readInt()
                    return initial
                }

                override fun newArray(size: Int): Array<initial?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Singletons carry no data; the int 1 is a placeholder that createFromParcel reads
                // and discards to keep the parcel position aligned.
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object pinSetupDidCompleteFlyout : Step() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<pinSetupDidCompleteFlyout> {
                override fun createFromParcel(parcel: Parcel): pinSetupDidCompleteFlyout {
                    parcel.readInt()
                    return pinSetupDidCompleteFlyout
                }

                override fun newArray(size: Int): Array<pinSetupDidCompleteFlyout?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object registerForRemoteNotifications : Step() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<registerForRemoteNotifications> {
                override fun createFromParcel(parcel: Parcel): registerForRemoteNotifications {
                    parcel.readInt()
                    return registerForRemoteNotifications
                }

                override fun newArray(size: Int): Array<registerForRemoteNotifications?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object normal : Step() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<normal> {
                override fun createFromParcel(parcel: Parcel): normal {
                    parcel.readInt()
                    return normal
                }

                override fun newArray(size: Int): Array<normal?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * The only step with data; its parcel body is just the scene name, with no placeholder
         * int.
         */
        data class presented(val scene: Scene) : Step() {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<presented> {
                    override fun createFromParcel(parcel: Parcel): presented =
                            presented(Scene.CREATOR.createFromParcel(parcel))

                    override fun newArray(size: Int): Array<presented?> = arrayOfNulls(size)
                }
            }

            /**
             * Delegates to Scene, so reading must go through Scene.CREATOR as the companion's
             * createFromParcel does.
             */
            override fun writeToParcel(out: Parcel, flags: Int) = scene.writeToParcel(out, flags)
            override fun describeContents(): Int = 0
        }
    }

    enum class Scene : Parcelable {
        notice,
        cardDetail,
        issue,
        modelChange,
        reissue,
        pointExchange,
        pointHistories,
        payment,
        transactionHistories,
        centerBalanceAndPointsApply,
        centerBalanceAndPointsInfo,
        cooperationServicesSettingGuide,
        cooperationServicesResetGuide,
        autochargeApplyingSuggestion,
        creditChargeRegistration,
        forcedWithdrawConfirmation,
        forcedWithdraw,
        charge;

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Scene> {
                // Each scene parcels as its constant name; valueOf throws on an unknown name, so a
                // renamed Scene fails to restore from an older parcel.
                override fun createFromParcel(parcel: Parcel): Scene = Scene.valueOf(parcel.readString()!!)
                override fun newArray(size: Int): Array<Scene?> = arrayOfNulls(size)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        override fun describeContents(): Int = 0
    }

    /**
     * Requests queued for the top screen; label gives a readable name for each request.
     */
    sealed class ActionRequest: LabelProvider, Parcelable {
        /**
         * Exhaustive over the sealed subclasses: singletons match by equality and reloadCards by
         * type, e.g. reloadCards(listOf("a", "b")) gives "reloadCards [cards: [a, b]]".
         */
        override fun label(context: Context): String = when (this) {
            syncPassesWithFelica -> "syncPassesWithFelica"
            is reloadCards -> "reloadCards [cards: $cardIds]"
            requestAutoRefreshOfCards -> "requestAutoRefreshOfCards"
            requestManualRefreshOfCards -> "requestManualRefreshOfCards"
        }

        object syncPassesWithFelica : ActionRequest() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<syncPassesWithFelica> {
                override fun createFromParcel(parcel: Parcel): syncPassesWithFelica {
                    parcel.readInt()
                    return syncPassesWithFelica
                }

                override fun newArray(size: Int): Array<syncPassesWithFelica?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Parcel body is the id list written with writeStringList; createStringArrayList rebuilds
         * it in the same order.
         */
        data class reloadCards(val cardIds: List<String>) : ActionRequest() {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<reloadCards> {
                    override fun createFromParcel(parcel: Parcel): reloadCards =
                            reloadCards(parcel.createStringArrayList()!!)

                    override fun newArray(size: Int): Array<reloadCards?> = arrayOfNulls(size)
                }
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeStringList(cardIds)
            }

            override fun describeContents(): Int = 0
        }

        object requestAutoRefreshOfCards : ActionRequest() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<requestAutoRefreshOfCards> {
                override fun createFromParcel(parcel: Parcel): requestAutoRefreshOfCards {
                    parcel.readInt()
                    return requestAutoRefreshOfCards
                }

                override fun newArray(size: Int): Array<requestAutoRefreshOfCards?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object requestManualRefreshOfCards : ActionRequest() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<requestManualRefreshOfCards> {
                override fun createFromParcel(parcel: Parcel): requestManualRefreshOfCards {
                    parcel.readInt()
                    return requestManualRefreshOfCards
                }

                override fun newArray(size: Int): Array<requestManualRefreshOfCards?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }

    // Maps the stored card id back to its card reference.
    fun resolveCard(): CardRef? {
        val current = cardId
        // Special keys are checked first, so an id equal to the simple class name of AllCards.Key
        // or NoCategory.Key never reaches the registry. Other ids return whatever
        // VMYellowCard.CardRegistry.find returns, and a null cardId gives null.
        return when {
            current == AllCards.Key::class.java.simpleName -> {
                AllCards
            }
            current == NoCategory.Key::class.java.simpleName -> {
                NoCategory
            }
            current != null -> {
                VMYellowCard.CardRegistry.find(current)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Applies the same mapping as resolveCard to every id, in order, then drops the null results,
     * so ids the registry cannot find are left out and the list may be shorter than cardIds.
     */
    fun resolveCards(): List<CardRef> =
            cardIds.map {
                when {
                    it == AllCards.Key::class.java.simpleName -> {
                        AllCards
                    }
                    it == NoCategory.Key::class.java.simpleName -> {
                        NoCategory
                    }
                    it != null -> {
                        VMYellowCard.CardRegistry.find(it)
                    }
                    else -> {
                        null
                    }
                }
            }.filterNotNull()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TopViewControllerState> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): TopViewControllerState {
                // Reads the fields in exactly the order writeToParcel writes them: request count,
                // each request, card id list, error, step, selected card id.
                val count = parcel.readInt()
                val actionRequests = ArrayList<ActionRequest?>(count)
                for (i in 0 until count) {
                    // readParcelable reads the class name written by writeParcelable and uses this
                    // class loader to find the matching subclass CREATOR.
                    actionRequests.add(parcel.readParcelable<ActionRequest>(TopViewControllerState::class.java.classLoader))
                }
                val cardIds = parcel.createStringArrayList()!!
                // May be null, since writeParcelable records a null error and readParcelable
                // returns null for it.
                val error = parcel.readParcelable<TopViewPresenterError>(TopViewControllerState::class.java.classLoader)
                // A step is required; the !! throws if the parcel held null here.
                val step = parcel.readParcelable<Step>(TopViewControllerState::class.java.classLoader)!!
                val cardId = parcel.readString()

                // The unchecked cast is needed because the list was built as
                // ArrayList<ActionRequest?>.
                return TopViewControllerState(
                        actionRequests as List<ActionRequest>,
                        cardIds,
                        error,
                        step,
                        cardId
                )
            }

            override fun newArray(size: Int): Array<TopViewControllerState?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many requests to read back.
        out.writeInt(actionRequests.size)
        actionRequests.forEach {
            out.writeParcelable(it, flags)
        }
        out.writeStringList(cardIds)
        out.writeParcelable(error, flags)
        // Written with its class name so readParcelable can choose the right Step subclass on
        // restore.
        out.writeParcelable(step, flags)
        // cardId may be null; writeString and readString carry null through.
        out.writeString(cardId)
    }

    override fun describeContents(): Int = 0
}
