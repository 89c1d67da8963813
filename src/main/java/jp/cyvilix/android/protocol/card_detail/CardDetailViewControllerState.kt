/*
 * Keeps a card detail screen's state, an optional card id and a step, and lets it pass through a
 * Parcel. The step is a sealed hierarchy: three data-free objects, plus presented, which wraps one
 * Scene value naming what is shown. The outer writeToParcel writes the card id string and then the
 * step through writeParcelable, which records the concrete class name so readParcelable can find
 * that class's CREATOR. The outer creator reads both back in the same order and asserts that the
 * step is non-null.
 */
package jp.cyvilix.android.protocol.card_detail

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

data class CardDetailViewControllerState(val cardId: String? = null,
                                         val step: Step = Step.initial) : ViewControllerState, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardDetailViewControllerState> =
            CardDetailViewControllerStateCreator()
    }

    enum class Scene : Parcelable {
        didCopyCardNumber, cooperationServicesSettingGuide, memberInfoChange,
        creditCardRegistration, processingCreditCardAlert, limitedCreditCardAlert,
        creditCardAuthBeforeAutochargeSetting, autochargeSetting, memberMenuPasswordChange,
        issueTransferNumberForModelChange, withdraw;

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        class SceneCreator : Parcelable.Creator<Scene> {
            /**
             * Scenes are stored by enum name, so an unknown or renamed name makes valueOf throw
             * when the parcel is read.
             */
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Scene>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Scene> = SceneCreator()
        }
    }

    // Singleton steps carry no data; a marker int is written and skipped on read.
    sealed class Step : Parcelable {
        object initial : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<initial> = InitialCreator()

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            class InitialCreator : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel): initial {
                    // The int is read only to keep the read position in step with the single
                    // write. The singleton itself is returned, so identity comparisons still hold
                    // after restoring.
                    parcel.readInt()
                    return initial
                }

                override fun newArray(size: Int) = arrayOfNulls<initial>(size)
            }
        }

        object normal : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<normal> = NormalCreator()

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            class NormalCreator : Parcelable.Creator<normal> {
                override fun createFromParcel(parcel: Parcel): normal {
                    parcel.readInt()
                    return normal
                }

                override fun newArray(size: Int) = arrayOfNulls<normal>(size)
            }
        }

        data class presented(val scene: Scene) : Step() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<presented> = PresentedCreator()
            }

            override fun describeContents() = 0

            /**
             * Only the scene's name string is written here, with no marker int, unlike the object
             * steps.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                scene.writeToParcel(out, flags)
            }

            class PresentedCreator : Parcelable.Creator<presented> {
                /**
                 * Calls Scene's creator directly, which mirrors writeToParcel calling
                 * scene.writeToParcel instead of writeParcelable.
                 */
                override fun createFromParcel(parcel: Parcel) = presented(Scene.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<presented>(size)
            }
        }

        object withdrawn : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<withdrawn> = WithdrawnCreator()

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            class WithdrawnCreator : Parcelable.Creator<withdrawn> {
                override fun createFromParcel(parcel: Parcel): withdrawn {
                    parcel.readInt()
                    return withdrawn
                }

                override fun newArray(size: Int) = arrayOfNulls<withdrawn>(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cardId)
        // Because writeParcelable is used, the parcel holds the step's class name before its own
        // data. For example, presented(autochargeSetting) is written as that class name and then
        // the string "autochargeSetting".
        out.writeParcelable(step, flags)
    }

    class CardDetailViewControllerStateCreator : Parcelable.Creator<CardDetailViewControllerState> {
        override fun createFromParcel(parcel: Parcel) = CardDetailViewControllerState(
            parcel.readString(), parcel.readParcelable<Step>(CardDetailViewControllerState::class.java.classLoader)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<CardDetailViewControllerState>(size)
    }
}
