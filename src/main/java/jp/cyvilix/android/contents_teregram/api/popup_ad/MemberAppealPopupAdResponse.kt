/*
 * Wraps the list of popup ads held in the response's payload object.
 */
package jp.cyvilix.android.contents_teregram.api.popup_ad

data class MemberAppealPopupAdResponse(
    var payload: PopupAdResponseItems
)
