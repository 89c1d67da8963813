package jp.cyvilix.android.system_teregram.api.result_notification_new_issue

import fn.d_2

import hn.e_2
import hn.o_2

import om.d0_2

interface ResultNotificationNewIssueService {

    @e_2
    @o_2("spapl_result_notification_new_issue")
    fun resultNotificationNewIssue(@hn.d_2(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>): d_2<d0_2>
}
