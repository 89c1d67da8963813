package encoding

/**
 * Marks a property whose value is sent URL-encoded (see UrlEncodeAnnotationProcessor).
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class UrlEncode
