/*
 * Holds the state of a point history screen (an optional card id, the list of sections, an
 * optional load-more flag, an optional date and the current step) and moves it through an Android
 * Parcel. writeToParcel writes the fields in a fixed order, and the CREATOR companion reads them
 * back in the same order, so any change to one side must be mirrored in the other. The step is a
 * sealed hierarchy. Each variant carries its own Parcelable code: the object variants write only a
 * marker int, and the failure variants write a PointHistoryPresenterError.
 */
package jp.cyvilix.android.protocol.point_history

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import viewcontroller.ViewControllerState

data class PointHistoryViewControllerState (
    val cardId: String?,
    val items: List<PointHistorySection>,
    val canLoadMore: Boolean?,
    val date: Date?,
    val step: Step
) : ViewControllerState, Parcelable {
    /**
     * Recomputed on every access from cardId through VMYellowCard.fromCardId; when cardId is null
     * it yields null without calling fromCardId.
     */
    val findCard: VMYellowCard?
        get() {
            return cardId?.let { VMYellowCard.fromCardId(it) }
        }


    /**
     * The step is written with writeParcelable, which records the concrete class name, so each
     * subclass needs its own static CREATOR for readParcelable to find.
     */
    sealed class Step : Parcelable {
        object Initial : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1) // marker value, read back and ignored by CREATOR
            }

            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Initial> {
                override fun createFromParcel(parcel: Parcel): Initial {
                    // Consumes the marker so the parcel position matches what writeToParcel
                    // produced, then returns the singleton so identity checks on the step keep
                    // working.
                    parcel.readInt()
                    return Initial
                }

                override fun newArray(size: Int): Array<Initial?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Processing : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1) // marker value, read back and ignored by CREATOR
            }

            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Processing> {
                override fun createFromParcel(parcel: Parcel): Processing {
                    parcel.readInt()
                    return Processing
                }

                override fun newArray(size: Int): Array<Processing?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object RefreshPointHistoryInfoSuccess : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1) // marker value, read back and ignored by CREATOR
            }

            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<RefreshPointHistoryInfoSuccess> {
                override fun createFromParcel(parcel: Parcel): RefreshPointHistoryInfoSuccess {
                    parcel.readInt()
                    return RefreshPointHistoryInfoSuccess
                }

                override fun newArray(size: Int): Array<RefreshPointHistoryInfoSuccess?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Unlike the object steps, this variant carries data, and as a data class two instances
         * are equal when their errors are equal.
         */
        data class RefreshPointHistoryInfoFailure(
            val error: PointHistoryPresenterError
        ) : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The error is written with its class name so readParcelable can rebuild the
                // concrete error type.
                dest.writeParcelable(error, flags)
            }

            companion object {
                @Suppress("unused")
                @JvmField
                val CREATOR = object : Parcelable.Creator<RefreshPointHistoryInfoFailure> {
                    override fun createFromParcel(parcel: Parcel): RefreshPointHistoryInfoFailure {
                        // The !! throws if the parcel holds null here; writeToParcel never writes
                        // null, because error is non-null.
                        val error = parcel.readParcelable<PointHistoryPresenterError>(
                            RefreshPointHistoryInfoFailure::class.java.classLoader
                        )!!
                        return RefreshPointHistoryInfoFailure(
                            error
                        )
                    }

                    override fun newArray(size: Int): Array<RefreshPointHistoryInfoFailure?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        object RefreshMemberLocalCardInfoSuccess : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1) // marker value, read back and ignored by CREATOR
            }

            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<RefreshMemberLocalCardInfoSuccess> {
                override fun createFromParcel(parcel: Parcel): RefreshMemberLocalCardInfoSuccess {
                    parcel.readInt()
                    return RefreshMemberLocalCardInfoSuccess
                }

                override fun newArray(size: Int): Array<RefreshMemberLocalCardInfoSuccess?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Same layout as the other failure steps: only the error is parcelled.
         */
        data class RefreshMemberLocalCardInfoFailure(
            val error: PointHistoryPresenterError
        ) : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(error, flags)
            }

            companion object {
                @Suppress("unused")
                @JvmField
                val CREATOR = object : Parcelable.Creator<RefreshMemberLocalCardInfoFailure> {
                    override fun createFromParcel(parcel: Parcel): RefreshMemberLocalCardInfoFailure {
                        val error = parcel.readParcelable<PointHistoryPresenterError>(
                            RefreshMemberLocalCardInfoFailure::class.java.classLoader
                        )!!
                        return RefreshMemberLocalCardInfoFailure(
                            error
                        )
                    }

                    override fun newArray(size: Int): Array<RefreshMemberLocalCardInfoFailure?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        object RefreshMemberCenterCardInfoSuccess : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1) // marker value, read back and ignored by CREATOR
            }

            @Suppress("unused")
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<RefreshMemberCenterCardInfoSuccess> {
                    override fun createFromParcel(parcel: Parcel): RefreshMemberCenterCardInfoSuccess {
                        parcel.readInt()
                        return RefreshMemberCenterCardInfoSuccess
                    }

                    override fun newArray(size: Int): Array<RefreshMemberCenterCardInfoSuccess?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        /**
         * Same layout as the other failure steps: only the error is parcelled.
         */
        data class RefreshMemberCenterCardInfoFailure(
            val error: PointHistoryPresenterError
        ) : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(error, flags)
            }

            companion object {
                @Suppress("unused")
                @JvmField
                val CREATOR =
                    object : Parcelable.Creator<RefreshMemberCenterCardInfoFailure> {
                        override fun createFromParcel(parcel: Parcel): RefreshMemberCenterCardInfoFailure {
                            val error = parcel.readParcelable<PointHistoryPresenterError>(
                                RefreshMemberCenterCardInfoFailure::class.java.classLoader
                            )!!
                            return RefreshMemberCenterCardInfoFailure(
                                error
                            )
                        }

                        override fun newArray(size: Int): Array<RefreshMemberCenterCardInfoFailure?> {
                            return arrayOfNulls(size)
                        }
                    }
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, and readString returns it again, so a missing card id survives
        // the round trip.
        dest.writeString(cardId)
        // The count comes first because the reading loop needs it. For example, two sections write
        // 2 followed by each section's fields.
        dest.writeInt(items.size)
        items.forEach {
            // Each section writes itself directly, with no class name, so the reader must call
            // PointHistorySection.CREATOR once per item in the same order.
            it.writeToParcel(dest, flags)
        }
        // null is written as a single 0; otherwise a 1 followed by the value
        if (canLoadMore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (canLoadMore) 1 else 0)
        }
        // Date is Serializable; a null date is written as null and comes back as null, which the
        // Date? cast allows.
        dest.writeSerializable(date)
        // The step is written last, and createFromParcel reads it last.
        dest.writeParcelable(step, flags)
    }

    /**
     * Naming the companion CREATOR gives the outer class the static CREATOR field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<PointHistoryViewControllerState> {
        override fun createFromParcel(parcel: Parcel):  PointHistoryViewControllerState {
            val cardId = parcel.readString()
            val size = parcel.readInt()
            // The list is presized to the count read above; the loop fills exactly that many
            // entries.
            val items = ArrayList<PointHistorySection>(size)
            for (i in 0 until size) {
                // Sections are read in the order they were written; reading a different count
                // would misalign every later field.
                items.add(PointHistorySection.CREATOR.createFromParcel(parcel))
            }
            // The second int is read only when the first is nonzero. For example, 0 gives null, 1
            // then 1 gives true, and 1 then 0 gives false.
            val canLoadMore = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val date = parcel.readSerializable() as Date?
            val step = parcel.readParcelable<Step>(
                PointHistoryViewControllerState::class.java.classLoader
            )!!
            return PointHistoryViewControllerState(
                cardId,
                items,
                canLoadMore,
                date,
                step
            )
        }

        /**
         * This is the array factory required by Parcelable.Creator.
         */
        override fun newArray(size: Int) = arrayOfNulls<PointHistoryViewControllerState>(size)
    }
}
