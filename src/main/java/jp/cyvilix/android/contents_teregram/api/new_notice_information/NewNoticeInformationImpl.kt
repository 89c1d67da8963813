/*
 * Fetches the notice feed through the Retrofit service, parses it, and returns only the notices
 * whose display window covers the current time. getNewNoticeInfo hands the call to getInfo from
 * ContentsApi and passes any Failure straight through. On success it parses the body with Gson on
 * the Default dispatcher and checks each category's required fields with checkParams. It then
 * filters items by their from/to window and orders them by category. A parse error, a missing
 * field or an unparseable date becomes a jsonAnalysisError Failure. service must be assigned
 * before the first call.
 */
package jp.cyvilix.android.contents_teregram.api.new_notice_information

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import jp.cyvilix.android.common.utils.NullableTypAdapterFactory
import jp.cyvilix.android.contents_teregram.api.ContentsApi
import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.CalendarUtils
import logging.Logger
import java.util.Date

/**
 * お知らせ情報を取得するAPI
 */
internal class NewNoticeInformationImpl : ContentsApi(), NewNoticeInformation {

    /** API */
    lateinit var service: NewNoticeInformationService

    private val tag: String = NewNoticeInformationImpl::class.java.simpleName

    /**
     * Returns false on the first argument that is null, equals the string "null", or is a blank
     * String, and true otherwise; an empty argument list passes. For example, ("Sale", "  ") fails
     * on the second value.
     */
    private fun checkParams(vararg args: Any?): Boolean {
        args.forEach {
            Logger.debug(tag, "start NewNoticeInformationImpl.checkParams $it")
            if (it == null) {
                Logger.debug(tag, "end NewNoticeInformationImpl.checkParams arg is null")
                return false
            }
            // Non-String values such as order or needEntry can only fail here through the null
            // check above.
            if ("null" == it) {
                Logger.debug(tag, "end NewNoticeInformationImpl.checkParams arg is \"null\"")
                Logger.debug(tag, "if (\"null\" == arg) : checkParams $it error")
                return false
            }
            if (it is String) {
                if (it.isBlank()) {
                    Logger.debug(tag, "end NewNoticeInformationImpl.checkParams arg is not null and arg is empty")
                    return false
                }
            }
        }

        return true
    }

    override suspend fun getNewNoticeInfo(): ContentsTeregramResult<MemberAppealNewNoticeInfoResponse> {
        Logger.debug(tag, "start NewNoticeInformationImpl.getNewNoticeInfo")
        // service is lateinit, so calling this before it is set throws
        // UninitializedPropertyAccessException.
        val call = service.getNewNoticeInfo()
        Logger.debug(tag, "[server access]request info (\u8acb\u6c42\u5148URL):${call.request().url}")
        val result = getInfo(
            call = call
        )
        val data = when (result) {
            is ContentsTeregramResult.Success -> result.data
            is ContentsTeregramResult.Failure -> {
                Logger.debug(tag, "end NewNoticeInformationImpl.getNewNoticeInfo error $result")
                return ContentsTeregramResult.Failure(result.error)
            }
        }
        // JSON の解析と必須項目の確認に失敗した場合のみ jsonAnalysisError を返す
        val response = try {
            // A new Gson instance with NullableTypAdapterFactory is built on every call, and the
            // parsing runs off the caller's dispatcher.
            val parsed = withContext(Dispatchers.Default) {
                GsonBuilder().registerTypeAdapterFactory(NullableTypAdapterFactory()).create()
                    .fromJson<MemberAppealNewNoticeInfoResponse>(
                        data,
                        object :
                            TypeToken<MemberAppealNewNoticeInfoResponse>() {}.type
                    )
            }
            // The required fields of every item in the three categories are flattened into one
            // vararg list, so one missing value rejects the whole response. Items of any other
            // category are not checked, and a response with no items passes.
            if (!checkParams(
                    *parsed.payload.items.filter { it.category == "Information" }
                        .map {
                            listOf(it.title, it.description)
                        }.flatten().toTypedArray(),
                    *parsed.payload.items.filter { it.category == "Campaign" }
                        .map {
                            listOf(it.title, it.imageUrl, it.order, it.needEntry)
                        }.flatten().toTypedArray(),
                    *parsed.payload.items.filter { it.category == "RecommendedCampaign" }
                        .map {
                            listOf(it.imageUrl, it.order)
                        }.flatten().toTypedArray()
                )
            ) {
                // Throwing here sends a validation failure to the same catch as a Gson failure, so
                // both yield jsonAnalysisError.
                throw RuntimeException("jsonAnalysisError")

            }
            parsed
        } catch (e: Exception) {
            // Cancellation is rethrown so that coroutine cancellation still propagates instead of
            // becoming a jsonAnalysisError.
            if (e is CancellationException) throw e
            val error = SystemError.systemInside(SystemInsideError.jsonAnalysisError)
            Logger.debug(tag, "end NewNoticeInformationImpl.getNewNoticeInfo error is : $error")
            return ContentsTeregramResult.Failure(
                error = error
            )
        }

        // The output is built in a fixed category order: Information, then Campaign, then
        // RecommendedCampaign. Items of any other category are dropped.
        val outputList: List<Item> = ArrayList<Item>().apply {
            addAll(
            response.payload.items
                .filter { item ->
                    item.category == "Information"
                }
                .filter { item ->
                    item.run {
                        // The window is inclusive at both ends, and now is taken separately for
                        // each item. A from or to that CalendarUtils.parse cannot read returns
                        // from getNewNoticeInfo itself, because the lambdas are inline. One bad
                        // date therefore discards every item.
                        val now = Date()
                        now >= (CalendarUtils.parse(
                            str = from,
                            "yyyy/MM/dd HH:mm:ss Z"
                        ) ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError))) && now <= (CalendarUtils.parse(
                            str = to,
                            "yyyy/MM/dd HH:mm:ss Z"
                        ) ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                    }
                }.sortedByDescending {
                    // This sort compares the raw from strings rather than the parsed dates.
                    it.from
                }
            )
            addAll(
            response.payload.items
                .filter { item -> item.category == "Campaign" }
                .filter { item ->
                    item.run {
                        val now = Date()
                        now >= (CalendarUtils.parse(
                            str = from,
                            "yyyy/MM/dd HH:mm:ss Z"
                        ) ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError))) && now <= (CalendarUtils.parse(
                            str = to,
                            "yyyy/MM/dd HH:mm:ss Z"
                        ) ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                    }
                }.sortedBy {
                    // The ascending sort on order is stable, so Campaign items with equal order
                    // keep their response order.
                    it.order
                }
            )
            addAll(
            response.payload.items
                .filter { item -> item.category == "RecommendedCampaign" }
                .filter { item ->
                    item.run {
                        val now = Date()
                        now >= (CalendarUtils.parse(
                            str = from,
                            "yyyy/MM/dd HH:mm:ss Z"
                        ) ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError))) && now <= (CalendarUtils.parse(
                            str = to,
                            "yyyy/MM/dd HH:mm:ss Z"
                        ) ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                    }
                }.sortedBy {
                    it.order
                }
            )
        }
        // The result reuses the response type, but its payload holds only the filtered and sorted
        // items.
        val resultData = MemberAppealNewNoticeInfoResponse(
            payload = Payload(
                items = outputList
            )
        )
        Logger.debug(tag, "end NewNoticeInformationImpl.getNewNoticeInfo success $resultData")
        return ContentsTeregramResult.Success(resultData)
    }

}
