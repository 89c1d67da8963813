/*
 * Holds the state of a point-exchange usage screen as one Step, which is either Initial or
 * Presented with a Scene, and lets the whole tree be written into and rebuilt from a Parcel.
 * Writing the state hands the step to writeParcelable, which stores the step's class name and then
 * its own data. Presented repeats this for its Scene. The singleton objects write one int, which
 * their creators read back and discard. OtherPointExchangeService stores its enum by name.
 * Equality and hashing depend only on step.
 */
package jp.cyvilix.android.protocol.point_exchange.point_exchange_usage

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import jp.cyvilix.android.protocol.point_exchange.point_exchange_usage.PointExchangeUsageViewControllerState.Step
import jp.cyvilix.android.protocol.point_exchange.point_exchange_usage.PointExchangeUsageViewControllerState.Scene


import viewcontroller.ViewControllerState

data class PointExchangeUsageViewControllerState(
    val step: Step


) : ViewControllerState, Parcelable {


    /**
     * The no-argument constructor starts at Step.Initial, so a new state has no scene presented.
     */
    constructor() : this(Step.Initial)


    sealed class Step : Parcelable {

        object Initial : Step() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Initial carries no data, but it still writes one int so that the parcel has a
                // payload; CREATOR below reads exactly one int back to keep reads and writes
                // paired.
                parcel.writeInt(1)
            }


            override fun describeContents(): Int {
                return 0
            }

            @JvmField
            val CREATOR: Creator<Initial> = object : Creator<Initial> {
                override fun createFromParcel(parcel: Parcel): Initial {
                    // This consumes the int written by writeToParcel and returns the single
                    // instance rather than a new one, so identity and equality with Initial still
                    // hold.
                    parcel.readInt()
                    return Initial
                }

                override fun newArray(size: Int): Array<Initial?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Presented(
            val scene: Scene


        ) : Step() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeParcelable stores the scene's class name ahead of its data, which lets
                // readParcelable in CREATOR pick the CREATOR of either PointExchange or
                // OtherPointExchangeService.
                parcel.writeParcelable(scene, flags)
            }


            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = object : Creator<Presented> {
                    override fun createFromParcel(parcel: Parcel): Presented {
                        // With !!, a parcel that holds no scene fails with NullPointerException
                        // instead of yielding a Presented without a scene.
                        return Presented(
                            scene = parcel.readParcelable(Presented::class.java.classLoader)!!
                        )
                    }

                    override fun newArray(size: Int): Array<Presented?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

    }

    sealed class Scene : Parcelable {

        object PointExchange : Scene() {


            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Creator<PointExchange> = object : Creator<PointExchange> {
                override fun createFromParcel(parcel: Parcel): PointExchange {
                    parcel.readInt()
                    return PointExchange
                }

                override fun newArray(size: Int): Array<PointExchange?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class OtherPointExchangeService(
            val service: PointExchangeService


        ) : Scene() {


            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Only the enum constant's name is stored, and createFromParcel maps it back with
                // valueOf. Renaming a PointExchangeService constant therefore makes parcels
                // written under the old name throw IllegalArgumentException when read.
                parcel.writeString(service.name)
            }

            companion object {
                @JvmField
                val CREATOR = object : Creator<OtherPointExchangeService> {
                    override fun createFromParcel(parcel: Parcel): OtherPointExchangeService {
                        return OtherPointExchangeService(
                            service = PointExchangeService.valueOf(parcel.readString()!!)
                        )
                    }

                    override fun newArray(size: Int): Array<OtherPointExchangeService?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

    }


    /**
     * Equality compares only step. Steps are objects or data classes, so two Presented steps are
     * equal exactly when their scenes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is PointExchangeUsageViewControllerState)
            return false
        if (this.step != other.step)
            return false


        return true
    }

    override fun hashCode(): Int {
        return this.step.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The class name is written with the step, so createFromParcel can choose the CREATOR of
        // Initial or of Presented.
        parcel.writeParcelable(step, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so it serves as the static CREATOR field that the platform
     * looks up for this class.
     */
    companion object CREATOR : Creator<PointExchangeUsageViewControllerState> {
        override fun createFromParcel(parcel: Parcel): PointExchangeUsageViewControllerState {
            return PointExchangeUsageViewControllerState(
                step = parcel.readParcelable(PointExchangeUsageViewControllerState::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<PointExchangeUsageViewControllerState?> {
            return arrayOfNulls(size)
        }
    }

}
