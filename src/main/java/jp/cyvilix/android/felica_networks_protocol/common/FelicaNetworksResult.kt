/*
 * Success-or-failure wrapper returned by the protocol's operations, with a one-line text
 * description.
 */
package jp.cyvilix.android.felica_networks_protocol.common

import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError

sealed class FelicaNetworksResult<out R> {
    data class Success<out T>(val data: T) : FelicaNetworksResult<T>()
    /**
     * Failure holds no T value; with out variance it fits any FelicaNetworksResult<T> expected
     * type.
     */
    data class Failure<out T>(val error: FelicaNetworksError) : FelicaNetworksResult<T>()

    /**
     * Builds the text from the data's or the error's toString.
     */
    val description: String
        get() {
            return when(this) {
                is Success -> "FelicaNetworksResult: Success[data=$data]"
                is Failure -> "FelicaNetworksResult: Failure[error=$error]"
            }
        }
}
