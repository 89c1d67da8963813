package jp.cyvilix.android.system_teregram.api.inquire_member_information

import fn.Call

import hn.FormUrlEncoded
import hn.FieldMap
import hn.POST

import om.ResponseBody

interface InquireMemberInformationService {
    /**
     * With encoded = true, map values are posted unchanged, so callers must percent-encode them
     * first.
     */
    @FormUrlEncoded
    @POST("spapl_inquire_member_information")
    fun inquireMemberInformation(
        @FieldMap(encoded = true) requestMap: Map<String, Any?>
    ): Call<ResponseBody>
}
