/*
 * Keeps the member info input screen's state: the collected member infos, the address search
 * results and the current Step. All of it can be written to a Parcel and rebuilt from one. The
 * outer writeToParcel and the CREATOR at the bottom must stay in lockstep: member infos first,
 * then a count followed by that many address responses, then the step written with its class name.
 * Step is a sealed set of screen stages and outcomes. Most are data-less singletons, while
 * searchAddressDone carries results and searchAddressFailed carries a presenter error.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

/**
 * The defaults give an empty start: empty member infos, no search results and the nameStep stage.
 */
internal data class MemberInfoInputViewControllerState(
    val memberInfos: MemberInfos = MemberInfos(),
    val searchAddrResArr: List<AddressSearchResponse> = listOf(),
    val step: Step = Step.nameStep
) : ViewControllerState, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written flat without a class name, so the reader must call MemberInfos.CREATOR directly
        // at this same position.
        memberInfos.writeToParcel(dest, flags)
        // The count comes before the entries so the reader knows how many responses to rebuild; an
        // empty list writes just 0.
        dest.writeInt(searchAddrResArr.size)
        for (response in searchAddrResArr) {
            response.writeToParcel(dest, flags)
        }
        // Unlike the other fields, the step goes through writeParcelable, which writes its class
        // name first so the reader can pick the matching Step subclass's CREATOR.
        dest.writeParcelable(step, flags)
    }

    /**
     * Each subclass supplies its own CREATOR, which readParcelable finds by the class name written
     * ahead of the step's data.
     */
    sealed class Step : Parcelable {
        object nameStep : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The singleton has no data, yet it writes one int; its CREATOR reads that int and
                // discards it, so reads and writes stay the same length. The other data-less steps
                // follow the same pattern.
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR =
                object : Parcelable.Creator<nameStep> {
                    override fun createFromParcel(parcel: Parcel): nameStep {
                        // This read only moves past the int written above; the shared object is
                        // returned, so identity checks against nameStep still hold after
                        // restoring.
                        parcel.readInt()
                        return nameStep
                    }

                    override fun newArray(size: Int): Array<nameStep?> =
                        arrayOfNulls(size)
                }
        }

        object contactStep : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR =
                object : Parcelable.Creator<contactStep> {
                    override fun createFromParcel(parcel: Parcel): contactStep {
                        parcel.readInt()
                        return contactStep
                    }

                    override fun newArray(size: Int): Array<contactStep?> =
                        arrayOfNulls(size)
                }
        }

        object otherStep : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR =
                object : Parcelable.Creator<otherStep> {
                    override fun createFromParcel(parcel: Parcel): otherStep {
                        parcel.readInt()
                        return otherStep
                    }

                    override fun newArray(size: Int): Array<otherStep?> =
                        arrayOfNulls(size)
                }
        }

        object detailStep : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR =
                object : Parcelable.Creator<detailStep> {
                    override fun createFromParcel(parcel: Parcel): detailStep {
                        parcel.readInt()
                        return detailStep
                    }

                    override fun newArray(size: Int): Array<detailStep?> =
                        arrayOfNulls(size)
                }
        }

        object passwordStep : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR =
                object : Parcelable.Creator<passwordStep> {
                    override fun createFromParcel(parcel: Parcel): passwordStep {
                        parcel.readInt()
                        return passwordStep
                    }

                    override fun newArray(size: Int): Array<passwordStep?> =
                        arrayOfNulls(size)
                }
        }

        object validationCheck : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR =
                object : Parcelable.Creator<validationCheck> {
                    override fun createFromParcel(parcel: Parcel): validationCheck {
                        parcel.readInt()
                        return validationCheck
                    }

                    override fun newArray(size: Int): Array<validationCheck?> = arrayOfNulls(size)
                }
        }

        /**
         * Carries the results of an address search as a step, separate from the state's own
         * searchAddrResArr list.
         */
        data class searchAddressDone(
            val results: List<AddressSearchResponse>
        ) : Step() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Uses the same count-then-entries layout as the outer state's address list; two
                // results write 2, followed by both responses.
                dest.writeInt(results.size)
                for (response in results) {
                    response.writeToParcel(dest, flags)
                }
            }

            companion object {
                @JvmField
                val CREATOR =
                    object : Parcelable.Creator<searchAddressDone> {
                        override fun createFromParcel(parcel: Parcel): searchAddressDone {
                            val size = parcel.readInt()
                            val results =
                                (0 until size).mapTo(mutableListOf()) {
                                    AddressSearchResponse.CREATOR.createFromParcel(parcel)
                                }
                            return searchAddressDone(results)
                        }

                        override fun newArray(size: Int): Array<searchAddressDone?> = arrayOfNulls(size)
                    }
            }
        }

        internal data class searchAddressFailed(
            val error: MemberInfoInputPresenterError
        ) : Step() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The presenter error is a sealed type, so its class name is written too, which
                // lets the reader restore whichever case it was.
                dest.writeParcelable(error, flags)
            }

            companion object {
                @JvmField
                val CREATOR =
                    object : Parcelable.Creator<searchAddressFailed> {
                        override fun createFromParcel(parcel: Parcel): searchAddressFailed {
                            val error: MemberInfoInputPresenterError =
                                parcel.readParcelable<MemberInfoInputPresenterError>(searchAddressFailed::class.java.classLoader)!!
                            return searchAddressFailed(error)
                        }

                        override fun newArray(size: Int): Array<searchAddressFailed?> = arrayOfNulls(size)
                    }
            }
        }

        object completed : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR =
                object : Parcelable.Creator<completed> {
                    override fun createFromParcel(parcel: Parcel): completed {
                        parcel.readInt()
                        return completed
                    }

                    override fun newArray(size: Int): Array<completed?> = arrayOfNulls(size)
                }
        }
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<MemberInfoInputViewControllerState> {
                override fun createFromParcel(parcel: Parcel): MemberInfoInputViewControllerState {
                    // Reads strictly in the order writeToParcel wrote; reordering either side
                    // would misread every later field.
                    val memberInfos = MemberInfos.CREATOR.createFromParcel(parcel)
                    val size = parcel.readInt()
                    val searchAddrResArr =
                        (0 until size).mapTo(mutableListOf()) {
                            AddressSearchResponse.CREATOR.createFromParcel(parcel)
                        }
                    val step: Step? =
                        parcel.readParcelable(MemberInfoInputViewControllerState::class.java.classLoader)
                    return MemberInfoInputViewControllerState(memberInfos, searchAddrResArr, step!!)
                }

                override fun newArray(size: Int): Array<MemberInfoInputViewControllerState?> =
                    arrayOfNulls(size)
            }
    }
}
