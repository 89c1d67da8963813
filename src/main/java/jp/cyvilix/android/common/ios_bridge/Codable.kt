/*
 * Declares Codable, an empty marker interface with no members to implement.
 */
package jp.cyvilix.android.common.ios_bridge

interface Codable
