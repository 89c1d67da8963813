/*
 * Lists why an FSC command runs and maps each reason to whether FeliCa card info is read and which
 * service type is sent.
 */
package jp.cyvilix.android.felica_networks_protocol

import jp.cyvilix.android.felica_networks_protocol.service_type.FelicaServiceType

enum class StartFscCommandReason {
    Issue, // 発行
    ModelChangeOfMovingIn, // 機種変更仮登録（転入）
    Reissue, // 再発行要求
    AirCharge, // その場チャージ
    AutoCharge, // オートチャージの実行
    PointsExchange, // nanacoポイントとの交換
    ApplyCenterMoneyOrPoints, // センターマネーやポイント残高の反映要求
    AutochargeSettingApplying, // オートチャージの設定反映
    ModelChangeOfMovingOut, // 機種変更取消（転出）
    ForcedWithdraw, // 強制退会
    Withdraw; // 通常退会

    /**
     * The three leaving reasons (moving out, forced withdrawal, normal withdrawal) get None; every
     * other reason, for example AirCharge, gets AllInfo.
     */
    val felicaCardInfoType: FelicaServiceType
        get() = when(this) {
            ModelChangeOfMovingOut,
            ForcedWithdraw,
            Withdraw -> FelicaServiceType.None

            else -> FelicaServiceType.AllInfo
        }

    /**
     * Matches felicaCardInfoType case for case: false exactly where that getter returns None.
     */
    val needsGetFelicaCardInfo: Boolean
        get() = when(this) {
            ModelChangeOfMovingOut,
            ForcedWithdraw,
            Withdraw -> false

            else -> true
        }
}
