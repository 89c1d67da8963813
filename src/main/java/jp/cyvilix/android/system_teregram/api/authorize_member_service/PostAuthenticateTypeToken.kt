/*
 * Captures ApiAuthenticateResponse as a reflected Type so Gson can deserialize it.
 */
package jp.cyvilix.android.system_teregram.api.authorize_member_service

import com.google.gson.reflect.TypeToken

class PostAuthenticateTypeToken : TypeToken<ApiAuthenticateResponse>()
