/*
 * Pairs one Block with the model class its data maps to and a response type: Random, Purse or
 * Cyclic.
 */
package jp.cyvilix.android.felica_networks_protocol.service_type

import com.felicanetworks.mfc.Block

import kotlin.reflect.KClass

data class FelicaService(
    val block: Block,
    val mappingDataModelClass: KClass<*>,
    val responseType: FelicaServiceResponseType
) {
    enum class FelicaServiceResponseType {
        Random, Purse, Cyclic
    }
}
