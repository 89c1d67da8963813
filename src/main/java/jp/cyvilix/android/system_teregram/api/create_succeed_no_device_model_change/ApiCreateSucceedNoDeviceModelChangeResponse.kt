/*
 * Holds the four result fields of the creation call. Every field is nullable, so callers must
 * handle values that are missing.
 */
package jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiCreateSucceedNoDeviceModelChangeResponse(
    // モバイルテレグラム端末処理通番
    var reqTgmMbTrmlProcSeqno: String?,
    // 引継ぎ番号
    var succeedNo: String?,
    // 否認事由コード
    var negaCauseCd: String?,
    // 照会完了コード
    var queryFinCd: String?
) : Codable
