/*
 * Holds the state of the yellow card withdraw screen and lets it be saved to and restored from a
 * Parcel. The state pairs a Step, which is a sealed set of phases, with an optional card id. Steps
 * without data write a placeholder int, presented writes its Scene name, and failed nests its
 * error as a Parcelable. Writing the state puts the step first with its class name, then the card
 * id, and CREATOR reads them back in that same order.
 */
package jp.cyvilix.android.protocol.yellow_card_withdraw

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

/**
 * The fields are var, so holders can change them in place; withStep instead builds a new instance.
 */
data class YellowCardWithdrawViewControllerState(
    var step: Step = Step.initial,
    var cardId: String? = null
) : ViewControllerState, Parcelable {
    /**
     * Returns a new state with the given step and the current cardId, leaving the receiver
     * unchanged.
     */
    fun withStep(step: Step): YellowCardWithdrawViewControllerState = YellowCardWithdrawViewControllerState(
        step = step,
        cardId = cardId
    )
    /**
     * Parceled as its constant name, so renaming a constant breaks restoring any parcel that holds
     * the old name, because valueOf throws on an unknown name.
     */
    enum class Scene : Parcelable {
        cyvilixIdAuth,
        authenticated,
        withdrawCardConfirm,
        withdrawnCompleted,
        ;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(this.name)
        }

        companion object CREATOR : Parcelable.Creator<Scene> {
            override fun createFromParcel(source: Parcel): Scene {
                return valueOf(source.readString()!!)
            }
            override fun newArray(size: Int): kotlin.Array<Scene?> {
                return arrayOfNulls(size)
            }
        }
    }
    sealed class Step : Parcelable {
        /**
         * Carries no data; the 1 it writes is there only so that createFromParcel has a matching
         * int to consume.
         */
        object initial : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            object YellowCardWithdrawInitialStepCreator : Parcelable.Creator<initial> {
                override fun createFromParcel(source: Parcel): initial {
                    source.readInt()
                    return initial
                }

                override fun newArray(size: Int): Array<initial?> {
                    return arrayOfNulls(size)
                }
            }
            @JvmField
            val CREATOR = YellowCardWithdrawInitialStepCreator
        }
        object isProcessing : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            object YellowCardWithdrawProcessingStepCreator : Parcelable.Creator<isProcessing> {
                override fun createFromParcel(source: Parcel): isProcessing {
                    source.readInt()
                    return isProcessing
                }

                override fun newArray(size: Int): Array<isProcessing?> {
                    return arrayOfNulls(size)
                }
            }
            @JvmField
            val CREATOR = YellowCardWithdrawProcessingStepCreator
        }
        object canceled : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            object YellowCardWithdrawCanceledStepCreator : Parcelable.Creator<canceled> {
                override fun createFromParcel(source: Parcel): canceled {
                    source.readInt()
                    return canceled
                }

                override fun newArray(size: Int): Array<canceled?> {
                    return arrayOfNulls(size)
                }
            }
            @JvmField
            val CREATOR = YellowCardWithdrawCanceledStepCreator
        }
        /**
         * Writes only the scene name with no class header, so reading must call
         * Scene.createFromParcel directly, as CREATOR does.
         */
        data class presented(
            val scene: Scene
        ) : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                scene.writeToParcel(out, flags)
            }
            companion object CREATOR : Parcelable.Creator<presented> {
                override fun createFromParcel(source: Parcel): presented = presented(
                    scene = Scene.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<presented?> {
                    return arrayOfNulls(size)
                }
            }
        }
        /**
         * Unlike presented, the error goes through writeParcelable, which puts its class name
         * first. Reading needs a class loader to find that class, and the !! throws if null was
         * read.
         */
        data class failed(
            val error: YellowCardWithdrawPresenterError
        ) : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(error, flags)
            }
            companion object CREATOR : Parcelable.Creator<failed> {
                override fun createFromParcel(source: Parcel): failed = failed(
                    error = source.readParcelable<YellowCardWithdrawPresenterError>(failed::class.java.classLoader)!!
                )

                override fun newArray(size: Int): Array<failed?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable records the concrete Step class name before its data, which is how
        // readParcelable picks, for example, presented's CREATOR over initial's.
        out.writeParcelable(step, flags)
        // cardId may be null; writeString stores that null and readString returns null for it.
        out.writeString(cardId)
    }

    companion object CREATOR : Parcelable.Creator<YellowCardWithdrawViewControllerState> {
        /**
         * Reads in the order writeToParcel wrote: the step first, then cardId.
         */
        override fun createFromParcel(source: Parcel): YellowCardWithdrawViewControllerState = YellowCardWithdrawViewControllerState(
            step = source.readParcelable<Step>(YellowCardWithdrawViewControllerState::class.java.classLoader)!!,
            cardId = source.readString()
        )

        override fun newArray(size: Int): Array<YellowCardWithdrawViewControllerState?> {
            return arrayOfNulls(size)
        }
    }
}
