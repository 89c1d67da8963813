/*
 * Abstract internal base that requires each subclass to produce a Session from a supplied
 * SessionImpl.
 */
package jp.cyvilix.android.system_teregram.api

import jp.cyvilix.android.system_teregram.api.session.Session
import jp.cyvilix.android.system_teregram.api.session.SessionImpl

internal abstract class WebViewApiModel {
    abstract fun bindSession(session: SessionImpl): Session
}
