package logging

import jp.cyvilix.android.log.NLogger

/**
 * The Kotlin layers' logger: writes through the app's NLogger (its level switches and env tag),
 * with the caller's tag at the head of the message.
 */
object Logger {
    private val logger = NLogger(Logger::class.java)

    fun debug(tag: String, msg: String) = logger.debug("{0}: {1}", tag, msg)

    fun error(tag: String, msg: String) = logger.error(null, "{0}: {1}", tag, msg)
}
