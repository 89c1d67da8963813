package webviewbase

/**
 * The page a web view shows. Only the default is named here.
 */
enum class PageType {
    none
}
