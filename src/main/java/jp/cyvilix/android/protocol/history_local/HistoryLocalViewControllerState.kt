/*
 * Holds the local history screen's state as a single Step and lets it travel in a Parcel. The
 * outer state writes the step with writeParcelable, which records the concrete subclass name
 * before the step's own data. readParcelable uses that name to find the subclass's static CREATOR
 * and rebuild it. Each variant writes only its own payload: a placeholder int for initial and
 * loading, a counted list for loaded, and a nested parcelable error for failed.
 */
package jp.cyvilix.android.protocol.history_local

import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import viewcontroller.ViewControllerState

data class HistoryLocalViewControllerState(
    val step: Step = Step.initial,
) : ViewControllerState, Parcelable {

    /**
     * Named CREATOR so the platform finds it as the static creator field when this state is read
     * with readParcelable. The parcel holds only the step, so reading it back restores the whole
     * state, and a null step in the parcel throws on !!.
     */
    companion object CREATOR : Parcelable.Creator<HistoryLocalViewControllerState> {
        override fun createFromParcel(parcel: Parcel): HistoryLocalViewControllerState {
            return HistoryLocalViewControllerState(
                parcel.readParcelable(HistoryLocalViewControllerState::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<HistoryLocalViewControllerState?> {
            return arrayOfNulls(size)
        }
    }

    sealed class Step : Parcelable {
        object initial : Step() {

            @JvmField
            val CREATOR = HistoryInitialStepCreator()

            class HistoryInitialStepCreator : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel): initial {
                    // Consumes the placeholder int written by writeToParcel so the read position
                    // matches what was written; the value itself is not checked.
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
                // Writes a placeholder int because the singleton has no data of its own; the
                // creator reads it back and returns the same instance.
                dest.writeInt(1)
            }
        }

        object loading : Step() {

            @JvmField
            val CREATOR = HistoryLoadingStepCreator()

            class HistoryLoadingStepCreator : Parcelable.Creator<loading> {
                override fun createFromParcel(parcel: Parcel): loading {
                    parcel.readInt() // 1
                    return loading
                }

                override fun newArray(size: Int): Array<loading?> {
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

        data class loaded(
            val items: List<LocalHistory>,
        ) : Step() {

            companion object {
                @JvmField
                val CREATOR = HistoryLoadedStepCreator()
            }

            class HistoryLoadedStepCreator : Parcelable.Creator<loaded> {
                override fun createFromParcel(parcel: Parcel): loaded {
                    // The count comes first, then each LocalHistory's fields inline with no class
                    // name, so items are rebuilt by calling LocalHistory's creator directly. For
                    // two items the stream is 2, date, code, amount, date, code, amount, and an
                    // empty list writes only 0.
                    val size = parcel.readInt()
                    val items = (0 until size).map {
                        LocalHistory.createFromParcel(parcel)
                    }
                    return loaded(items)
                }

                override fun newArray(size: Int): Array<loaded?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(items.size)
                items.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }

        data class failed(
            val error: LocalizedTitledError,
        ) : Step() {

            companion object {
                @JvmField
                val CREATOR = HistoryFailedStepCreator()
            }

            class HistoryFailedStepCreator : Parcelable.Creator<failed> {
                /**
                 * The error was written with writeParcelable, so its concrete class name is in the
                 * parcel and failed's class loader resolves it; a null error read back throws on
                 * !!.
                 */
                override fun createFromParcel(parcel: Parcel): failed {
                    return failed(
                        parcel.readParcelable(failed::class.java.classLoader)!!,
                    )
                }

                override fun newArray(size: Int): Array<failed?> {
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
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Delegates to the step, which records its subclass name ahead of its payload so
        // createFromParcel can pick the matching variant.
        dest.writeParcelable(step, flags)
    }
}
