package jp.cyvilix.android.system_teregram.api.view_point_history

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import logging.Logger

open class ViewPointHistoryImpl : SysOpeApi(), ViewPointHistory {

    /**
     * Must be assigned before postViewPointHistory is called, since reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: ViewPointHistoryService

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private val tagAuthor: String = javaClass.simpleName

    override suspend fun postViewPointHistory(
        header: NestedHeader,
        payload: ApiViewPointHistoryRequest
    ): SystemTeregramResult<Res<ApiViewPointHistoryResponse>> {

        Logger.debug(tagAuthor, "start postViewPointHistory header:$header")

        // The shared post flow converts the request to a map and sends it through the service call
        return post<ApiViewPointHistoryResponse>(header, payload) { service.viewPointHistory(it) }.apply {
            Logger.debug(tagAuthor, "end success${this}")
        }
    }

}
