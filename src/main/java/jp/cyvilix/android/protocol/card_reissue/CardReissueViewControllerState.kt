/*
 * Holds the reissue screen's state: the current Step, the cardId, an optional
 * CardReissueValidationError and the succeedNo string. Step is a sealed set of singletons for the
 * plain stages, plus classes that carry a CardReissuePresenterError for the retry, failed-reissue
 * and general failure stages. Everything here is Parcelable, so writeToParcel can save the whole
 * state and CREATOR can restore it by reading the four fields in the order they were written. copy
 * produces an updated instance, and the no-argument constructor gives the starting state.
 */
package jp.cyvilix.android.protocol.card_reissue

import android.os.Parcel
import android.os.Parcelable
import viewcontroller.ViewControllerState

class CardReissueViewControllerState(
    val step: Step,
    val cardId: String?,
    val validationError: CardReissueValidationError?,
    val succeedNo: String?
) : ViewControllerState, Parcelable {
    /**
     * Each Step subtype has its own CREATOR, and writeParcelable records the concrete class so
     * that readParcelable picks the matching one on restore.
     */
    sealed class Step : Parcelable {
        object initial : Step() {
            override fun describeContents() = 0

            /**
             * Writes one placeholder int; the matching CREATOR must read exactly that int before
             * returning the shared instance, or the parcel position would drift.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel): initial {
                    // The value is discarded; reading it only moves the parcel past what
                    // writeToParcel wrote, which keeps cardId and the later fields aligned.
                    parcel.readInt()
                    return initial
                }

                override fun newArray(size: Int) = arrayOfNulls<initial>(size)
            }
        }
        /**
         * reissue uses the same one-int encoding as initial.
         */
        object reissue : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<reissue> {
                override fun createFromParcel(parcel: Parcel): reissue {
                    parcel.readInt()
                    return reissue
                }

                override fun newArray(size: Int) = arrayOfNulls<reissue>(size)
            }
        }
        /**
         * checkBeforeReissue also writes one placeholder int, and its CREATOR reads that int back
         * before returning the singleton.
         */
        object checkBeforeReissue : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<checkBeforeReissue> {
                override fun createFromParcel(parcel: Parcel): checkBeforeReissue {
                    parcel.readInt()
                    return checkBeforeReissue
                }

                override fun newArray(size: Int) = arrayOfNulls<checkBeforeReissue>(size)
            }
        }
        object reissueProcessing : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<reissueProcessing> {
                override fun createFromParcel(parcel: Parcel): reissueProcessing {
                    parcel.readInt()
                    return reissueProcessing
                }

                override fun newArray(size: Int) = arrayOfNulls<reissueProcessing>(size)
            }
        }
        /**
         * Carries the error that led to a retry; equality, hashing and parceling all depend only
         * on that error.
         */
        class reissueRetry(
            val error: CardReissuePresenterError
        ) : Step(), Parcelable {
            /**
             * Uses the class loader of reissueRetry to resolve the parceled error's CREATOR; the
             * non-null assertion throws if null was written.
             */
            constructor(parcel: Parcel) : this(parcel.readParcelable(reissueRetry::class.java.classLoader)!!)

            override fun toString() = "reissueRetry(error=$error)"

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is reissueRetry) return false
                return this.error == other.error
            }

            override fun hashCode() = error.hashCode()

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeParcelable stores the error's class name ahead of its data, which lets the
                // constructor's readParcelable find the right CREATOR.
                parcel.writeParcelable(error, flags)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<reissueRetry> {
                    override fun createFromParcel(parcel: Parcel) = reissueRetry(parcel)

                    override fun newArray(size: Int) = arrayOfNulls<reissueRetry>(size)
                }
            }
        }
        /**
         * completed uses the same marker-int encoding as the other singleton steps.
         */
        object completed : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<completed> {
                override fun createFromParcel(parcel: Parcel): completed {
                    parcel.readInt()
                    return completed
                }

                override fun newArray(size: Int) = arrayOfNulls<completed>(size)
            }
        }
        /**
         * Shares reissueRetry's encoding: one parceled error, restored with a non-null assertion.
         */
        class reissueFailed(
            val error: CardReissuePresenterError
        ) : Step(), Parcelable {
            constructor(parcel: Parcel) : this(parcel.readParcelable(reissueFailed::class.java.classLoader)!!)

            override fun toString() = "reissueFailed(error=$error)"

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is reissueFailed) return false
                return this.error == other.error
            }

            override fun hashCode() = error.hashCode()

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(error, flags)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<reissueFailed> {
                    override fun createFromParcel(parcel: Parcel) = reissueFailed(parcel)

                    override fun newArray(size: Int) = arrayOfNulls<reissueFailed>(size)
                }
            }
        }
        /**
         * Also wraps a single error; because equals checks the concrete class, failed,
         * reissueFailed and reissueRetry are never equal to each other, even with the same error.
         */
        class failed(
            val error: CardReissuePresenterError
        ) : Step(), Parcelable {
            constructor(parcel: Parcel) : this(parcel.readParcelable(failed::class.java.classLoader)!!)

            override fun toString() = "failed(error=$error)"

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is failed) return false
                return this.error == other.error
            }

            override fun hashCode() = error.hashCode()

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(error, flags)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<failed> {
                    override fun createFromParcel(parcel: Parcel) = failed(parcel)

                    override fun newArray(size: Int) = arrayOfNulls<failed>(size)
                }
            }
        }
        /**
         * canceled, like every singleton step, writes one int and reads it back on restore.
         */
        object canceled : Step() {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<canceled> {
                override fun createFromParcel(parcel: Parcel): canceled {
                    parcel.readInt()
                    return canceled
                }

                override fun newArray(size: Int) = arrayOfNulls<canceled>(size)
            }
        }
    }

    /**
     * The starting state is the initial step with every other field null.
     */
    constructor(): this(
        step = Step.initial,
        cardId = null,
        validationError = null,
        succeedNo = null
    )

    override fun toString() = "CardReissueViewControllerState(step=$step, cardId=$cardId, validationError=$validationError, succeedNo=$succeedNo)"

    /**
     * Compares all four fields; singleton steps compare by identity, and steps that carry data
     * compare by their error.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardReissueViewControllerState) return false
        if (this.step != other.step) return false
        if (this.cardId != other.cardId) return false
        if (this.validationError != other.validationError) return false
        if (this.succeedNo != other.succeedNo) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with a multiplier of 31; the nullable fields use Kotlin's
        // Any?.hashCode, which gives 0 for null, so the default state hashes to step.hashCode()
        // times 29791, wrapping on Int overflow.
        var result = this.step.hashCode()
        result = 31 * result + this.cardId.hashCode()
        result = 31 * result + this.validationError.hashCode()
        result = 31 * result + this.succeedNo.hashCode()
        return result
    }

    /**
     * Returns a new state with the named fields replaced; for example, copy(step =
     * Step.reissueProcessing) keeps cardId, validationError and succeedNo from this instance.
     */
    fun copy(
        step: Step = this.step,
        cardId: String? = this.cardId,
        validationError: CardReissueValidationError? = this.validationError,
        succeedNo: String? = this.succeedNo
    ) = CardReissueViewControllerState(
        step = step,
        cardId = cardId,
        validationError = validationError,
        succeedNo = succeedNo
    )

    override fun describeContents() = 0

    /**
     * The write order is step, cardId, validationError, succeedNo; CREATOR reads in the same
     * order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(step, flags)
        parcel.writeString(cardId)
        parcel.writeParcelable(validationError, flags)
        parcel.writeString(succeedNo)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardReissueViewControllerState> {
            // Only the step is asserted non-null; cardId, validationError and succeedNo may come
            // back null, which matches their nullable types.
            override fun createFromParcel(parcel: Parcel) = CardReissueViewControllerState(
                parcel.readParcelable(CardReissueViewControllerState::class.java.classLoader)!!,
                parcel.readString(),
                parcel.readParcelable(CardReissueViewControllerState::class.java.classLoader),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<CardReissueViewControllerState>(size)
        }
    }
}
