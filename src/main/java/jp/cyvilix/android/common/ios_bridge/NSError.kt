/*
 * Declares NSError, an interface that only extends Error and adds nothing.
 */
package jp.cyvilix.android.common.ios_bridge

interface NSError : Error
