/*
 * Gathers the failures a card-issuance use case can report into one sealed type that can be
 * thrown, parceled, and asked for localized text. Each of the three subclasses wraps one
 * underlying error, and errorCode, errorDescription and title forward to that error through an
 * exhaustive when. No case here returns a fixed null title, and the business case takes its code
 * from a property named code. Each subclass parcels its error with writeParcelable, and its
 * CREATOR reads it back with readParcelable.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError

/**
 * カード発行関連UseCaseのエラー
 */
sealed class CardIssueUseCaseError : Exception(), LocalizedTitledError, Parcelable {

    /**
     * エラーコード
     */
    val errorCode: String?
        get() = when (this) {
            is systemNetworksError -> error.errorCode
            is felicaNetworksError -> error.errorCode()
            is businessError -> error.code
        }


    /**
     * Both this when and the one in title are returned expressions over a sealed class, so a new
     * subclass needs a branch in each.
     */
    override fun errorDescription(context: Context): String? {
        return when (this) {
            is systemNetworksError -> error.errorDescription(context)
            is felicaNetworksError -> error.errorDescription(context)
            is businessError -> error.errorDescription(context)
        }
    }

    override fun title(context: Context): String? {
        return when (this) {
            is systemNetworksError -> error.title(context)
            is felicaNetworksError -> error.title(context)
            is businessError -> error.title(context)
        }
    }

    /**
     * システムネットワークエラー
     */
    data class systemNetworksError(
        val error: SystemCenterApiError
    ) : CardIssueUseCaseError() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The stored class name lets readParcelable find the wrapped error's creator.
            parcel.writeParcelable(error, flags)
        }

        companion object CREATOR :
            Parcelable.Creator<systemNetworksError> {
            override fun createFromParcel(parcel: Parcel): systemNetworksError {
                // A null read fails at the !! with a NullPointerException rather than building a
                // wrapper with no error.
                return systemNetworksError(parcel.readParcelable<SystemCenterApiError>(systemNetworksError::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<systemNetworksError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Felicaネットワークエラー
     */
    data class felicaNetworksError(
        val error: FelicaNetworksError
    ) : CardIssueUseCaseError() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        companion object CREATOR :
            Parcelable.Creator<felicaNetworksError> {
            override fun createFromParcel(parcel: Parcel): felicaNetworksError {
                // This must mirror writeToParcel: one FelicaNetworksError is read back and must
                // not be null.
                return felicaNetworksError(parcel.readParcelable<FelicaNetworksError>(felicaNetworksError::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<felicaNetworksError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * ビジネスロジックエラー
     */
    data class businessError(
        val error: CardIssueUseCaseBusinessError
    ) : CardIssueUseCaseError() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        companion object CREATOR :
            Parcelable.Creator<businessError> {
            override fun createFromParcel(parcel: Parcel): businessError {
                // Reads back the CardIssueUseCaseBusinessError type that the constructor requires;
                // a null entry throws at the !!.
                return businessError(parcel.readParcelable<CardIssueUseCaseBusinessError>(businessError::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<businessError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
