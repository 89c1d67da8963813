/*
 * Validates user-entered form values such as mail addresses, member and credit passwords, names,
 * birthday, postal address, phone number, succeed numbers, charge amounts, point amounts and tweet
 * text, through static methods that either return normally or throw. Each public check applies its
 * rules in a fixed order and throws an NInputValidateException carrying the NInputErrorType of the
 * first rule that fails, so the order of the if-blocks decides which message the user sees. Every
 * public check except checkTweet returns at once when the input_validation_disabled resource flag,
 * read once at class load, is true. The rules are built from small private predicates that treat
 * null or empty input as failure. Character-class tests work on UTF-16 chars, while the
 * double-byte tests encode each char to Shift_JIS and compare the resulting code against fixed
 * ranges.
 */
package jp.cyvilix.android.util;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.error.NInputErrorType;
import jp.cyvilix.android.constant.value.NMemberDmType;
import jp.cyvilix.android.constant.value.NMemberGenderType;
import jp.cyvilix.android.constant.value.NMemberJobType;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.error.exception.NInputValidateException;

public class NValidateUtil {

    private static final char ATMARK_CHARCTER = '@';
    private static final char DOT_CHARCTER = '.';
    private static final char HAIHUN_CHARCTER = '-';
    /**
     * Characters rejected anywhere in a mail address by checkMailForSymbolic, including the space
     * at the end. '@' and '.' are not listed because their placement is checked separately.
     */
    private static final char[] FORBIDDEN_MAIL_CHARCTERS = new char[] {
        '(', ')', '<', '>', ',', ';', ':', '\\', '"', '[', ']', '&', '=', '?', ' '};

    /**
     * Earliest accepted birthday, inclusive. checkBirth parses it with the same yyyyMMdd format
     * used for the entered date, so it must stay an 8-character string in that form.
     */
    private static final String BEFORE_DATE = "18680125";

    /**
     * Inclusive [low, high] pairs of Shift_JIS codes as built by getSjisCd; a char passes
     * isSjisDbcs when its code falls in any pair. The second and third pairs touch, so together
     * they form one unbroken span. Any single-byte encoding gives a code below 0x100 and so never
     * matches.
     */
    private static final int[][] PERMITTED_DBCS_SJIS_CHARCTER_CODE_RANGE = {{0x8140, 0x84FC},
        {0x889F, 0x989E}, {0x989F, 0xEAFC}};

    /**
     * Inclusive Shift_JIS code pairs rejected by isNotDbcsRomaNum. None of them overlaps
     * PERMITTED_DBCS_SJIS_CHARCTER_CODE_RANGE, so isAddress would refuse these chars as well; the
     * separate check only lets the address methods report a distinct error type for them.
     */
    private static final int[][] ROMA_NUM_DBCS_SJIS_CHARCTER_CODE_RANGE = {{0x8754, 0x875D},
        {0xEEEF, 0xEEF8}, {0xFA40, 0xFA53}};

    /**
     * Read once when the class loads; when true, every public check except checkTweet returns
     * without validating anything.
     */
    private static boolean INPUT_VALIDATION_DISABLED = NAppUtil.getResourceBoolean(R.bool.input_validation_disabled);

    /** 都道府県配列。 */
    private static final String[] PREFECTURES = NAppUtil.getResourceStringArray(R.array.val_member_prefectures);

    /**
     * Private so that the class is used only through its static methods.
     */
    private NValidateUtil() {
        super();
    }

    /**
     * メールアドレスの入力チェック。
     * @param activity
     * @param mailAddress
     */
    public static final void checkMailAddress(final _NActivity activity, String mailAddress) {

        // The early return skips every rule below. Otherwise each failing rule throws at once, so
        // only the first problem found is reported.
        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // [6,64] byte SBCS
        if ((!isSbcs(mailAddress)) || (!checkMinLength(mailAddress, 6, false))
            || (!checkMaxLength(mailAddress, 64, false))) {
            // Thrown when any char needs more than one Shift_JIS byte, or when the char count is
            // outside 6 to 64. Null and empty input also end here, because the helpers return
            // false for them. Passing this step guarantees a non-empty string for the charAt calls
            // made later.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_MAIL_ADDRESS_01);
        }

        // ＠が1つ含まれていること
        if (!checkMailForAtmark(mailAddress)) {
            // Reached unless '@' occurs exactly once and is neither the first nor the last char;
            // for example, "@ab.cd" and "ab@cd@ef" both fail.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_MAIL_ADDRESS_02);
        }

        // ドットの位置
        if (!checkMailForDot(mailAddress)) {
            // Reached when checkMailForDot rejects the dot layout. The previous step ensures that
            // splitting on '@' there yields two non-empty parts.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_MAIL_ADDRESS_03);
        }

        // 使用禁止記号が含まれていないこと
        if (!checkMailForSymbolic(mailAddress)) {
            // Rejects any char from FORBIDDEN_MAIL_CHARCTERS, whether it is before or after '@'.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_MAIL_ADDRESS_04);
        }

        // ＠より右側の[英数字][ドット（.）][ハイフン（-）]のみ利用可。
        if (!checkMailForDomainSymbolic(mailAddress)) {
            // Only the domain is limited to ASCII letters, digits, '.' and '-'. The local part may
            // still hold other single-byte symbols that are not in the forbidden list, such as '+'
            // or '_'.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_MAIL_ADDRESS_05);
        }
    }

    /**
     * ナナコ会員用のパスワードチェック。
     * @param activity
     *      アクティビティ。
     * @param password
     *      パスワード。
     */
    public static final void checkMemberPassword(final _NActivity activity, final String password) {
        // Current member password: strict rules, reported with ERROR_MEMBER_PASSWORD_01.
        checkMemberPassword(activity, password, false, true);
    }

    /**
     * ナナコ会員用の旧ユーザパスワードチェック
     * @param activity
     *      アクティビティ。
     * @param oldPassword
     *      旧ユーザ用パスワード。
     */
    public static final void checkMemberOldPassword(final _NActivity activity, final String oldPassword) {
        // Old member password: relaxed alphanumeric rules of 4 to 16 chars, reported with
        // ERROR_MEMBER_OLD_PASSWORD_01.
        checkMemberPassword(activity, oldPassword, false, false);
    }

    /**
     * ナナコ会員用の新ユーザパスワードチェック
     * @param activity
     *      アクティビティ。
     * @param newPassword
     *      新ユーザ用パスワード。
     */
    public static final void checkMemberNewPassword(final _NActivity activity, final String newPassword) {
        // New member password: the same strict rules as the current one, but reported with
        // ERROR_MEMBER_NEW_PASSWORD_01.
        checkMemberPassword(activity, newPassword, true, true);
    }

    /**
     * isStrict chooses the rule set and isNew only chooses the error type. Each rule set fails
     * with a single error type, so the message does not say which rule was broken.
     */
    private static final void checkMemberPassword(final _NActivity activity, final String password,
                                                  final boolean isNew, final boolean isStrict) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        if (isStrict) {
            // [9,16] byte SBCS
            // 英字大小混記
            // 半角英数のみ利用可。
            if ((!checkMinLength(password, 9, false)) || (!checkMaxLength(password, 16, false))
                || (!isSbcs(password)) || (!isSbcsAlphaNumeric(password))
                || (!isUpperAndLowerAndNumeric(password))) {
                // Strict rules are 9 to 16 chars, all ASCII letters or digits, with at least one
                // upper-case letter, one lower-case letter and one digit. For example,
                // "Passw0rd12" passes, while "password12" fails because it has no upper-case
                // letter.
                throw new NInputValidateException(activity,
                                                  isNew ? NInputErrorType.ERROR_MEMBER_NEW_PASSWORD_01
                                                      : NInputErrorType.ERROR_MEMBER_PASSWORD_01);
            }
        } else {
            // [4,16] byte SBCS
            // 半角英数のみ利用可。
            if ((!checkMinLength(password, 4, false)) || (!checkMaxLength(password, 16, false))
                || (!isSbcs(password)) || (!isSbcsAlphaNumeric(password))) {
                // Relaxed rules are 4 to 16 ASCII letters or digits with no required mix, so
                // "abcd" passes.
                throw new NInputValidateException(activity,
                                                  isNew ? NInputErrorType.ERROR_MEMBER_NEW_PASSWORD_01
                                                      : NInputErrorType.ERROR_MEMBER_OLD_PASSWORD_01);
            }
        }
    }

    /**
     * ナナコ会員用の漢字氏名チェック
     * @param activity
     *      アクティビティ。
     * @param familyName
     *      氏。
     * @param firstName
     *      名。
     */
    public static final void checkNameKanji(final _NActivity activity,
                                            String familyName, String firstName) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 空チェック
        // [1,10]
        if (!checkMinLength(familyName, 1, false)) {
            // The family name must be non-empty. Lengths here count UTF-16 chars, not Shift_JIS
            // bytes, because the third argument is false.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FAMILY_NAME_KANJI_01);
        }
        if (!checkMaxLength(familyName, 10, false)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FAMILY_NAME_KANJI_02);
        }

        // [^\x00-\x7f]
        // [^\xa1-\xdf]
        if (!isSjisDbcs(familyName)) {
            // Every char must map to a Shift_JIS code inside
            // PERMITTED_DBCS_SJIS_CHARCTER_CODE_RANGE. ASCII letters, spaces and half-width kana
            // all encode to one byte and are therefore rejected.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FAMILY_NAME_KANJI_03);
        }

        // 空チェック
        // [1,9]
        if (!checkMinLength(firstName, 1, false)) {
            // The given name goes through the same three steps with a 9-char limit. The family
            // name is fully checked first, so its errors take precedence.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FIRST_NAME_KANJI_01);
        }

        if (!checkMaxLength(firstName, 9, false)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FIRST_NAME_KANJI_02);
        }

        // [^\x00-\x7f]
        // [^\xa1-\xdf]
        if (!isSjisDbcs(firstName)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FIRST_NAME_KANJI_03);
        }
    }

    /**
     * ナナコ会員用のカタカナ氏名チェック
     * @param activity
     *      アクティビティ。
     * @param familyName
     *      氏。
     * @param firstName
     *      名。
     */
    public static final void checkNameKana(final _NActivity activity,
                                           String familyName, String firstName) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 空チェック
        // [1,20]
        if (!checkMinLength(familyName, 1, false)) {
            // The family name must be 1 to 20 chars and the given name 1 to 19, each followed by
            // the katakana check; family-name errors are reported first.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FAMILY_NAME_KANA_01);
        }
        if (!checkMaxLength(familyName, 20, false)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FAMILY_NAME_KANA_02);
        }

        // 全角・半角カタカナのみ
        if (!iskana(familyName)) {
            // Each char must lie between 'ァ' and 'ヶ', be 'ー', or fall in U+FF66 to U+FF9F.
            // Full-width and half-width forms may be mixed within one name, but a space fails.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FAMILY_NAME_KANA_03);
        }

        // 空チェック
        // [1,19]
        if (!checkMinLength(firstName, 1, false)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FIRST_NAME_KANA_01);
        }

        if (!checkMaxLength(firstName, 19, false)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FIRST_NAME_KANA_02);
        }

        // 全角・半角カタカナのみ
        if (!iskana(firstName)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_FIRST_NAME_KANA_03);
        }
    }

    /**
     * ナナコ会員用の性別
     * @param activity
     *      アクティビティ。
     * @param genderDiv
     *      性別。
     */
    public static final void checkGenderDiv(final _NActivity activity,
                                            String genderDiv) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 入力必須チェック
        if ((!checkRequired(genderDiv)) || (NMemberGenderType.divToName(genderDiv) == null)) {
            // Fails on null or empty input, and on any code for which NMemberGenderType.divToName
            // returns null, so only codes that this type recognises pass.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_GENDER_01);
        }
    }

    /**
     * ナナコ会員用の生年月日
     * @param activity
     *      アクティビティ。
     * @param birthday
     *      生年月日。
     */
    public static final void checkBirthday(final _NActivity activity,
                                           String birthday) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        if ((!checkMinLength(birthday, 8, false)) ||
            (!checkMaxLength(birthday, 8, false))) {
            // Requires exactly 8 chars. This step does not test that they are digits; digit
            // content is only tested by the date parsing in checkBirth.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_BIRTHDAY_01);
        }

        if (!checkBirth(birthday)) {
            // Fails when the text does not parse as yyyyMMdd, or when the date lies before
            // BEFORE_DATE or after today.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_BIRTHDAY_02);
        }
    }

    /**
     * ナナコ会員用の職業
     * @param activity
     *      アクティビティ。
     * @param jobDiv
     *      職業。
     */
    public static final void checkJobDiv(final _NActivity activity, String jobDiv) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 入力必須チェック
        if ((!checkRequired(jobDiv)) || (NMemberJobType.divToName(jobDiv) == null)) {
            // Same pattern as the gender check, using NMemberJobType.divToName.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_JOB_01);
        }
    }

    /**
     * ナナコ会員用の郵便番号チェック
     * @param activity
     *      アクティビティ。
     * @param zipCode
     *      郵便番号。
     */
    public static final void checkZipCode(final _NActivity activity, String zipCode) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 半角数字のみ利用可能
        // 7桁
        if ((!isSbcsNumeric(zipCode)) || (!checkMinLength(zipCode, 7, false))
            || (!checkMaxLength(zipCode, 7, false))) {
            // Requires exactly 7 ASCII digits with no hyphen. Full-width digits fail, because
            // isSbcsNumeric compares only against '0' to '9'.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_ZIP_CODE_01);
        }
    }

    /**
     * ナナコ会員用の都道府県チェック
     * @param activity
     *      アクティビティ。
     * @param prefecture
     *      都道府県。
     */
    public static final void checkPrefecture(final _NActivity activity, String prefecture) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // マスターにある都道府県と一致するかチェック
        if (!isPrefecture(prefecture)) {
            // Matching uses exact String.equals against the resource array, so extra spaces or a
            // different spelling fail.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_PREFECTURE_01);
        }
    }

    /**
     * ナナコ会員用の住所1チェック
     * @param activity
     *      アクティビティ。
     * @param address1
     *      住所1。
     */
    public static final void checkAddress1(final _NActivity activity, String address1) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // [1,38]
        if (!checkMinLength(address1, 1, false)) {
            // Lengths count UTF-16 chars, and the allowed range is 1 to 38.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_ADDRESS_1_01);
        }
        if (!checkMaxLength(address1, 38, false)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_ADDRESS_1_02);
        }

        // ローマ数字、㍉ 単位記号除外
        // [^\x87\x54-\x87\x5d]
        // [^\xee\xef-\xee\xf8]
        // [^\xfa\x40-\xfa\x53]
        if (!isNotDbcsRomaNum(address1)) {
            // Thrown for chars whose Shift_JIS code falls in
            // ROMA_NUM_DBCS_SJIS_CHARCTER_CODE_RANGE. This runs before isAddress so that these
            // chars get their own error type.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_ADDRESS_1_03);
        }

        // 使用可能文字は 半角 - (ハイフン) スペース 漢字、カナ ひらがな 数字 第１・第２水準以外
        // 日本語漢字チェック
        // [^\x00-\x7f]
        // [^\xa1-\xdf]
        // [^\x20\x2d\x30-\x39]
        if (!isAddress(address1)) {
            // Each char must be a permitted double-byte char, an ASCII digit, '-' or an ASCII
            // space; ASCII letters and half-width kana fail. For example, "1-2-3 A" fails only
            // because of the final 'A'.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_ADDRESS_1_04);
        }
    }

    /**
     * ナナコ会員用の住所2チェック
     * @param activity
     *      アクティビティ。
     * @param address2
     *      住所2。
     */
    public static final void checkAddress2(final _NActivity activity, String address2) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // [1,38]
        if (!checkMinLength(address2, 1, false)) {
            // Uses the same limits and character rules as checkAddress1, reported with the
            // ADDRESS_2 error types.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_ADDRESS_2_01);
        }
        if (!checkMaxLength(address2, 38, false)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_ADDRESS_2_02);
        }

        // ローマ数字、㍉ 単位記号除外
        // [^\x87\x54-\x87\x5d]
        // [^\xee\xef-\xee\xf8]
        // [^\xfa\x40-\xfa\x53]
        if (!isNotDbcsRomaNum(address2)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_ADDRESS_2_03);
        }

        // 使用可能文字は 半角 - (ハイフン) スペース 漢字、カナ ひらがな 数字 第１・第２水準以外
        // [^\x00-\x7f]
        // [^\xa1-\xdf]
        // [^\x20\x2d\x30-\x39]
        if (!isAddress(address2)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_ADDRESS_2_04);
        }
    }

    /**
     * ナナコ会員用のＤＭ種別
     * @param activity
     *      アクティビティ。
     * @param dmDiv
     *      ＤＭ種別。
     */
    public static final void checkDmDiv(final _NActivity activity, String dmDiv) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 入力必須チェック
        if ((!checkRequired(dmDiv)) || ((NMemberDmType.divToName(dmDiv) == null))) {
            // Same pattern as the gender check, using NMemberDmType.divToName.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_DM_01);
        }
    }

    /**
     * 電話番号チェック。
     * @param activity
     *      アクティビティ。
     * @param phoneNumber
     *      電話番号。
     */
    public static final void checkPhoneNumber(final _NActivity activity,
                                              String phoneNumber) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 半角数字[0-9] ハイフンなし
        // [9,11] 桁
        if ((!isSbcsNumeric(phoneNumber)) || (!checkMinLength(phoneNumber, 9, false))
            || (!checkMaxLength(phoneNumber, 11, false))) {
            // Requires 9 to 11 ASCII digits, so a hyphenated form such as "03-1234-5678" fails the
            // digit test.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_PHONE_NUMBER_01);
        }
    }

    /**
     * ナナコ再発行用引継ぎ番号チェック。
     * @param activity
     *      アクティビティ。
     * @param succeedNumber
     *      引継ぎ番号。
     */
    public static final void checkReissueSucceedNumber(final _NActivity activity,
                                              String succeedNumber) {
        // Reissue: the number must be 8 ASCII digits, and the last one must be a valid check
        // digit.
        checkSucceedNumber(activity, succeedNumber, false);
    }

    /**
     * ナナコ解約用引継ぎ番号チェック。
     * @param activity
     *      アクティビティ。
     * @param succeedNumber
     *      引継ぎ番号。
     */
    public static final void checkWithdrawSucceedNumber(final _NActivity activity,
                                              String succeedNumber) {
        // Withdrawal: the number has 9 chars and is either all digits with a valid check digit or
        // a mix of letters, digits and symbols. In both cases the first char must be a digit other
        // than '0'.
        checkSucceedNumber(activity, succeedNumber, true);
    }

    private static final void checkSucceedNumber(final _NActivity activity,
                                              String succeedNumber, boolean isWithdraw) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // The length and length-error type depend on the flow: 9 chars with
        // ERROR_SUCCEED_NUMBER_01 for withdrawal, 8 chars with ERROR_SUCCEED_NUMBER_02 for
        // reissue.
        int length = isWithdraw ? 9 : 8;
        NInputErrorType diffErrorType = isWithdraw ? NInputErrorType.ERROR_SUCCEED_NUMBER_01 : NInputErrorType.ERROR_SUCCEED_NUMBER_02;
        // 解約の場合で、半角数字以外を含む場合の入力チェックを行います。
        // [9] byte
        // [半角英数記号]
        if ((isWithdraw && (!isSbcsNumeric(succeedNumber)))) {
            // Only withdrawal numbers containing a non-digit come here, including null or empty
            // input. Those fail this length check and report ERROR_SUCCEED_NUMBER_01.
            if (!checkMinLength(succeedNumber, length, false) || !checkMaxLength(succeedNumber, length, false)) {
                throw new NInputValidateException(activity, diffErrorType);
            }
            // Allowed chars are digits, letters not in "biloqzIOZ", and "-._*". The value must
            // contain an upper-case letter, a lower-case letter, and a digit or symbol, and it
            // must not end in a symbol.
            if ((!isSbcsAlphaNumericSimbolOnSuccessNumber(succeedNumber)) || (!isUpperAndLowerAndNumericOrSimbolOnSuccessNumber(succeedNumber))) {
                throw new NInputValidateException(activity,
                                                  NInputErrorType.ERROR_SUCCEED_NUMBER_04);
            }
        } else if (!isSbcsNumeric(succeedNumber) || !checkMinLength(succeedNumber, length, false) || !checkMaxLength(succeedNumber, length, false)) {
            // 半角数字[0-9] の場合の入力チェックを行います。
            // [8,9] byte
            throw new NInputValidateException(activity, diffErrorType);
        } else if (!checkDigit(succeedNumber)) {
            // Reached only for an all-digit number of the right length, so checkDigit can parse
            // each char. For example, reissue "12345670" passes and "12345671" throws here.
            throw new NInputValidateException(activity, NInputErrorType.ERROR_SUCCEED_NUMBER_03);
        }

        // 解約の場合のみ引継ぎ番号の入力チェックを行います。
        if (isWithdraw && !checkSucceedFormat(succeedNumber)) {
            // Applies to both withdrawal branches: a first char that is not a digit, or that is
            // '0', is refused. Earlier steps ensure the string is non-empty, so charAt(0) is in
            // range.
            throw new NInputValidateException(activity, NInputErrorType.ERROR_SUCCEED_NUMBER_04);
        }
    }

    /**
     * クレジット情報旧パスワードチェック。
     * @param activity
     *      アクティビティ。
     * @param oldPassword
     *      旧パスワード。
     */
    public static final void checkCreditOldPassword(final _NActivity activity,
                                                 String oldPassword) {
        // Old credit password: 7 to 16 ASCII letters or digits.
        checkCreditPassword(activity, oldPassword, false);
    }

    /**
     * クレジット情報パスワードチェック。
     * @param activity
     *      アクティビティ。
     * @param password
     *      パスワード。
     */
    public static final void checkCreditPassword(final _NActivity activity,
                                                 String password) {
        // New credit password: 9 to 16 chars of letters, digits and the listed symbols.
        checkCreditPassword(activity, password, true);
    }

    /**
     * isPassword selects the new-password rules when true and the old-password rules when false.
     * Both rule sets share the same three error types.
     */
    private static final void checkCreditPassword(final _NActivity activity,
                                                 String password, boolean isPassword) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 入力必須チェック
        if (!checkRequired(password)) {
            // Null or empty input fails first, so the length steps below always see a non-empty
            // value.
            throw new NInputValidateException(activity, NInputErrorType.ERROR_CHARGE_PASSWORD_01);
        }

        if (isPassword) {
            // [9,16] 半角英数記号
            if (!checkMinLength(password, 9, false) || !checkMaxLength(password, 16, false)) {
                // Length is checked before content, so a short string that also has bad chars
                // reports ERROR_CHARGE_PASSWORD_02.
                throw new NInputValidateException(activity, NInputErrorType.ERROR_CHARGE_PASSWORD_02);
            }

            // 英数記号の入力チェックを行う場合 = 新クレジットパスワードの場合
            // 使用可能な半角記号 !#$%()*+-./:;=?@[]^_`{|}~
            if (!isSbcs(password) || !isSbcsAlphaNumericSimbolOnCreditPassword(password) || !isUpperAndLowerAndNumericOrSimbolOnCreditPassword(password)) {
                // Needs an upper-case letter, a lower-case letter, and at least one digit or
                // listed symbol. For example, "Abcdefgh!" passes with no digit at all, while
                // "abcdefgh1" fails.
                throw new NInputValidateException(activity, NInputErrorType.ERROR_CHARGE_PASSWORD_03);
            }
        } else {
            // [7,16] 半角英数
            if (!checkMinLength(password, 7, false) || !checkMaxLength(password, 16, false)) {
                throw new NInputValidateException(activity, NInputErrorType.ERROR_CHARGE_PASSWORD_02);
            }

            // 英数字の入力チェックを行う場合 = 旧クレジットパスワードの場合
            if (!isSbcs(password) || !isSbcsAlphaNumeric(password)) {
                // Old passwords need no mix of letter cases or digits, so "abcdefg" passes.
                throw new NInputValidateException(activity, NInputErrorType.ERROR_CHARGE_PASSWORD_03);
            }

        }
    }

    /**
     * チャージ金額のチェック。
     * @param activity
     *      アクティビティ。
     * @param chargeAmount
     *      チャージ金額。
     */
    public static final void checkChargeAmount(final _NActivity activity, String chargeAmount) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 入力必須チェック
        if (!checkRequired(chargeAmount)) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_CHARGE_AMOUNT_01);
        }

        if (!isSbcs(chargeAmount) || !isSbcsNumeric(chargeAmount)) {
            // Any char other than ASCII '0' to '9' reports ERROR_CHARGE_AMOUNT_03, which is
            // distinct from the empty-input error above.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_CHARGE_AMOUNT_03);
        }

        int intChargeAmount;

        try {
            // The input is taken in thousands, so appending "000" turns "5" into 5000. A long
            // input such as "9999999" becomes 9999999000, which is above Integer.MAX_VALUE;
            // parseInt then throws and the catch reports the range error.
            intChargeAmount = Integer.parseInt(chargeAmount + "000");
        } catch (NumberFormatException e) {
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_CHARGE_AMOUNT_02);
        }

        // 千円単位の入力が5,000～30,000の範囲
        if (!checkChargeAmountRange(intChargeAmount, NConst.MIN_CHARGE_AMOUNT, NConst.MAX_CHARGE_AMOUNT)) {
            // The bounds come from NConst and are inclusive. They are compared against the
            // multiplied value, so "5" is tested as 5000.
            throw new NInputValidateException(activity,
                                              NInputErrorType.ERROR_CHARGE_AMOUNT_02);
        }
    }

    /**
     * 利用ポイントのチェック。
     * @param activity
     *      アクティビティ。
     * @param exchangePointAmount
     *      利用ポイント。
     * @param exchangeableMaxPoint
     *      利用可能最大ポイント。
     * @param exchangeableMinPoint
     *      利用可能最小ポイント。
     */
    public static final void checkExchangePoint(final _NActivity activity, String exchangePointAmount,
                                                String exchangeableMaxPoint, String exchangeableMinPoint) {

        if (INPUT_VALIDATION_DISABLED) {
            return;
        }

        // 入力必須チェック
        if (!checkRequired(exchangePointAmount) || !isSbcs(exchangePointAmount) || !isSbcsNumeric(exchangePointAmount)) {
            // Null, empty, or any char that is not an ASCII digit reports
            // ERROR_EXCHANGE_POINT_AMOUNT_01.
            throw new NInputValidateException(activity, NInputErrorType.ERROR_EXCHANGE_POINT_AMOUNT_01);
        }

        int point;
        int maxPoint;
        int minPoint;

        try {
            // Only digits remain at this point, so parseInt fails only on values above
            // Integer.MAX_VALUE; those report the same error as exceeding the maximum.
            point = Integer.parseInt(exchangePointAmount);
        } catch (NumberFormatException e) {
            // 不正値を渡された場合はエラー
            throw new NInputValidateException(activity, NInputErrorType.ERROR_EXCHANGE_POINT_AMOUNT_02);
        }

        // 最大値・最小値のチェック
        maxPoint = Integer.parseInt(exchangeableMaxPoint);

        // The check is inclusive, so a point equal to the maximum passes. The maximum is checked
        // before the minimum string is even parsed.
        if (!checkExchangeableMaxPoint(point, maxPoint)) {
            throw new NInputValidateException(activity, NInputErrorType.ERROR_EXCHANGE_POINT_AMOUNT_02);
        }

        minPoint = Integer.parseInt(exchangeableMinPoint);

        if (!checkExchangeableMinPoint(point, minPoint)) {
            // A point below the minimum reports its own error type.
            throw new NInputValidateException(activity, NInputErrorType.ERROR_EXCHANGE_POINT_AMOUNT_03);
        }
    }

    /**
     * つぶやきのチェック。
     * @param text
     *      つぶやく内容。
     */
    public static final void checkTweet(String text) {

        // Not gated by INPUT_VALIDATION_DISABLED, and it throws NAppException rather than an input
        // error. The 140 limit counts UTF-16 chars, so a char outside the Basic Multilingual Plane
        // counts as two.
        if ((!checkRequired(text)) || (!checkMaxLength(text, 140, false))) {
            throw new NAppException(NAppErrorType.ONLINE_TWITTER_ERROR);
        }
    }

    /**
     * Null or empty input fails. Most string predicates below call this first, so they return
     * false instead of throwing on null.
     */
    private static final boolean checkRequired(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * True counts Shift_JIS bytes and false counts UTF-16 chars; a double-byte char counts 2 in
     * the first mode and 1 in the second. No null guard here; the callers check checkRequired
     * first.
     */
    private static int getCharLength(String value, boolean isSjisByteLength) {
        if (isSjisByteLength) {
            return getSjisBytes(value).length;
        } else {
            return value.length();
        }
    }

    /**
     * Turns the checked UnsupportedEncodingException into an unchecked IllegalArgumentException,
     * so callers need no throws clause.
     */
    private static byte[] getSjisBytes(String value) {
        try {
            return value.getBytes("Shift_JIS");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unsupported Encoding");
        }
    }

    /**
     * 指定した文字数以上あるか確認する
     * @param minLength
     *      指定する文字数。
     * @param isSjisByteLength
     *      Sjisバイト数を対象とするかどうか示す値。
     * @return
     *      指定文字数以上の場合 true、
     *      それ以外は false を返します。
     */
    private static final boolean checkMinLength(String value, int minLength, boolean isSjisByteLength) {
        // Null or empty input fails whatever minLength is, so this also acts as the required
        // check.
        if (!checkRequired(value)) {
            return false;
        }
        if (minLength <= getCharLength(value, isSjisByteLength)) {
            return true;
        }
        return false;
    }

    /**
     * 指定した文字数以下か確認する
     * @param maxLength
     *      指定する文字数。
     * @param isSjisByteLength
     *      Sjisバイト数を対象とするかどうか示す値。
     * @return
     *      指定文字数以下の場合 true、
     *      それ以外は false を返します。
     */
    private static final boolean checkMaxLength(String value, int maxLength, boolean isSjisByteLength) {
        // Null or empty input fails here too, so checkMaxLength alone rejects missing input
        // regardless of maxLength.
        if (!checkRequired(value)) {
            return false;
        }
        if (getCharLength(value, isSjisByteLength) <= maxLength) {
            return true;
        }
        return false;
    }

    /**
     * 全て半角文字か確認する
     * @return
     *      全て半角文字の場合 true、
     *      それ以外は false を返します。
     */
    private static final boolean isSbcs(String value) {
        if (!checkRequired(value)) {
            return false;
        }
        // Equal counts mean every char encoded to a single Shift_JIS byte; "abc" gives 3 and 3. A
        // single double-byte char makes the byte count larger, and the test fails.
        if (getCharLength(value, true) == getCharLength(value, false)) {
            return true;
        }
        return false;
    }

    /**
     * 数字か確認する
     * @return
     *      数字の場合 true、
     *      それ以外は false を返します。
     */
    private static final boolean isSbcsNumeric(String value) {
        if (!checkRequired(value)) {
            return false;
        }
        // Accepts ASCII '0' to '9' only, so full-width digits are rejected.
        for (char character : value.toCharArray()) {
            if (!isSbcsNumeric(character)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 英数字(大文字と小文字)か確認する
     * @return
     *      英数字(大文字と小文字)の場合 true、
     *      それ以外は false を返します。
     */
    private static final boolean isSbcsAlphaNumeric(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        for (char character : value.toCharArray()) {
            if (!isSbcsNumeric(character) && !isSbcsAlpha(character)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 英字(大文字と小文字)か確認する
     * @return
     *      英字(大文字と小文字)の場合 true、
     *      それ以外は false を返します。
     */
    private static final boolean isSbcsAlpha(char character) {
        return isSbcsAlphaUpper(character) || isSbcsAlphaLower(character);
    }

    /**
     * 半角の英数字記号か確認する
     * @return
     *      半角の英数字記号の場合 true、
     *      それ以外は false を返します。
     */
    private static final boolean isSbcsAlphaNumericSimbolOnCreditPassword(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        // Each char must be a digit, an ASCII letter, or a symbol listed in
        // isSbcsSimbolOnCreditPassword. Mixing is not tested here; it is checked separately.
        for (char character : value.toCharArray()) {
            if (!isSbcsNumeric(character) &&
                !isSbcsAlpha(character) &&
                !isSbcsSimbolOnCreditPassword(character)) {
                return false;
            }
        }
        return true;
    }

    /**
     * クレジット情報パスワード記号のチェック。
     * @param character
     *      文字。
     */
    private static final boolean isSbcsSimbolOnCreditPassword(char character) {
        // These are the allowed symbols. Space, '"', '&', ',', '<', '>' and '\' are not among
        // them.
        char[] simbolOnCreditPassword = "!#$%()*+-./:;=?@[]^_`{|}~".toCharArray();
        for (char simbol : simbolOnCreditPassword) {
            if (character == simbol) {
                return true;
            }
        }
        return false;
    }

    /**
     * 引継ぎ番号の英数字チェック。
     * @param value
     *      文字列。
     */
    private static final boolean isSbcsAlphaNumericSimbolOnSuccessNumber(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        // Accepts digits, ASCII letters not in "biloqzIOZ", and the symbols '-', '.', '_' and '*'.
        for (char character : value.toCharArray()) {
            if (!isSbcsNumeric(character) &&
                !isSbcsAlphaOnSuccessNumber(character) &&
                !isSbcsSimbolOnSuccessNumber(character)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 引継ぎ番号の英字チェック。
     * @param character
     *      文字。
     */
    private static final boolean isSbcsAlphaOnSuccessNumber(char character) {
        if (!isSbcsAlpha(character)) {
            return false;
        }

        // Letters in this string are refused even though they are ASCII letters; all other ASCII
        // letters pass.
        char[] successNumbers = "biloqzIOZ".toCharArray();
        for (char alphabet : successNumbers) {
            if (alphabet == character) {
                return false;
            }
        }
        return true;
    }

    /**
     * 引継ぎ番号記号のチェック。
     * @param character
     *      文字。
     */
    private static final boolean isSbcsSimbolOnSuccessNumber(char character) {
        char[] simbolOnSuccessNumber = "-._*".toCharArray();
        for (char simbol : simbolOnSuccessNumber) {
            if (character == simbol) {
                return true;
            }
        }
        return false;
    }

    private static final boolean iskana(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        // A single char that isKana rejects makes the whole value fail.
        for (char character : value.toCharArray()) {
            if (!isKana(character)) {
                return false;
            }
        }
        return true;
    }

    private static final boolean isKana(char character) {
        return isDbcsKana(character) || isSbcsKana(character);
    }

    private static final boolean isPrefecture(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        // Linear scan over the resource array using exact equality.
        for (String prefecture : PREFECTURES) {
            if (prefecture.equals(value)) {
                return true;
            }
        }
        return false;
    }

    // [^\x87\x54-\x87\x5d]
    // [^\xee\xef-\xee\xf8]
    // [^\xfa\x40-\xfa\x53]
    private static boolean isNotDbcsRomaNum(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        // Every char is mapped to its Shift_JIS code, and the value fails as soon as one code lies
        // in a rejected range.
        for (char character : value.toCharArray()) {
            if (!isNotDbcsRomaNum(character)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNotDbcsRomaNum(char character) {
        // Single-byte chars give codes below 0x100, so they never match these ranges.
        int sjisCd = getSjisCd(character);

        for (int[] romaRange : ROMA_NUM_DBCS_SJIS_CHARCTER_CODE_RANGE) {
            if (sjisCd >= romaRange[0] && sjisCd <= romaRange[1]) {
                return false;
            }
        }
        return true;
    }

    // [^\x20\x2d\x30-\x39]
    private static final boolean isAddress(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        boolean isAddressStr = true;
        // A char passes when it is a permitted double-byte char, an ASCII digit, '-' or ' '. The
        // loop returns false at the first char that is none of these.
        for (char character : value.toCharArray()) {
            isAddressStr &= (isSjisDbcs(character)
                            || ((character >= '0') && (character <= '9'))
                            || character == HAIHUN_CHARCTER
                            || character == ' ') ? true : false;
            if (!isAddressStr) {
                return false;
            }
        }
        return true;
    }

    private static final boolean isSjisDbcs(String value) {
        if (!checkRequired(value)) {
            return false;
        }
        for (char character : value.toCharArray()) {
            if (!isSjisDbcs(character)) {
                return false;
            }
        }
        return true;
    }

    private static final boolean isSjisDbcs(char character) {
        // Both bounds are inclusive. For example, a code of 0x889F passes as the low end of the
        // second pair, and 0x84FD fails because it lies between the first and second pairs.
        int sjisCode = getSjisCd(character);

        for (int[] sjisRange : PERMITTED_DBCS_SJIS_CHARCTER_CODE_RANGE) {
            if (sjisRange[0] <= sjisCode && sjisCode <= sjisRange[1]) {
                return true;
            }
        }
        return false;
    }

    private static final boolean isUpperAndLowerAndNumeric(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        boolean hasUppers = false;
        boolean hasLowers = false;
        boolean hasNumeric = false;
        // The flags are OR-ed over all chars, so position does not matter and "aB3xxxxxx" sets all
        // three. Other chars never clear a flag; the caller tests allowed chars separately.
        for (char character : value.toCharArray()) {
            hasUppers |= isSbcsAlphaUpper(character);
            hasLowers |= isSbcsAlphaLower(character);
            hasNumeric |= isSbcsNumeric(character);
        }

        return (hasUppers && hasLowers && hasNumeric);
    }

    private static final boolean isUpperAndLowerAndNumericOrSimbolOnCreditPassword(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        boolean hasUppers = false;
        boolean hasLowers = false;
        boolean hasNumeric = false;
        boolean hasSimbol = false;

        for (char character : value.toCharArray()) {
            hasUppers |= isSbcsAlphaUpper(character);
            hasLowers |= isSbcsAlphaLower(character);
            hasNumeric |= isSbcsNumeric(character);
            hasSimbol |= isSbcsSimbolOnCreditPassword(character);
        }

        // A digit or a symbol satisfies the third condition, but both letter cases are always
        // required.
        return (hasUppers && hasLowers && (hasNumeric || hasSimbol));
    }

    private static final boolean isUpperAndLowerAndNumericOrSimbolOnSuccessNumber(String value) {
        if (!checkRequired(value)) {
            return false;
        }

        boolean hasUppers = false;
        boolean hasLowers = false;
        boolean hasNumeric = false;
        boolean hasSimbol = false;
        boolean inLastHasSimbol = false;
        for (char character : value.toCharArray()) {
            hasUppers |= isSbcsAlphaUpper(character);
            hasLowers |= isSbcsAlphaLower(character);
            hasNumeric |= isSbcsNumeric(character);
            // This is overwritten on each pass, so after the loop it tells whether the final char
            // is one of "-._*". For example, "Ab-k3" passes while "Ab3k-" fails.
            inLastHasSimbol = isSbcsSimbolOnSuccessNumber(character);
            hasSimbol |= inLastHasSimbol;
        }

        // 末尾が記号の場合は不可
        return (hasUppers && hasLowers && (hasNumeric || hasSimbol) && !inLastHasSimbol);
    }

    private static int getSjisCd(char character) {
        // Encodes one char and joins its bytes big-endian: bytes 0x88 0x9F give (0x88 << 8) + 0x9F
        // = 0x889F. A one-byte encoding gives that byte alone, which is below 0x100.
        byte[] characterToSjis = getSjisBytes(Character.toString(character));
        int result = 0;
        for (int byteIndex = 0; byteIndex < characterToSjis.length; byteIndex++) {
            result += ((characterToSjis[byteIndex] & 0xff) << (characterToSjis.length - 1 - byteIndex) * 8);
        }
        return result;
    }

    ///////////////////////////
    // メールアドレスのチェック
    ///////////////////////////
    private static final boolean checkMailForAtmark(String mailAddress) {
        if (!checkRequired(mailAddress)) {
            return false;
        }

        // This finds the first '@'. The second indexOf, which starts after it, must find nothing,
        // and that enforces exactly one '@'.
        int atMarkPosition = mailAddress.indexOf(ATMARK_CHARCTER);
        if (mailAddress.charAt(0) != ATMARK_CHARCTER
            && mailAddress.charAt(mailAddress.length() - 1) != ATMARK_CHARCTER
            && atMarkPosition != -1
            && mailAddress.indexOf(ATMARK_CHARCTER, atMarkPosition + 1) == -1) {
            return true;
        }

        return false;
    }

    private static final boolean checkMailForDot(String mailAddress) {
        if (!checkRequired(mailAddress)) {
            return false;
        }

        // The "@" passed to String.split is a regex that matches a literal '@'. checkMailAddress
        // calls this only after checkMailForAtmark has passed, so both parts are non-empty and the
        // charAt calls below stay in range.
        String[] addressParts = mailAddress.split(Character.toString(ATMARK_CHARCTER));
        if (addressParts.length != 2) {
            return false;
        }

        int dotPosition = addressParts[1].indexOf(DOT_CHARCTER);
        if (addressParts[0].charAt(0) != DOT_CHARCTER
            && addressParts[1].charAt(0) != DOT_CHARCTER
            && addressParts[1].charAt(addressParts[1].length() - 1) != DOT_CHARCTER
            && dotPosition != -1
            && addressParts[1].charAt(dotPosition + 1) != DOT_CHARCTER) {
            return true;
        }

        return false;
    }

    private static final boolean checkMailForSymbolic(String mailAddress) {
        if (!checkRequired(mailAddress)) {
            return false;
        }

        // Nested scan: each char of the whole address is compared with every forbidden char.
        for (char character : mailAddress.toCharArray()) {
            for (char simbol : FORBIDDEN_MAIL_CHARCTERS) {
                if (character == simbol) {
                    return false;
                }
            }
        }
        return true;
    }


    private static final boolean checkMailForDomainSymbolic(String mailAddress) {
        if (!checkRequired(mailAddress)) {
            return false;
        }

        // Uses the same split as checkMailForDot; only the part after '@' is scanned below.
        String[] addressParts = mailAddress.split(Character.toString(ATMARK_CHARCTER));
        if (addressParts.length != 2) {
            return false;
        }

        for (char character : addressParts[1].toCharArray()) {
            if ((!isSbcsAlpha(character))
                && (!isSbcsNumeric(character))
                && (character != DOT_CHARCTER)
                && (character != HAIHUN_CHARCTER)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 生年月日チェック。
     * @param birth
     *      生年月日。
     */
    private static final boolean checkBirth(String birth) {

        // Requires exactly 8 chars, which checkBirthday has already ensured when it is the caller.
        if ((!checkRequired(birth)) || (birth.length() != 8)) {
            return false;
        }

        // This format instance is shared and defined in NConst. Whether input such as month 13 is
        // rejected or rolled over depends on the leniency set on it there.
        DateFormat df = NConst.DATE_FORMAT_yyyyMMdd;

        try {
            Date enterDate = df.parse(birth);
            // Formatting the current time and parsing it back drops the time of day, so an entered
            // date equal to today compares equal and is accepted.
            Date nowDate = df.parse(df.format(System.currentTimeMillis()));

            Date beforeDate = df.parse(BEFORE_DATE);

            // Both bounds are inclusive: BEFORE_DATE itself and today both pass.
            if (enterDate.compareTo(nowDate) <= 0 && enterDate.compareTo(beforeDate) >= 0) {
                return true;
            }
        } catch (ParseException e) {
            // Text that cannot be parsed counts as an invalid date instead of propagating an
            // error.
            return false;
        }
        return false;
    }

    private static final boolean checkDigit(String succeedNumber) {
        if (!checkRequired(succeedNumber)) {
            return false;
        }

        // チェックディジットを除いた引継ぎ番号
        String body = succeedNumber.substring(0, succeedNumber.length() - 1);

        // The last char is the given check digit. checkSucceedNumber calls this only for all-digit
        // strings, so parseInt cannot fail here.
        int checkDigit = Integer.parseInt(succeedNumber.substring(succeedNumber.length() - 1, succeedNumber.length()));

        int givenCheckDigit = 0;
        int expectedCheckDigit = 0;
        int weightedSum = 0;

        // 末尾の桁から重み 3, 1 を交互に掛けて合計する
        for (int i = 0; i < body.length(); i++) {

            // i counts from the right end of the body: i = 0 is the last body digit and gets
            // weight 3, i = 1 gets weight 1, and so on. The substring picks the single digit at
            // index.
            int index = body.length() - 1 - i;
            int digitLowerEnd = index;
            int digitUpperEnd = index;
            int weight = 0;
            if (i % 2 == 0) {
                weight = 3;
                weightedSum += weight * Integer.parseInt(body.substring(digitLowerEnd, digitUpperEnd + 1));
            } else {
                weight = 1;
                weightedSum += weight * Integer.parseInt(body.substring(digitLowerEnd, digitUpperEnd + 1));
            }
        }

        // This yields the digit that lifts the sum to a multiple of 10. For "12345670", body
        // 1234567 gives 7*3 + 6 + 5*3 + 4 + 3*3 + 2 + 1*3 = 60; then 60 % 10 = 0, 10 - 0 = 10, 10
        // % 10 = 0, which matches the final 0. For body 0000001 the sum is 3 and the digit is 7.
        weightedSum %= 10;
        weightedSum = 10 - weightedSum;
        weightedSum %= 10;
        expectedCheckDigit = weightedSum;

        givenCheckDigit = checkDigit;

        if (givenCheckDigit == expectedCheckDigit) {
            return true;
        }
        return false;
    }


    private static final boolean checkSucceedFormat(String succeedNumber) {
        // Needs a non-empty string, which every caller path guarantees; the first char must be '1'
        // to '9'.
        if (!isSbcsNumeric(succeedNumber.charAt(0)) || (succeedNumber.charAt(0) == '0')) {
            return false;
        }
        return true;
    }

    private static final boolean checkChargeAmountRange(int chargeAmount, int minAmount, int maxAmount) {
        // Inclusive at both ends, so an amount equal to either bound passes.
        if (minAmount <= chargeAmount && chargeAmount <= maxAmount) {
            return true;
        }
        return false;
    }

    private static final boolean checkExchangeableMaxPoint(int point, int exchangeableMaxPoint) {
        if (point <= exchangeableMaxPoint) {
            return true;
        }
        return false;
    }

    private static final boolean checkExchangeableMinPoint(int point, int exchangeableMinPoint) {
        if (exchangeableMinPoint <= point) {
            return true;
        }
        return false;
    }

    private static final boolean isDbcsKana(char character) {
        // Compares UTF-16 values, so every char whose code lies between 'ァ' and 'ヶ' counts, plus
        // the prolonged sound mark 'ー'.
        if (('ァ' <= character && character <= 'ヶ') || (character == 'ー')) {
            return true;
        }
        return false;
    }

    private static final boolean isSbcsAlphaLower(char character) {
        if ('a' <= character && character <= 'z') {
            return true;
        }
        return false;
    }

    private static final boolean isSbcsAlphaUpper(char character) {
        if ('A' <= character && character <= 'Z') {
            return true;
        }
        return false;
    }

    private static final boolean isSbcsKana(char character) {
        // Covers U+FF66 to U+FF9F, the half-width katakana forms, including the half-width voiced
        // and semi-voiced sound marks at the end. The half-width punctuation at U+FF61 to U+FF65
        // is excluded.
        if ('\uff66' <= character && character <= '\uff9f') {
            return true;
        }
        return false;
    }

    private static final boolean isSbcsNumeric(char character) {
        if ('0' <= character && character <= '9') {
            return true;
        }
        return false;
    }
}
