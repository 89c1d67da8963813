/*
 * Declares a table of 28 abstract methods for the system_teregram API. Each method takes one
 * concrete Impl class and returns the matching interface type, so whatever implements or processes
 * this class can hand out each API by its interface. The class holds no state and no method
 * bodies, so the order of the declarations has no effect. Because it is internal, it is visible
 * only inside its own module. To add an API, import its interface and Impl pair and declare one
 * more method of the same shape.
 */
package jp.cyvilix.android.system_teregram.api

import jp.cyvilix.android.system_teregram.api.air_charge.AirCharge
import jp.cyvilix.android.system_teregram.api.air_charge.AirChargeImpl
import jp.cyvilix.android.system_teregram.api.authorize_credit_charge.AuthorizeCreditCharge
import jp.cyvilix.android.system_teregram.api.authorize_credit_charge.AuthorizeCreditChargeImpl
import jp.cyvilix.android.system_teregram.api.authorize_member_service.AuthorizeMember
import jp.cyvilix.android.system_teregram.api.authorize_member_service.AuthorizeMemberImpl
import jp.cyvilix.android.system_teregram.api.auto_charge_reflection.AutoChargeReflection
import jp.cyvilix.android.system_teregram.api.auto_charge_reflection.AutoChargeReflectionImpl
import jp.cyvilix.android.system_teregram.api.balance_confirmation.BalanceConfirmation
import jp.cyvilix.android.system_teregram.api.balance_confirmation.BalanceConfirmationImpl
import jp.cyvilix.android.system_teregram.api.card_delete.CardDelete
import jp.cyvilix.android.system_teregram.api.card_delete.CardDeleteImpl
import jp.cyvilix.android.system_teregram.api.change_password.ChangePassword
import jp.cyvilix.android.system_teregram.api.change_password.ChangePasswordImpl
import jp.cyvilix.android.system_teregram.api.check_before_charge.CheckBeforeCharge
import jp.cyvilix.android.system_teregram.api.check_before_charge.CheckBeforeChargeImpl
import jp.cyvilix.android.system_teregram.api.check_before_device_change_reissue.CheckBeforeDeviceChangeReissue
import jp.cyvilix.android.system_teregram.api.check_before_device_change_reissue.CheckBeforeDeviceChangeReissueImpl
import jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change.CreateSucceedNoDeviceModelChange
import jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change.CreateSucceedNoDeviceModelChangeImpl
import jp.cyvilix.android.system_teregram.api.device_model_change.DeviceModelChange
import jp.cyvilix.android.system_teregram.api.device_model_change.DeviceModelChangeImpl
import jp.cyvilix.android.system_teregram.api.inquire_member_information.InquireMemberInformation
import jp.cyvilix.android.system_teregram.api.inquire_member_information.InquireMemberInformationImpl
import jp.cyvilix.android.system_teregram.api.member_site_sso.MemberSiteSso
import jp.cyvilix.android.system_teregram.api.member_site_sso.MemberSiteSsoImpl
import jp.cyvilix.android.system_teregram.api.new_issue.NewIssue
import jp.cyvilix.android.system_teregram.api.new_issue.NewIssueImpl
import jp.cyvilix.android.system_teregram.api.number_appid.NumberAppid
import jp.cyvilix.android.system_teregram.api.number_appid.NumberAppidImpl
import jp.cyvilix.android.system_teregram.api.point_exchange.PointExchange
import jp.cyvilix.android.system_teregram.api.point_exchange.PointExchangeImpl
import jp.cyvilix.android.system_teregram.api.re_issue.ReIssue
import jp.cyvilix.android.system_teregram.api.re_issue.ReIssueImpl
import jp.cyvilix.android.system_teregram.api.register_device_token.RegisterDeviceToken
import jp.cyvilix.android.system_teregram.api.register_device_token.RegisterDeviceTokenImpl
import jp.cyvilix.android.system_teregram.api.result_notification_auto_charge.ResultNotificationAutoCharge
import jp.cyvilix.android.system_teregram.api.result_notification_auto_charge.ResultNotificationAutoChargeImpl
import jp.cyvilix.android.system_teregram.api.result_notification_balance_confirmation.ResultNotificationBalanceConfirmation
import jp.cyvilix.android.system_teregram.api.result_notification_balance_confirmation.ResultNotificationBalanceConfirmationImpl
import jp.cyvilix.android.system_teregram.api.result_notification_credit_charge.ResultNotificationCreditCharge
import jp.cyvilix.android.system_teregram.api.result_notification_credit_charge.ResultNotificationCreditChargeImpl
import jp.cyvilix.android.system_teregram.api.result_notification_device_model_change.ResultNotificationDeviceModelChange
import jp.cyvilix.android.system_teregram.api.result_notification_device_model_change.ResultNotificationDeviceModelChangeImpl
import jp.cyvilix.android.system_teregram.api.result_notification_new_issue.ResultNotificationNewIssue
import jp.cyvilix.android.system_teregram.api.result_notification_new_issue.ResultNotificationNewIssueImpl
import jp.cyvilix.android.system_teregram.api.result_notification_point_exchange.ResultNotificationPointExchange
import jp.cyvilix.android.system_teregram.api.result_notification_point_exchange.ResultNotificationPointExchangeImpl
import jp.cyvilix.android.system_teregram.api.result_notification_re_issue.ResultNotificationReIssue
import jp.cyvilix.android.system_teregram.api.result_notification_re_issue.ResultNotificationReIssueImpl
import jp.cyvilix.android.system_teregram.api.view_point_history.ViewPointHistory
import jp.cyvilix.android.system_teregram.api.view_point_history.ViewPointHistoryImpl
import jp.cyvilix.android.system_teregram.api.view_point_summary.ViewPointSummary
import jp.cyvilix.android.system_teregram.api.view_point_summary.ViewPointSummaryImpl
import jp.cyvilix.android.system_teregram.api.withdrawal.Withdrawal
import jp.cyvilix.android.system_teregram.api.withdrawal.WithdrawalImpl

internal abstract class SysOpeApiModel {
    /**
     * Takes an AirChargeImpl and gives it back typed as AirCharge. Every method below follows this
     * shape of one parameter and one return value.
     */
    abstract fun bindAirCharge(impl: AirChargeImpl): AirCharge
    /**
     * Binds credit charge authorization, whose interface is separate from
     * ResultNotificationCreditCharge, which is bound further down.
     */
    abstract fun bindAuthorizeCreditCharge(impl: AuthorizeCreditChargeImpl): AuthorizeCreditCharge
    /**
     * The method name drops the Service suffix of its package, authorize_member_service, but both
     * types come from that package.
     */
    abstract fun bindAuthorizeMember(impl: AuthorizeMemberImpl): AuthorizeMember
    /**
     * Unlike most methods here, this name ends in Impl, yet it still returns the
     * AutoChargeReflection interface rather than the implementation.
     */
    abstract fun bindAutoChargeReflectionImpl(impl: AutoChargeReflectionImpl): AutoChargeReflection
    /**
     * The result notification for balance confirmation is bound separately, by
     * bindResultNotificationBalanceConfirmation.
     */
    abstract fun bindBalanceConfirmation(impl: BalanceConfirmationImpl): BalanceConfirmation
    /**
     * CardDelete has no result notification counterpart declared in this class.
     */
    abstract fun bindCardDelete(impl: CardDeleteImpl): CardDelete
    abstract fun bindChangePassword(impl: ChangePasswordImpl): ChangePassword
    /**
     * This pre-charge check is a separate interface from the device change reissue check on the
     * next line.
     */
    abstract fun bindCheckBeforeCharge(impl: CheckBeforeChargeImpl): CheckBeforeCharge
    abstract fun bindCheckBeforeDeviceChangeReissue(impl: CheckBeforeDeviceChangeReissueImpl): CheckBeforeDeviceChangeReissue
    /**
     * CreateSucceedNoDeviceModelChange and DeviceModelChange are distinct interfaces from distinct
     * packages, and each is bound by its own method.
     */
    abstract fun bindCreateSucceedNoDeviceModelChange(impl: CreateSucceedNoDeviceModelChangeImpl): CreateSucceedNoDeviceModelChange
    abstract fun bindDeviceModelChange(impl: DeviceModelChangeImpl): DeviceModelChange
    /**
     * Despite the ModelChange suffix in its name, this method maps InquireMemberInformationImpl to
     * InquireMemberInformation. Renaming it would change the abstract member that any subclass
     * overrides.
     */
    abstract fun bindInquireMemberInformationModelChange(impl: InquireMemberInformationImpl): InquireMemberInformation
    abstract fun bindMemberSiteSso(impl: MemberSiteSsoImpl): MemberSiteSso
    abstract fun bindNewIssue(impl: NewIssueImpl): NewIssue
    /**
     * NumberAppid and NumberAppidImpl both come from the number_appid package.
     */
    abstract fun bindNumberAppid(impl: NumberAppidImpl): NumberAppid
    abstract fun bindPointExchange(impl: PointExchangeImpl): PointExchange
    abstract fun bindReIssue(impl: ReIssueImpl): ReIssue
    /**
     * This name carries the same ModelChange suffix, but its types are only
     * RegisterDeviceTokenImpl and RegisterDeviceToken.
     */
    abstract fun bindRegisterDeviceTokenModelChange(impl: RegisterDeviceTokenImpl): RegisterDeviceToken
    /**
     * This method and the next six bind the seven result notification APIs, one per operation:
     * auto charge, balance confirmation, credit charge, device model change, new issue, point
     * exchange and reissue.
     */
    abstract fun bindResultNotificationAutoCharge(impl: ResultNotificationAutoChargeImpl): ResultNotificationAutoCharge
    abstract fun bindResultNotificationBalanceConfirmation(impl: ResultNotificationBalanceConfirmationImpl): ResultNotificationBalanceConfirmation
    abstract fun bindResultNotificationCreditCharge(impl: ResultNotificationCreditChargeImpl): ResultNotificationCreditCharge
    /**
     * This is the result notification for DeviceModelChange, not for
     * CreateSucceedNoDeviceModelChange.
     */
    abstract fun bindResultNotificationDeviceModelChange(impl: ResultNotificationDeviceModelChangeImpl): ResultNotificationDeviceModelChange
    abstract fun bindResultNotificationNewIssue(impl: ResultNotificationNewIssueImpl): ResultNotificationNewIssue
    abstract fun bindResultNotificationPointExchange(impl: ResultNotificationPointExchangeImpl): ResultNotificationPointExchange
    /**
     * This pairs with bindReIssue above, which binds the reissue call itself.
     */
    abstract fun bindResultNotificationReIssue(impl: ResultNotificationReIssueImpl): ResultNotificationReIssue
    /**
     * Point history and point summary are separate interfaces from separate packages.
     */
    abstract fun bindViewPointHistory(impl: ViewPointHistoryImpl): ViewPointHistory
    /**
     * This name also ends in ModelChange, yet it binds only ViewPointSummaryImpl to
     * ViewPointSummary.
     */
    abstract fun bindViewPointSummaryModelChange(impl: ViewPointSummaryImpl): ViewPointSummary
    /**
     * This is the last binding, for withdrawal, and a new API's method can be appended in the same
     * form.
     */
    abstract fun bindWithdrawal(impl: WithdrawalImpl): Withdrawal
}
