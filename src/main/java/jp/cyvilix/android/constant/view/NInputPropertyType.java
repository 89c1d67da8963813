/*
 * Names the input fields that an error can be tied to. NInputViewType combines one of these with a
 * screen class to produce a view ID.
 */
package jp.cyvilix.android.constant.view;

/**
 * 入力エラーの対象となる入力ビューを表す列挙型。
 */
public enum NInputPropertyType {
    FAMILY_NAME_KANJI,
    FIRST_NAME_KANJI,
    FAMILY_NAME_KANA,
    FIRST_NAME_KANA,
    GENDER,
    BIRTHDAY,
    JOB,
    ZIP_CODE,
    PREFECTURE,
    ADDRESS_1,
    ADDRESS_2,
    PHONE_NUMBER,
    MEMBER_PASSWORD,
    /**
     * No NInputViewType row uses this or UNKNOWN, so getViewId always returns null for either.
     */
    MEMBER_OLD_PASSWORD,
    MEMBER_NEW_PASSWORD,
    MAIL_ADDRESS,
    DM,
    CHARGE_AMOUNT,
    CHARGE_PASSWORD,
    EXCHANGE_POINT_AMOUNT,
    SUCCEED_NUMBER,
    UNKNOWN
}
