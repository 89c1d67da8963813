package jp.cyvilix.android.system_teregram.api.balance_confirmation

import fn.Call

import hn.FieldMap
import hn.FormUrlEncoded
import hn.POST

import om.ResponseBody

interface BalanceConfirmationService {

    /**
     * With encoded = true, map values are sent as given, so callers must URL-encode them.
     */
    @FormUrlEncoded
    @POST("spapl_request_balance_confirmation")
    fun balanceConfirmation(
        @FieldMap(encoded = true) requestMap: Map<String, Any?>,
    ): Call<ResponseBody>
}
