/*
 * Holds the app menu screen's current Step, which is either the initial step or a presented Scene,
 * and makes the state parcelable for saving and restoring. The outer state writes its step with
 * writeParcelable, which records the concrete step class so readParcelable can find that class's
 * CREATOR. Equality and hash code depend on the step alone.
 */
package jp.cyvilix.android.protocol.app_menu

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

class AppMenuViewControllerState constructor(
    private var step: Step
): ViewControllerState, Parcelable {
    /**
     * The no-argument constructor starts at the shared initial instance.
     */
    constructor() : this(Step.initial.instance)

    override fun toString(): String = "AppMenuViewControllerState(step=$step)"

    sealed class Step : Parcelable {
        class initial : Step() {
            companion object CREATOR :
                Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel): initial {
                    // Consumes the marker int written by writeToParcel and returns the shared
                    // instance. Because initial has no equals of its own and compares by identity,
                    // returning this instance keeps a restored initial step equal to the saved
                    // one.
                    parcel.readInt()
                    return instance
                }
                override fun newArray(size: Int) = arrayOfNulls<initial>(size)

                val instance = initial()
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The value 1 is only a marker, which CREATOR reads and discards.
                out.writeInt(1)
            }
        }
        data class presented(val scene: Scene): Step() {
            companion object CREATOR :
                Parcelable.Creator<presented> {
                /**
                 * presented writes no marker of its own; it hands the parcel straight to the
                 * scene, which writes its name, so reading calls Scene's CREATOR directly.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    presented(Scene.CREATOR.createFromParcel(parcel))
                override fun newArray(size: Int) = arrayOfNulls<presented>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                scene.writeToParcel(out, flags)
            }
        }
    }

    enum class Scene : Parcelable {
        pinChange,
        useGuide,
        inquiry,
        yellowUseStore,
        mailMagazineRegister,
        yellowHomepage,
        yellowMumble,
        yellowLine,
        groupAppList,
        rules,
        privacyPolicy,
        useCareful,
        license,
         ;

        companion object CREATOR :
            Parcelable.Creator<Scene> {
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)
            override fun newArray(size: Int) =
                arrayOfNulls<Scene>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppMenuViewControllerState) return false
        if (step != other.step) return false
        return true
    }

    override fun hashCode(): Int = step.hashCode()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(step, flags)
    }

    companion object CREATOR : Parcelable.Creator<AppMenuViewControllerState> {
        /**
         * This class's loader is passed so that the nested step class named in the parcel can be
         * resolved; a null step fails the !! check.
         */
        override fun createFromParcel(parcel: Parcel) = AppMenuViewControllerState(
            parcel.readParcelable(
                AppMenuViewControllerState::class.java.classLoader
            )!!
        )

        override fun newArray(size: Int) = arrayOfNulls<AppMenuViewControllerState>(size)
    }
}
