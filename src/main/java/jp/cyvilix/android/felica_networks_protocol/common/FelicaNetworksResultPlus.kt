/*
 * Holds unchecked accessors that take the error or the CyvilixPass out of a result and throw a
 * plain Exception for the other case. The JvmName places them in a Java facade class named
 * FelicaNetworksResultKt.
 */
@file:JvmName("FelicaNetworksResultKt")

package jp.cyvilix.android.felica_networks_protocol.common

import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPass
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError

internal val FelicaNetworksResult<*>.felicaNetworksError: FelicaNetworksError
    get() {
        // Any Success, whatever its data, falls through to the throw.
        if (this is FelicaNetworksResult.Failure) return this.error
        throw Exception("FelicaNetworksResult<*> Exception")
    }

/**
 * Throws unless this is a Success holding a CyvilixPass.
 */
internal val FelicaNetworksResult<*>.cyvilixPass: CyvilixPass
    get() {
        // A Success carrying null or a value of another type also throws, for example
        // Success(true).
        val pass = (this as? FelicaNetworksResult.Success)?.data as? CyvilixPass
        if (pass != null) return pass
        throw Exception("FelicaNetworksResult<*> Exception")
    }
