/*
 * Declares a suspending fetch of application version info, returned as a ContentsTeregramResult.
 */
package jp.cyvilix.android.contents_teregram.api.application_version

import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult

interface ApplicationVersion {
    suspend fun  getApplicationVersionInfo() : ContentsTeregramResult<ApplicationVersionResponse>
}
