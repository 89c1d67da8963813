/*
 * Holds the progress of applying an auto-charge setting as a step plus an optional presenter
 * error, and lets it pass through a Parcel. The step is written first as its enum name string,
 * then the error through writeParcelable. The creator reads them back in that same order, so
 * writeToParcel and createFromParcel must change together.
 */
package jp.cyvilix.android.protocol.auto_charge_setting_applying

import android.os.Parcel
import android.os.Parcelable

data class AutochargeSettingApplying(var step: Step = Step.suggesting,
                                     var error: AutochargeSettingApplyingPresenterError? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutochargeSettingApplying> =
            AutochargeSettingApplyingCreator()
    }

    enum class Step : Parcelable {
        suggesting, authenticating, applying, finished;

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        class StepCreator : Parcelable.Creator<Step> {
            /**
             * A null string fails the non-null assertion, and a name that matches no constant
             * makes valueOf throw, so nothing falls back to suggesting.
             */
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Step>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Step> = StepCreator()
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        step.writeToParcel(out, flags)
        out.writeParcelable(error, flags)
    }

    class AutochargeSettingApplyingCreator : Parcelable.Creator<AutochargeSettingApplying> {
        override fun createFromParcel(parcel: Parcel) = AutochargeSettingApplying(
            Step.CREATOR.createFromParcel(parcel), parcel.readParcelable(
                AutochargeSettingApplying::class.java.classLoader
            )
        )

        override fun newArray(size: Int) = arrayOfNulls<AutochargeSettingApplying>(size)
    }
}
