/*
 * Holds member details entered across the member screens, all as String fields marked @NPersistent
 * of type STRING, including dates, points and amounts. loadInstance fills a new instance from
 * storage through NPersistentManager.loadDto. The helper getters turn stored codes into display
 * text: names are joined, gender, job and DM codes map to display names, the birthday is
 * reformatted, and the password is masked. The setters for gender and DM map display names back to
 * codes.
 */
package jp.cyvilix.android.dto.app;

import java.text.ParseException;
import java.util.Date;

import jp.cyvilix.android.annotation.NPersistent;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.constant.value.NMemberDmType;
import jp.cyvilix.android.constant.value.NMemberGenderType;
import jp.cyvilix.android.constant.value.NMemberJobType;
import jp.cyvilix.android.dto._NPersistentDto;
import jp.cyvilix.android.helper.NPersistentManager;
import jp.cyvilix.android.helper.NPersistentManager.PersistentDataType;
import jp.cyvilix.android.util.NDataUtil;

/**
 * 会員情報入力PROCEED処理用DTO
 */
public class NMemberInputDto extends _NPersistentDto {

  /** シリアルバージョンID  */
  private static final long serialVersionUID = -503807487975390211L;

  /** 本DTOで扱う永続化キーの固定部分 */
  private static final String PERSISTENT_KEY = "jp.cyvilix.android.preferences.MemberDto";

  // ----- 以下、永続化するフィールド ------
  /** 漢字氏名：姓 */
  @NPersistent(type = PersistentDataType.STRING)
  public String familyNameKanji;

  /** 漢字氏名：名 */
  @NPersistent(type = PersistentDataType.STRING)
  public String firstNameKanji;

  /** カナ氏名：姓 */
  @NPersistent(type = PersistentDataType.STRING)
  public String familyNameKana;

  /** カナ氏名：名 */
  @NPersistent(type = PersistentDataType.STRING)
  public String firstNameKana;

  /** 性別区分 */
  @NPersistent(type = PersistentDataType.STRING)
  public String genderDiv;

  /** 生年月日 */
  @NPersistent(type = PersistentDataType.STRING)
  public String birthday;

  /** 職業区分 */
  @NPersistent(type = PersistentDataType.STRING)
  public String jobDiv;

  /** 郵便番号 */
  @NPersistent(type = PersistentDataType.STRING)
  public String zipCode;

  /** 都道府県 */
  @NPersistent(type = PersistentDataType.STRING)
  public String prefecture;

  /** 住所 */
  @NPersistent(type = PersistentDataType.STRING)
  public String address1;

  /** 住所2 */
  @NPersistent(type = PersistentDataType.STRING)
  public String address2;

  /** メールアドレス */
  @NPersistent(type = PersistentDataType.STRING)
  public String mailAddress;

  /** 電話番号 */
  @NPersistent(type = PersistentDataType.STRING)
  public String phoneNumber;

  /** ダイレクトメール送付区分 */
  @NPersistent(type = PersistentDataType.STRING)
  public String dmDiv;

  /** 会員パスワード */
  @NPersistent(type = PersistentDataType.STRING)
  public String memberPassword;

  /** 会員パスワード(新規) */
  @NPersistent(type = PersistentDataType.STRING)
  public String memberNewPassword;

  /** 交換可能ポイント最小値 */
  @NPersistent(type = PersistentDataType.STRING)
  public String exchangableMinPoint;

  /** 交換可能ポイント最大値 */
  @NPersistent(type = PersistentDataType.STRING)
  public String exchangableMaxPoint;

  /** 交換ポイント金額 */
  @NPersistent(type = PersistentDataType.STRING)
  public String exchangePointAmount;

  /** 交換手数料率 */
  @NPersistent(type = PersistentDataType.STRING)
  public String exchangeCommissionRate;

  /** チャージ金額 */
  @NPersistent(type = PersistentDataType.STRING)
  public String chargeAmount;

  /** チャージパスワード */
  @NPersistent(type = PersistentDataType.STRING)
  public String chargePassword;

  /** ポイント期間基準日 */
  @NPersistent(type = PersistentDataType.STRING)
  public String pointPeriodBaseDate;

  /** 会員申込み時の発行番号 */
  @NPersistent(type = PersistentDataType.STRING)
  public String subscriberFormNumber;

  /** 登録成功時の発行番号 */
  @NPersistent(type = PersistentDataType.STRING)
  public String succeedNumber;

  /** 名前（漢字）を取得する。 姓名ともに存在しない場合は null を返す。
   * @return 名前（漢字） */
  public String getNameKanji() {
    // Null and empty strings are both treated as absent.
    boolean isEmptyFamilyNameKanji = (familyNameKanji == null || familyNameKanji.length() == 0);
    boolean isEmptyFirstNameKanji = (firstNameKanji == null || firstNameKanji.length() == 0);

    // 両方ないとnull
    if (isEmptyFamilyNameKanji && isEmptyFirstNameKanji) {
      return null;
    }

    StringBuilder sb = new StringBuilder();
    sb.append(isEmptyFamilyNameKanji ? "" : familyNameKanji);
    sb.append(!(isEmptyFamilyNameKanji) && !(isEmptyFirstNameKanji) ? "\u3000" : "");
    sb.append(isEmptyFirstNameKanji ? "" : firstNameKanji);
    return sb.toString();
  }

  /** 名前（カナ）を取得する。 姓名ともに存在しない場合は null を返す。
   * @return 名前（カナ） */
  public String getNameKana() {
    boolean isEmptyFamilyNameKana = (familyNameKana == null || familyNameKana.length() == 0);
    boolean isEmptyFirstNameKana = (firstNameKana == null || firstNameKana.length() == 0);

    // 両方ないとnull
    if (isEmptyFamilyNameKana && isEmptyFirstNameKana) {
      return null;
    }

    StringBuilder sb = new StringBuilder();
    sb.append(isEmptyFamilyNameKana ? "" : familyNameKana);
    // Unlike the kanji form, the kana parts are joined with an ASCII space, again only when both
    // are present.
    sb.append(isEmptyFamilyNameKana == false && isEmptyFirstNameKana == false ? " " : "");
    sb.append(isEmptyFirstNameKana ? "" : firstNameKana);
    return sb.toString();
  }

  /** 性別区分の印字可能文字列を取得する。
   * @return 性別区分の印字可能文字列 */
  public String getGenderByPrintable() {
    String name = NMemberGenderType.divToName(genderDiv);
    // When the code has no known display name, the raw code is returned; the job and DM getters
    // follow the same rule.
    return name == null ? genderDiv : name;
  }

  /** 性別区分の印字可能文字列を設定する。
   * @param genderPrintable 性別区分の印字可能文字列 */
  public void setGenderByPrintable(String genderPrintable) {
    // The mapped code replaces genderDiv directly, so whatever nameToDiv returns for an unknown
    // name, including null, is stored.
    genderDiv = NMemberGenderType.nameToDiv(genderPrintable);
  }

  /** 生年月日の印字可能文字列を取得する。
   * @return 生年月日の印字可能文字列 */
  public String getBirthdayByPrintable() {
    if (birthday == null) {
      return null;
    }

    try {
      // The stored birthday is parsed with the yyyyMMdd format constant, then reformatted with the
      // printable birthday format.
      Date date = NConst.DATE_FORMAT_yyyyMMdd.parse(birthday);
      return NConst.DATE_FORMAT_BIRTHDAY_PRINTABLE.format(date);
    } catch (ParseException e) {
      // Unparseable input gives null, not the raw string, unlike the code-based getters.
      return null;
    }
  }

  /** 職業区分の印字可能文字列を取得する。
   * @return 職業区分の印字可能文字列 */
  public String getJobByPrintable() {
    String name = NMemberJobType.divToName(jobDiv);
    return name == null ? jobDiv : name;
  }

  /** 会員パスワードのマスク文字列を取得する。
   * @return 会員パスワードのマスク文字列 */
  public String getMemberPasswordByPrintable() {
    if (memberPassword == null) {
      return null;
    }

    // The masked form comes from NDataUtil.formatMaskedString; a null password stays null instead
    // of being masked.
    return NDataUtil.formatMaskedString(memberPassword);
  }

  /** ダイレクトメール送付区分の印字可能文字列を取得する。
   * @return ダイレクトメール送付区分の印字可能文字列 */
  public String getDmByPrintable() {
    String name = NMemberDmType.divToName(dmDiv);
    return name == null ? dmDiv : name;
  }

  /** ダイレクトメール送付区分の印字可能文字列を設定する。
   * @param dmPrintable  ダイレクトメール送付区分の印字可能文字列 */
  public void setDmByPrintable(String dmPrintable) {
    // The same rule as setGenderByPrintable applies: the result of nameToDiv is stored as is.
    dmDiv = NMemberDmType.nameToDiv(dmPrintable);
  }

  /** パーシステントから専用フィールドと共にインスタンスを生成する。
   *
   * @return 新しく生成したDtoインスタンス */
  public static final NMemberInputDto loadInstance() {
    // メンバーDTOの生成
    NMemberInputDto dto = new NMemberInputDto();

    // DTOに永続化情報を展開
    NPersistentManager persistentManager = new NPersistentManager();
    try {
      persistentManager.open();
      // The fresh, all-null DTO is handed to loadDto to fill; the manager is closed in finally
      // even if loading throws.
      persistentManager.loadDto(dto);
    } finally {
      persistentManager.close();
    }
    return dto;
  }

  @Override
  public String getPersistentKey() {
    // This prefix scopes the stored keys for this DTO's fields.
    return PERSISTENT_KEY;
  }

}
