/*
 * Holds the PIN reset flow's current step as restorable view controller state. Step is a sealed
 * hierarchy: two stateless singletons, plus presented, which carries the Scene being shown. The
 * outer state writes step with writeParcelable, so the parcel holds the concrete subclass's class
 * name ahead of its data, and readParcelable uses that name to pick the subclass's CREATOR when
 * reading back.
 */
package jp.cyvilix.android.protocol.pin_reset

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

data class PINResetViewControllerState(var step: Step = Step.initial) : ViewControllerState, Parcelable {

    sealed class Step : Parcelable {

        object initial : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Writes a placeholder int so the singleton has a body; createFromParcel reads and
                // discards it so later reads stay aligned.
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<initial> = object : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel): initial {
                    parcel.readInt()
                    return initial
                }

                override fun newArray(size: Int): Array<initial?> = arrayOfNulls(size)
            }
        }

        data class presented(val scene: Scene) : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Only the scene's name is written, with no class marker, so CREATOR must read it
                // through Scene.CREATOR directly.
                scene.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<presented> {
                override fun createFromParcel(parcel: Parcel): presented =
                    presented(Scene.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<presented?> = arrayOfNulls(size)
            }
        }

        object completed : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<completed> = object : Parcelable.Creator<completed> {
                override fun createFromParcel(parcel: Parcel): completed {
                    parcel.readInt()
                    return completed
                }

                override fun newArray(size: Int): Array<completed?> = arrayOfNulls(size)
            }
        }
    }

    enum class Scene : Parcelable {
        /**
         * Scene parcels as its constant name, and valueOf throws when reading a name that is no
         * longer declared.
         */
        confirmSheet;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Scene> {
            override fun createFromParcel(parcel: Parcel): Scene = Scene.valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<Scene?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(step, flags)
    }

    companion object CREATOR : Parcelable.Creator<PINResetViewControllerState> {
        /**
         * The step's concrete class is resolved with this class's loader, and the !! throws if the
         * parcel held null in that slot.
         */
        override fun createFromParcel(parcel: Parcel): PINResetViewControllerState =
            PINResetViewControllerState(
                parcel.readParcelable<Step>(
                    PINResetViewControllerState::class.java.classLoader,
                )!!,
            )

        override fun newArray(size: Int): Array<PINResetViewControllerState?> = arrayOfNulls(size)
    }
}
