/*
 * Keeps the screen state (current step, loaded data, loading flag and error) and parcels it so it
 * can be saved and restored. Step and error are written with writeParcelable, which records their
 * class so readParcelable can find the matching CREATOR. Data is written inline behind a presence
 * int and read straight through its CREATOR.
 */
package jp.cyvilix.android.protocol.point_accumulate

import android.os.Parcel
import android.os.Parcelable
import viewcontroller.ViewControllerState

data class PointAccumulateViewControllerState(
    val step: Step = Step.Initial,
    val data: PointAccumulateData? = null,
    val isLoading: Boolean = false,
    val error: PointAccumulatePresenterError? = null
) : ViewControllerState, Parcelable {

    sealed class Step : Parcelable {
        object Initial : PointAccumulateViewControllerState.Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<PointAccumulateViewControllerState.Step.Initial> = object : Parcelable.Creator<PointAccumulateViewControllerState.Step.Initial> {
                override fun createFromParcel(source: Parcel): Initial {
                    // Consumes the placeholder int that writeToParcel wrote and returns the single
                    // Initial object, so restored state still compares equal to Step.Initial.
                    source.readInt()
                    return Initial
                }

                override fun newArray(size: Int) = arrayOfNulls<Initial>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(step, flags)
        // Null data writes only 0; otherwise it writes 1 and then the data's own fields, which
        // createFromParcel reads back when it sees a non-zero marker.
        data
            ?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
        dest.writeInt(if (isLoading) 1 else 0)
        // A null error is written as null and comes back as null from readParcelable, matching the
        // nullable property.
        dest.writeParcelable(error, flags)
    }

    companion object CREATOR : Parcelable.Creator<PointAccumulateViewControllerState> {
        override fun createFromParcel(parcel: Parcel): PointAccumulateViewControllerState =
            PointAccumulateViewControllerState(
                parcel.readParcelable<Step>(PointAccumulateViewControllerState::class.java.classLoader)!!,
                parcel.readInt().let { if (it == 0) null else PointAccumulateData.CREATOR.createFromParcel(parcel) },
                parcel.readInt() != 0,
                parcel.readParcelable(PointAccumulateViewControllerState::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<PointAccumulateViewControllerState?> = arrayOfNulls(size)
    }
}
