/*
 * Holds the contact info edit screen's state: a step plus the member's contact info and other
 * info, and moves all three through a Parcel. writeToParcel writes the step with its subclass
 * name, then the two info objects inline. createFromParcel reads them back in exactly that order.
 * Singleton steps write a placeholder int, address search results are a count followed by inline
 * entries, and a failure nests its presenter error as a parcelable.
 */
package jp.cyvilix.android.protocol.member_contact_info_edit

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import jp.cyvilix.android.protocol.member_info_input.AddressSearchResponse
import jp.cyvilix.android.protocol.member_info_input.MemberContactInfo
import jp.cyvilix.android.protocol.member_info_input.MemberOtherInfo
import viewcontroller.ViewControllerState

data class MemberContactInfoEditViewControllerState(
    val step: Step = Step.initial,
    val memberContactInfo: MemberContactInfo = MemberContactInfo(),
    val memberOtherInfo: MemberOtherInfo = MemberOtherInfo(),
) : ViewControllerState, Parcelable {

    /**
     * Returns a new state with only the step replaced and the current contact and other info kept,
     * giving the same result as copy(step = step).
     */
    fun withStep(step: Step): MemberContactInfoEditViewControllerState {
        return MemberContactInfoEditViewControllerState(
            step = step,
            memberContactInfo = this.memberContactInfo,
            memberOtherInfo = this.memberOtherInfo,
        )
    }

    companion object CREATOR : Parcelable.Creator<MemberContactInfoEditViewControllerState> {
        /**
         * The info objects were written without a class name, so they are read through their
         * creators directly. These are MemberContactInfo's CREATOR and the parcelize-generated
         * creator that parcelableCreator looks up for MemberOtherInfo.
         */
        override fun createFromParcel(parcel: Parcel): MemberContactInfoEditViewControllerState {
            return MemberContactInfoEditViewControllerState(
                parcel.readParcelable(
                    MemberContactInfoEditViewControllerState::class.java.classLoader
                )!!,
                MemberContactInfo.CREATOR.createFromParcel(parcel),
                parcelableCreator<MemberOtherInfo>().createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<MemberContactInfoEditViewControllerState?> {
            return arrayOfNulls(size)
        }
    }

    sealed class Step : Parcelable {
        object initial : Step() {

            @JvmField
            val CREATOR = MemberInitialStepCreator()

            class MemberInitialStepCreator : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel): initial {
                    // Reading the placeholder is required because memberContactInfo follows the
                    // step in the parcel. Skipping it would shift every later read by one int.
                    parcel.readInt() // 1
                    return initial
                }

                override fun newArray(size: Int): Array<initial?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        data class searchAddressDone(
            val results: List<AddressSearchResponse>,
        ) : Step() {

            companion object {
                @JvmField
                val CREATOR = SearchAddressDoneStepCreator()
            }

            class SearchAddressDoneStepCreator : Parcelable.Creator<searchAddressDone> {
                override fun createFromParcel(parcel: Parcel): searchAddressDone {
                    // Results are a count followed by each AddressSearchResponse written inline.
                    // Three results give 3 followed by three entries, and none gives just 0.
                    val size = parcel.readInt()
                    val items = (0 until size).map {
                        AddressSearchResponse.CREATOR.createFromParcel(parcel)
                    }
                    return searchAddressDone(items)
                }

                override fun newArray(size: Int): Array<searchAddressDone?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(results.size)
                results.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }

        data class searchAddressFailed(
            val error: MemberContactInfoEditPresenterError,
        ) : Step() {

            companion object {
                @JvmField
                val CREATOR = SearchAddressFailedStepCreator()
            }

            class SearchAddressFailedStepCreator : Parcelable.Creator<searchAddressFailed> {
                override fun createFromParcel(parcel: Parcel): searchAddressFailed {
                    // The error was written with writeParcelable, so the parcel names its concrete
                    // subclass, such as memberManagerError, and this class's loader resolves it.
                    return searchAddressFailed(
                        parcel.readParcelable(searchAddressFailed::class.java.classLoader)!!,
                    )
                }

                override fun newArray(size: Int): Array<searchAddressFailed?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(error, flags)
            }
        }

        object compeleted : Step() {

            @JvmField
            val CREATOR = CompletedStepCreator()

            class CompletedStepCreator : Parcelable.Creator<compeleted> {
                override fun createFromParcel(parcel: Parcel): compeleted {
                    // Same placeholder as initial; reading it keeps the contact info that follows
                    // aligned.
                    parcel.readInt() // 1
                    return compeleted
                }

                override fun newArray(size: Int): Array<compeleted?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order here must match createFromParcel: step, then contact info, then other info.
        dest.writeParcelable(step, flags)
        memberContactInfo.writeToParcel(dest, flags)
        memberOtherInfo.writeToParcel(dest, flags)
    }
}
