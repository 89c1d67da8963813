/*
 * Declares Error, a member-less interface requiring every implementer to be Android Parcelable.
 */
package jp.cyvilix.android.common.ios_bridge

import android.os.Parcelable

interface Error : Parcelable
