/*
 * Maps each input validation error to the form field it concerns and to a six-character error
 * code. Several constants share one code: all five mail address errors give A01000, the family and
 * first name kanji errors share A04000, and both address lines share A14000. A code therefore
 * cannot be turned back into a single constant or field. The field comes from NInputPropertyType,
 * so callers can find which input to mark from the error alone.
 */
package jp.cyvilix.android.constant.error;

import jp.cyvilix.android.constant.view.NInputPropertyType;

public enum NInputErrorType {

    // #######################################################################

    ERROR_MAIL_ADDRESS_01(NInputPropertyType.MAIL_ADDRESS, "A01000"),
    ERROR_MAIL_ADDRESS_02(NInputPropertyType.MAIL_ADDRESS, "A01000"),
    ERROR_MAIL_ADDRESS_03(NInputPropertyType.MAIL_ADDRESS, "A01000"),
    ERROR_MAIL_ADDRESS_04(NInputPropertyType.MAIL_ADDRESS, "A01000"),
    ERROR_MAIL_ADDRESS_05(NInputPropertyType.MAIL_ADDRESS, "A01000"),
    ERROR_DM_01(NInputPropertyType.DM, "A22000"),
    /**
     * The member, old and new password fields are separate properties but all report the same
     * code, A02000.
     */
    ERROR_MEMBER_PASSWORD_01(NInputPropertyType.MEMBER_PASSWORD, "A02000"),
    ERROR_MEMBER_OLD_PASSWORD_01(NInputPropertyType.MEMBER_OLD_PASSWORD, "A02000"),
    ERROR_MEMBER_NEW_PASSWORD_01(NInputPropertyType.MEMBER_NEW_PASSWORD, "A02000"),
    ERROR_FAMILY_NAME_KANJI_01(NInputPropertyType.FAMILY_NAME_KANJI, "A04000"),
    ERROR_FAMILY_NAME_KANJI_02(NInputPropertyType.FAMILY_NAME_KANJI, "A04000"),
    ERROR_FAMILY_NAME_KANJI_03(NInputPropertyType.FAMILY_NAME_KANJI, "A04000"),
    ERROR_FIRST_NAME_KANJI_01(NInputPropertyType.FIRST_NAME_KANJI, "A04000"),
    ERROR_FIRST_NAME_KANJI_02(NInputPropertyType.FIRST_NAME_KANJI, "A04000"),
    ERROR_FIRST_NAME_KANJI_03(NInputPropertyType.FIRST_NAME_KANJI, "A04000"),
    ERROR_FAMILY_NAME_KANA_01(NInputPropertyType.FAMILY_NAME_KANA, "A06000"),
    ERROR_FAMILY_NAME_KANA_02(NInputPropertyType.FAMILY_NAME_KANA, "A06000"),
    ERROR_FAMILY_NAME_KANA_03(NInputPropertyType.FAMILY_NAME_KANA, "A06000"),
    ERROR_FIRST_NAME_KANA_01(NInputPropertyType.FIRST_NAME_KANA, "A06000"),
    ERROR_FIRST_NAME_KANA_02(NInputPropertyType.FIRST_NAME_KANA, "A06000"),
    ERROR_FIRST_NAME_KANA_03(NInputPropertyType.FIRST_NAME_KANA, "A06000"),
    ERROR_GENDER_01(NInputPropertyType.GENDER, "A08000"),
    ERROR_BIRTHDAY_01(NInputPropertyType.BIRTHDAY, "A09000"),
    ERROR_BIRTHDAY_02(NInputPropertyType.BIRTHDAY, "A09000"),
    ERROR_JOB_01(NInputPropertyType.JOB, "A21000"),
    ERROR_ZIP_CODE_01(NInputPropertyType.ZIP_CODE, "A12000"),
    ERROR_PREFECTURE_01(NInputPropertyType.PREFECTURE, "A13000"),
    ERROR_ADDRESS_1_01(NInputPropertyType.ADDRESS_1, "A14000"),
    ERROR_ADDRESS_1_02(NInputPropertyType.ADDRESS_1, "A14000"),
    ERROR_ADDRESS_1_03(NInputPropertyType.ADDRESS_1, "A14000"),
    ERROR_ADDRESS_1_04(NInputPropertyType.ADDRESS_1, "A14000"),
    ERROR_ADDRESS_2_01(NInputPropertyType.ADDRESS_2, "A14000"),
    ERROR_ADDRESS_2_02(NInputPropertyType.ADDRESS_2, "A14000"),
    ERROR_ADDRESS_2_03(NInputPropertyType.ADDRESS_2, "A14000"),
    ERROR_ADDRESS_2_04(NInputPropertyType.ADDRESS_2, "A14000"),
    ERROR_PHONE_NUMBER_01(NInputPropertyType.PHONE_NUMBER, "A18000"),
    ERROR_SUCCEED_NUMBER_01(NInputPropertyType.SUCCEED_NUMBER, "A20000"),
    ERROR_SUCCEED_NUMBER_02(NInputPropertyType.SUCCEED_NUMBER, "A20000"),
    ERROR_SUCCEED_NUMBER_03(NInputPropertyType.SUCCEED_NUMBER, "A20000"),
    ERROR_SUCCEED_NUMBER_04(NInputPropertyType.SUCCEED_NUMBER, "A20000"),
    /**
     * Unlike most fields, the charge password errors do not all share one code: _01 and _02 give
     * A26000 while _03 gives A26020.
     */
    ERROR_CHARGE_PASSWORD_01(NInputPropertyType.CHARGE_PASSWORD, "A26000"),
    ERROR_CHARGE_PASSWORD_02(NInputPropertyType.CHARGE_PASSWORD, "A26000"),
    ERROR_CHARGE_PASSWORD_03(NInputPropertyType.CHARGE_PASSWORD, "A26020"),
    /**
     * Each charge amount error has its own code, and suffix order does not follow code order: _02
     * is A30090 and _03 is A30020.
     */
    ERROR_CHARGE_AMOUNT_01(NInputPropertyType.CHARGE_AMOUNT, "A30000"),
    ERROR_CHARGE_AMOUNT_02(NInputPropertyType.CHARGE_AMOUNT, "A30090"),
    ERROR_CHARGE_AMOUNT_03(NInputPropertyType.CHARGE_AMOUNT, "A30020"),
    /**
     * Exchange point amount errors carry three consecutive codes, A30200 to A30202, one per
     * constant.
     */
    ERROR_EXCHANGE_POINT_AMOUNT_01(NInputPropertyType.EXCHANGE_POINT_AMOUNT, "A30200"),
    ERROR_EXCHANGE_POINT_AMOUNT_02(NInputPropertyType.EXCHANGE_POINT_AMOUNT, "A30201"),
    ERROR_EXCHANGE_POINT_AMOUNT_03(NInputPropertyType.EXCHANGE_POINT_AMOUNT, "A30202"),

    // #######################################################################
    ;

    // ###########################################################################

    private final NInputPropertyType inputPropertyType;
    /**
     * Codes are kept as strings, so a comparison against a received code needs equals rather than
     * ==.
     */
    private final String errorCd;

    private NInputErrorType(NInputPropertyType inputPropertyType, String errorCd) {
        this.inputPropertyType = inputPropertyType;
        this.errorCd = errorCd;
    }

    /**
     * Returns the field this error belongs to; for example ERROR_ZIP_CODE_01 gives ZIP_CODE.
     */
    public final NInputPropertyType getInputPropertyType() {
        return inputPropertyType;
    }

    public final String getErrorCd() {
        return errorCd;
    }

}
