package jp.cyvilix.android.system_teregram.api.member_site_sso

import fn.Call

import hn.FormUrlEncoded
import hn.FieldMap
import hn.POST

import om.ResponseBody

interface MemberSiteSsoService {
    /**
     * Values are posted unchanged (encoded = true), so callers must percent-encode them first.
     */
    @FormUrlEncoded
    @POST("spapl_member_site_sso")
    fun memberSiteSso(
        @FieldMap(encoded = true) requestMap: Map<String, Any?>
    ): Call<ResponseBody>
}
