package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.os.Parcelable

/** エラーの抽象型。 */
sealed interface AFError : Parcelable
