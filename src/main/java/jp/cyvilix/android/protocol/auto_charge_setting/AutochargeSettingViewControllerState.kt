/*
 * Holds the autocharge-setting screen's current Step and an optional card id, and makes the whole
 * state parcelable so it can be saved and restored. Steps that carry no data are singletons that
 * write a one-int marker. presented writes its Scene name, and failed nests its error as a
 * parcelable. writeToParcel writes the step and then the card id, and CREATOR reads them back in
 * that same order, so the two must change together.
 */
package jp.cyvilix.android.protocol.auto_charge_setting

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

import jp.cyvilix.android.protocol.view_model.VMYellowCard

/**
 * Both fields have defaults, so the no-argument form is the initial step with no card. As a data
 * class, equality compares step and cardId.
 */
data class AutochargeSettingViewControllerState(
    val step: Step = Step.initial.instance,
    val cardId: String? = null
): ViewControllerState, Parcelable {
    /**
     * Returns null without a lookup when cardId is null; otherwise it returns whatever
     * VMYellowCard.findBy gives for that id.
     */
    fun toYellowCard() = cardId?.let {
        VMYellowCard.findBy(it)
    }

    sealed class Step : Parcelable {
        class initial : Step() {
            companion object CREATOR : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel) =
                    instance.also { parcel.readInt() }

                override fun newArray(size: Int) = arrayOfNulls<initial>(size)

                val instance = initial()
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }

        data class presented(val scene: Scene): Step() {
            companion object CREATOR : Parcelable.Creator<presented> {
                /**
                 * Reads the Scene name directly, which matches presented's writeToParcel: it
                 * delegates to the scene and adds no marker.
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

        /** 自動チャージ設定セット中 */
        class reflectAutoCharge : Step() {
            companion object CREATOR : Parcelable.Creator<reflectAutoCharge> {
                /**
                 * Uses the same marker-and-singleton pattern as initial, and each data-free step
                 * below repeats it.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    instance.also { parcel.readInt() }

                override fun newArray(size: Int) = arrayOfNulls<reflectAutoCharge>(size)

                val instance = reflectAutoCharge()
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }
        /** 会員情報再取得中 */
        class refreshMemberCenterInfo : Step() {
            companion object CREATOR : Parcelable.Creator<refreshMemberCenterInfo> {
                override fun createFromParcel(parcel: Parcel) =
                    instance.also { parcel.readInt() }

                override fun newArray(size: Int) = arrayOfNulls<refreshMemberCenterInfo>(size)

                val instance = refreshMemberCenterInfo()
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }
        /** 処理中 */
        class isProcessing : Step() {
            companion object CREATOR : Parcelable.Creator<isProcessing> {
                override fun createFromParcel(parcel: Parcel) =
                    instance.also { parcel.readInt() }

                override fun newArray(size: Int) = arrayOfNulls<isProcessing>(size)

                val instance = isProcessing()

            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }
        /** 正常完了 */
        class completed : Step() {
            companion object CREATOR : Parcelable.Creator<completed> {
                override fun createFromParcel(parcel: Parcel) =
                    instance.also { parcel.readInt() }

                override fun newArray(size: Int) = arrayOfNulls<completed>(size)

                val instance = completed()
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }
        /** エラー発生 */
        data class failed(val error: AutochargeSettingPresenterError): Step() {
            companion object CREATOR: Parcelable.Creator<failed> {
                /**
                 * failed's class loader is used to resolve the error's class; a null error fails
                 * the !! check.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    failed(parcel.readParcelable(failed::class.java.classLoader)!!)
                override fun newArray(size: Int) = arrayOfNulls<failed>(size)
            }

            /**
             * Equality and hash code depend only on error, so two failures with equal errors count
             * as the same step.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is failed) return false

                if (error != other.error) return false

                return true
            }

            override fun hashCode(): Int = error.hashCode()

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // writeParcelable records the error's concrete class name ahead of its data, which
                // readParcelable needs in order to find the right CREATOR.
                out.writeParcelable(error, flags)
            }
        }
        /** 登録済みクレジットカード有り */
        class creditCardOfRegistered: Step() {
            companion object CREATOR: Parcelable.Creator<creditCardOfRegistered> {
                override fun createFromParcel(parcel: Parcel) =
                    instance.also { parcel.readInt() }
                override fun newArray(size: Int) = arrayOfNulls<creditCardOfRegistered>(size)
                val instance = creditCardOfRegistered()
            }

            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }
    }

    /**
     * Scenes are parceled as their constant name, so renaming a constant stops a parcel written
     * under the old name from restoring.
     */
    enum class Scene : Parcelable {
        changeCreditCard,
        changeAutoChargeSetting,
        preRegistrationOfCreditCardLogin;

        companion object CREATOR : Parcelable.Creator<Scene> {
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

    override fun describeContents() = 0

    /**
     * The write order, step then cardId, must match the read order in CREATOR. A null cardId is
     * written as a null string and read back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(step, flags)
        out.writeString(cardId)
    }

    companion object CREATOR : Parcelable.Creator<AutochargeSettingViewControllerState> {
        /**
         * readParcelable uses this class's loader to find the nested Step class named in the
         * parcel; a missing step fails the !! check.
         */
        override fun createFromParcel(parcel: Parcel) = AutochargeSettingViewControllerState(
            parcel.readParcelable(
                AutochargeSettingViewControllerState::class.java.classLoader
            )!!, parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<AutochargeSettingViewControllerState>(size)
    }
}
