/*
 * Records the web view controller's current step and the page type it shows, so that this state
 * can be saved to a Parcel and restored from it. The outer state writes its Step with a class name
 * and its PageType by enum name. Each Step subclass has its own CREATOR, which readParcelable
 * finds through that class name. Each creator must read exactly what its writeToParcel wrote.
 */
package jp.cyvilix.android.protocol.webview

import android.os.Parcel
import android.os.Parcelable
import webviewbase.PageType
import viewcontroller.ViewControllerState

data class WebViewViewControllerState(
    val step: Step = Step.initial,
    val webviewPageType: PageType = PageType.none
) : ViewControllerState, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebViewViewControllerState> = WebViewViewControllerStateCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(step, flags)
        // The type is stored by name, so renaming a PageType constant makes valueOf throw when
        // state written before the rename is read back.
        dest.writeString(webviewPageType.name)
    }

    class WebViewViewControllerStateCreator : Parcelable.Creator<WebViewViewControllerState> {
        override fun createFromParcel(parcel: Parcel): WebViewViewControllerState {
            val step = parcel.readParcelable<Step>(WebViewViewControllerState::class.java.classLoader)!!
            val webviewPageType = PageType.valueOf(parcel.readString()!!)

            return WebViewViewControllerState(
                step = step,
                webviewPageType = webviewPageType
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<WebViewViewControllerState>(size)
    }

    sealed class Step : Parcelable {

        object initial : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<initial> = InitialStepCreator()

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // This placeholder int is read and discarded by InitialStepCreator. The two must
                // stay paired, or later fields would be read from the wrong position.
                dest.writeInt(1)
            }

            class InitialStepCreator : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel): initial {
                    return let {
                        parcel.readInt()
                        // It returns the singleton, so an unparcelled initial step still equals
                        // Step.initial.
                        initial
                    }
                }
                override fun newArray(size: Int) = arrayOfNulls<initial>(size)
            }
        }

        data class completed(val info: WebViewSessionInfo) : Step() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<completed> = CompletedStepCreator()
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The info is written inline with no class name, which is why CompletedStepCreator
                // calls WebViewSessionInfo.CREATOR directly.
                info.writeToParcel(dest, flags)
            }

            class CompletedStepCreator : Parcelable.Creator<completed> {
                override fun createFromParcel(parcel: Parcel) = completed(WebViewSessionInfo.CREATOR.createFromParcel(parcel))
                override fun newArray(size: Int) = arrayOfNulls<completed>(size)
            }
        }

        data class failed(
            val error: WebViewPresenterError
        ) : Step() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<failed> = FailedStepCreator()
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The error is written with its class name and read back through failed's class
                // loader, so its concrete subclass is restored.
                dest.writeParcelable(error, flags)
            }

            class FailedStepCreator : Parcelable.Creator<failed> {
                override fun createFromParcel(parcel: Parcel) = let {
                    failed(
                        parcel.readParcelable(failed::class.java.classLoader)!!
                    )
                }
                override fun newArray(size: Int) = arrayOfNulls<failed>(size)
            }
        }

    }

}
