/*
 * Empty open base extended by the four CyvilixPass record classes.
 */
package jp.cyvilix.android.felica_networks_protocol.data

open class CyvilixPassResponseInfo
