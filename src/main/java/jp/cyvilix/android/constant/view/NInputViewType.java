/*
 * Resolves which view should show an input error, given the screen class and the field in error.
 * Each constant is a row of screen class, property and view ID. The static block groups the rows
 * into a two-level map, from screen class to property to row. getViewId does two lookups in that
 * map and returns the row's view ID, or null when either argument is null or the pair has no row.
 * One property can point to different views on different screens, and one view ID can serve
 * several screens.
 */
package jp.cyvilix.android.constant.view;

import java.util.HashMap;
import java.util.Map;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.issued.AutoCharge01InputActivity;
import jp.cyvilix.android.activity.issued.ChangeMemberPassword01InputActivity;
import jp.cyvilix.android.activity.issued.Charge01InputActivity;
import jp.cyvilix.android.activity.issued.Deposit01InputActivity;
import jp.cyvilix.android.activity.issued.ExchangeMoney01InputActivity;
import jp.cyvilix.android.activity.issued.ExchangeSync01InputActivity;
import jp.cyvilix.android.activity.issued.Secession01InputActivity;
import jp.cyvilix.android.activity.issued.Sync01InputActivity;
import jp.cyvilix.android.activity.unissued.Issue02InputActivity;
import jp.cyvilix.android.activity.unissued.Reissue02InputActivity;
import jp.cyvilix.android.activity.unissued.Withdraw02InputActivity;

/**
 * 入力画面と入力プロパティの組み合わせから、対応するビューIDを引くための列挙型。
 */
public enum NInputViewType {

    /*
     * ======================================================== 新規登録(ISSUE or REGIST_MEMBER)
     * ========================================================
     */

    ISSUE_FAMILY_NAME_KANJI(Issue02InputActivity.class, NInputPropertyType.FAMILY_NAME_KANJI, R.id.member_family_name_kanji),
    ISSUE_FIRST_NAME_KANJI(Issue02InputActivity.class, NInputPropertyType.FIRST_NAME_KANJI, R.id.member_first_name_kanji),
    ISSUE_FAMILY_NAME_KANA(Issue02InputActivity.class, NInputPropertyType.FAMILY_NAME_KANA, R.id.member_family_name_kana),
    ISSUE_FIRST_NAME_KANA(Issue02InputActivity.class, NInputPropertyType.FIRST_NAME_KANA, R.id.member_first_name_kana),
    /**
     * Gender errors point at the male radio button, which is the same view ID that
     * NMemberGenderType.MALE carries.
     */
    ISSUE_GENDER(Issue02InputActivity.class, NInputPropertyType.GENDER, R.id.member_gender_male),
    ISSUE_BIRTHDAY(Issue02InputActivity.class, NInputPropertyType.BIRTHDAY, R.id.member_birthday),
    ISSUE_JOB(Issue02InputActivity.class, NInputPropertyType.JOB, R.id.member_job),
    ISSUE_ZIP_CODE(Issue02InputActivity.class, NInputPropertyType.ZIP_CODE, R.id.member_zip_code),
    ISSUE_PREFECTURE(Issue02InputActivity.class, NInputPropertyType.PREFECTURE, R.id.member_prefecture),
    ISSUE_ADDRESS_1(Issue02InputActivity.class, NInputPropertyType.ADDRESS_1, R.id.member_address_1),
    ISSUE_ADDRESS_2(Issue02InputActivity.class, NInputPropertyType.ADDRESS_2, R.id.member_address_2),
    ISSUE_PHONE_NUMBER(Issue02InputActivity.class, NInputPropertyType.PHONE_NUMBER, R.id.member_phone_number),
    ISSUE_MEMBER_PASSWORD(Issue02InputActivity.class, NInputPropertyType.MEMBER_PASSWORD, R.id.member_password),
    ISSUE_MAIL_ADDRESS(Issue02InputActivity.class, NInputPropertyType.MAIL_ADDRESS, R.id.member_mail_address),
    /**
     * DM errors likewise point at the opt-in button, NMemberDmType.OK's view ID.
     */
    ISSUE_DM(Issue02InputActivity.class, NInputPropertyType.DM, R.id.member_dm_ok),

    /*
     * ======================================================== 再発行(REISSUE)
     * ========================================================
     */

    REISSUE_SUCCEED_NUMBER(Reissue02InputActivity.class, NInputPropertyType.SUCCEED_NUMBER, R.id.succeed_number),

    /*
     * ======================================================== 引出(WITHDRAW)
     * ========================================================
     */

    WITHDRAW_MEMBER_PASSWORD(Withdraw02InputActivity.class, NInputPropertyType.MEMBER_PASSWORD, R.id.member_password),
    /**
     * Withdraw and reissue both use R.id.succeed_number; the rows stay apart because the map is
     * keyed by screen class first.
     */
    WITHDRAW_SUCCEED_NUMBER(Withdraw02InputActivity.class, NInputPropertyType.SUCCEED_NUMBER, R.id.succeed_number),

    /*
     * ======================================================== 預け入れ(AUTH_MEMBER_DEPOSIT)
     * ========================================================
     */

    DEPOSIT_MEMBER_PASSWORD(Deposit01InputActivity.class, NInputPropertyType.MEMBER_PASSWORD, R.id.member_password),

    /*
     * ======================================================== 退会(AUTH_MEMBER_SECESSION)
     * ========================================================
     */

    SECESSION_MEMBER_PASSWORD(Secession01InputActivity.class, NInputPropertyType.MEMBER_PASSWORD, R.id.member_password),

    /*
     * ======================================================== パスワード変更(CHANGE_MEMBER_PASSOWRD)
     * ========================================================
     */

    CHANGE_MEMBER_PASSWORD_MEMBER_PASSWORD(ChangeMemberPassword01InputActivity.class,
            NInputPropertyType.MEMBER_PASSWORD, R.id.member_old_password),

    /**
     * On this screen a MEMBER_PASSWORD error goes to the old-password view, per the row above.
     * MEMBER_OLD_PASSWORD has no row, so getViewId returns null for it here.
     */
    CHANGE_MEMBER_PASSWORD_MEMBER_NEW_PASSWORD(ChangeMemberPassword01InputActivity.class,
            NInputPropertyType.MEMBER_NEW_PASSWORD, R.id.member_new_password),

    /*
     * ======================================================== チャージ(CHARGE)
     * ========================================================
     */

    CHARGE_CHARGE_AMOUNT(Charge01InputActivity.class, NInputPropertyType.CHARGE_AMOUNT, R.id.charge_amount),

    /**
     * Charge and auto charge share the charge_password view ID, but only the charge screen has a
     * CHARGE_AMOUNT row.
     */
    CHARGE_CHARGE_PASSWORD(Charge01InputActivity.class, NInputPropertyType.CHARGE_PASSWORD, R.id.charge_password),

    /*
     * ======================================================== おまかせチャージ(AUTO_CHARGE)
     * ========================================================
     */

    AUTO_CHARGE_CHARGE_PASSWORD(AutoCharge01InputActivity.class, NInputPropertyType.CHARGE_PASSWORD, R.id.charge_password),

    /*
     * ======================================================== 同期(SYNC)
     * ========================================================
     */

    SYNC_MEMBER_PASSWORD(Sync01InputActivity.class, NInputPropertyType.MEMBER_PASSWORD, R.id.member_password),

    /*
     * ======================================================== 両替同期(EXCHANGE_SYNC)
     * ========================================================
     */

    EXCHANGE_SYNC_MEMBER_PASSWORD(ExchangeSync01InputActivity.class, NInputPropertyType.MEMBER_PASSWORD,
            R.id.member_password),

    /*
     * ======================================================== ポイント両替(EXCHANGE_MONEY)
     * ========================================================
     */

    EXCHANGE_MONEY_EXCHANGE_POINT_AMOUNT(ExchangeMoney01InputActivity.class,
            NInputPropertyType.EXCHANGE_POINT_AMOUNT, R.id.exchange_point);

    private final Class<? extends _NActivity> activityClass;
    /**
     * Inner key of the lookup map.
     */
    private final NInputPropertyType inputErrorType;

    /**
     * The same ID can appear in several rows; for example, R.id.member_password appears on six
     * screens.
     */
    private final int viewId;

    private NInputViewType(Class<? extends _NActivity> activityClass, NInputPropertyType inputErrorType, int viewId) {
        this.activityClass = activityClass;
        this.inputErrorType = inputErrorType;
        this.viewId = viewId;
    }

    public Class<? extends _NActivity> getActivityClass() {
        return activityClass;
    }

    public NInputPropertyType getInputErrorType() {
        return inputErrorType;
    }

    public int getViewId() {
        return viewId;
    }

    /**
     * The outer key is the screen class and the inner key is the property. Each (class, property)
     * pair above is unique; a duplicate would silently replace the row declared earlier.
     */
    private static final Map<Class<? extends _NActivity>, Map<NInputPropertyType, NInputViewType>> activitykeyedMap =
        new HashMap<Class<? extends _NActivity>, Map<NInputPropertyType, NInputViewType>>();
    static {
        // Runs after all constants exist, because enum constants are created before later static
        // initializers, so no row is missed.
        for (NInputViewType i : values()) {
            Class<? extends _NActivity> activityClass = i.getActivityClass();
            NInputPropertyType inputErrorType = i.getInputErrorType();
            Map<NInputPropertyType, NInputViewType> inputErrorTypeMap = activitykeyedMap.get(activityClass);
            // The first row for a screen creates that screen's inner map, and later rows for the
            // same screen reuse it.
            if (inputErrorTypeMap == null) {
                inputErrorTypeMap = new HashMap<NInputPropertyType, NInputViewType>();
                activitykeyedMap.put(activityClass, inputErrorTypeMap);
            }
            inputErrorTypeMap.put(inputErrorType, i);
        }
    }

    /**
     * For example, getViewId(Charge01InputActivity.class, CHARGE_PASSWORD) finds the charge
     * screen's inner map and returns R.id.charge_password. With AutoCharge01InputActivity.class
     * and CHARGE_AMOUNT, the inner map exists but has no entry, so the result is null.
     */
    public static Integer getViewId(Class<? extends _NActivity> activityClass, NInputPropertyType errorType) {
        // Because nulls are checked first, a caller that chains NInputActivityType.getActivity
        // (null for SEARCH_ADDRESS) gets null straight back.
        if (activityClass == null || errorType == null) {
            return null;
        }
        Map<NInputPropertyType, NInputViewType> inputErrorTypeMap = activitykeyedMap.get(activityClass);
        if (inputErrorTypeMap == null) {
            return null;
        }
        NInputViewType type = inputErrorTypeMap.get(errorType);
        if (type == null) {
            return null;
        }
        // The ID is boxed to Integer, so callers must check for null before unboxing it to int.
        return type.getViewId();
    }

}
