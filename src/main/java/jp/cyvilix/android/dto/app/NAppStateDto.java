/*
 * Holds app-wide state and stores each field through NPersistentManager under keys built from
 * PERSISTENT_KEY and a per-field name. Instances come only from loadInstance, which reads every
 * field and writes the default app state if none is stored. Each setter updates the field, then
 * registers the value and commits at once. This keeps memory and storage matching after every
 * call. The class also creates gateway serial numbers that keep increasing, and decides whether
 * the periodic deposit notification is due.
 */
package jp.cyvilix.android.dto.app;

import java.util.Date;

import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.value.NDeviceCareerType;
import jp.cyvilix.android.dto._NPersistentDto;
import jp.cyvilix.android.helper.NPersistentManager;
import jp.cyvilix.android.util.NDataUtil;

/**
 * アプリ状態管理DTO
 */
public class NAppStateDto extends _NPersistentDto {

  /** シリアルバージョンID  */
  private static final long serialVersionUID = -7391744123305826445L;

  /** シリアルのベースタイム：2000年1月1日 00:00:00 */
  private static final long SERIAL_NUMBER_BASE_TIME = 946652400000L;

  /** 本DTOで扱う永続化キーの固定部分 */
  private static final String PERSISTENT_KEY = "jp.cyvilix.android.preferences.AppStateDto";

  // ----- 以下、永続化するフィールド ------
  /** キー：アプリ状態 */
  public static final String KEY_APP_STATE = "appState";

  /** アプリの状態 */
  private Integer appState;

  /** キー：ゲートウェイ通信シリアル番号 */
  public static final String KEY_GW_SERIAL_NUMBER = "gwSerialNumber";

  /** ゲートウェイ通信シリアル番号 */
  private String gwSerialNumber;

  /** キー：ゲートウェイ通信用キャリアコード */
  public static final String KEY_GW_CARRIER_CODE = "gwCarrierCode";

  /** ゲートウェイ通信用キャリアコード */
  private String gwCarrierCode;

  /** キー：入金成功時の番号 */
  public static final String KEY_DEPOSIT_SUCCEED_NUMBER = "depositSucceedNumber";

  /** 入金成功時の番号 */
  private String depositSucceedNumber;

  /** キー：最終入金通知日時 */
  public static final String KEY_LAST_NOTIFICATION_DATE = "lastNotificationDate";

  /** 最終入金通知日時 */
  private Date lastNotificationDate;

  /** キー：残高入金通知設定フラグ */
  public static final String KEY_NOTIFICATION_SETTING = "notificationSetting";

  /** 残高入金通知設定フラグ */
  private Boolean notificationSetting;

  /** キー：会員パスワード */
  public static final String KEY_MEMBER_PASSWORD = "memberPassword";

  /** 会員パスワード */
  private String memberPassword;

  /** コンストラクタをロックする。  */
  private NAppStateDto() { };

  /** パーシステントから専用フィールドと共にインスタンスを生成する。
   *
   * @return 新しく生成したDtoインスタンス */
  public static NAppStateDto loadInstance() {
    // 永続マネージャの取得
    NPersistentManager persistentManager = new NPersistentManager();
    try {
      // The manager is opened before loading and closed in finally, so it is released even when
      // loading throws.
      persistentManager.open();
      return loadInstance(persistentManager);
    } finally {
      persistentManager.close();
    }
  }

  /** パーシステントマネージャから専用フィールドと共にインスタンスを生成する。
   * @param persistentManager パーシステントマネージャ
   * @return 新しく生成したDtoインスタンス */
  public static NAppStateDto loadInstance(NPersistentManager persistentManager) {
    // DTOインスタンスの生成 初期値として各フィールドも設定
    NAppStateDto dto = new NAppStateDto();
    // This overload expects a manager the caller has already opened, as the no-argument
    // loadInstance does; it does not open or close it.
    dto.initialize(persistentManager);
    return dto;
  }

  /** 各種初期化を実行する。
   *
   * @param persistentManager パーシステントマネージャ */
  private void initialize(NPersistentManager persistentManager) {
    // appState
    this.appState = persistentManager.loadInteger(persistentManager.getKeyString(getPersistentKey(), KEY_APP_STATE));
    // When no state is stored, the default is written and committed during loading, so after
    // loadInstance appState is never null.
    if (this.appState == null) {
      setAppState(NAppState.DEFAULT, persistentManager);
    }
    // gwSerialNumber
    this.gwSerialNumber = persistentManager.loadString(persistentManager.getKeyString(getPersistentKey(), KEY_GW_SERIAL_NUMBER));
    // gwCarrierCode
    this.gwCarrierCode = persistentManager.loadString(persistentManager.getKeyString(getPersistentKey(), KEY_GW_CARRIER_CODE));
    // depositSucceedNumber
    this.depositSucceedNumber = persistentManager.loadString(persistentManager.getKeyString(getPersistentKey(), KEY_DEPOSIT_SUCCEED_NUMBER));
    // lastNotificationDate
    this.lastNotificationDate = persistentManager.loadDateYmdhms(persistentManager.getKeyString(getPersistentKey(), KEY_LAST_NOTIFICATION_DATE));
    // notificationSetting
    this.notificationSetting = persistentManager.loadBoolean(persistentManager.getKeyString(getPersistentKey(), KEY_NOTIFICATION_SETTING));
    // memberPassword
    this.memberPassword = persistentManager.loadString(persistentManager.getKeyString(getPersistentKey(), KEY_MEMBER_PASSWORD));
  }

  /** アプリの状態を取得する。
   *
   * @return アプリの状態 */
  public NAppState getAppState() {
    // NAppState.getValue maps the stored int back to the enum; this returns null only if appState
    // was never set.
    return this.appState == null ? null : NAppState.getValue(this.appState.intValue());
  }

  /** アプリの状態を設定する。
   *
   * @param appState アプリの状態
   * @param persistentManager パーシステントマネージャ */
  public void setAppState(NAppState appState, NPersistentManager persistentManager) {
    // A null argument throws NullPointerException here, before anything is written.
    this.appState = appState.getState();
    persistentManager.registInteger(persistentManager.getKeyString(getPersistentKey(), KEY_APP_STATE), appState.getState());
    persistentManager.commit();
  }

  /** ゲートウェイ通信シリアル番号を取得する。
   *
   * @return ゲートウェイ通信シリアル番号 */
  public String getGwSerialNumber() {
    return this.gwSerialNumber;
  }

  /** ゲートウェイ通信シリアル番号を現在時刻から生成する。 前回のシリアル番号と同じ値になる場合は、
   * その値に+1した値を設定する。
   *
   * @param persistentManager パーシステントマネージャ */
  public void initGwSerialNumber(NPersistentManager persistentManager) {
    // 前回のシリアルを取得
    String lastSerial = persistentManager.loadString(persistentManager.getKeyString(getPersistentKey(), KEY_GW_SERIAL_NUMBER));
    // 現在時刻からインクリメント値を算出
    long inc = (new Date().getTime() - SERIAL_NUMBER_BASE_TIME) / 1000L;
    // ありえないとは思うが、インクリメント値が0未満の場合は例外をスロー
    if (inc < 0L) {
      // A negative value would mean the clock reads earlier than SERIAL_NUMBER_BASE_TIME; the
      // method throws instead of storing it.
      throw new IllegalArgumentException();
    }
    // 前回シリアルが存在し、今回のインクリメント値が前回のインクリメント値以下の場合は前回値をインクリメントした値とする
    if (lastSerial != null && inc <= Long.parseLong(lastSerial)) {
      // The previous serial is read from storage, not from the field, and bumped by one when the
      // clock gives nothing larger. Example: stored "0000000500" and computed inc 480 gives 501;
      // computed inc 600 stays 600. A stored value that is not a decimal number makes
      // Long.parseLong throw NumberFormatException.
      inc = Long.parseLong(lastSerial) + 1L;
    }

    // inc counts whole seconds since the base time, written as decimal and passed to padZero with
    // width 10; the next call parses this stored string back with Long.parseLong.
    this.gwSerialNumber = NDataUtil.padZero(Long.toString(inc), 10);

    // インクリメントされたシリアル番号を保存する
    persistentManager.registString(persistentManager.getKeyString(getPersistentKey(), KEY_GW_SERIAL_NUMBER), this.gwSerialNumber);
    persistentManager.commit();
  }

  /** ゲートウェイ通信用キャリアコードを取得する。 未設定の場合はその他キャリアのコードを返す。
   *
   * @return ゲートウェイ通信用キャリアコード */
  public String getGwCarrierCode() {
    // An unset carrier code reads as the OTHER carrier's code, so callers never get null here.
    return this.gwCarrierCode == null ? NDeviceCareerType.OTHER.getCode() : this.gwCarrierCode;
  }

  /** ゲートウェイ通信用キャリアコードを設定する。
   *
   * @param gwCarrierCode ゲートウェイ通信用キャリアコード */
  public void setGwCarrierCode(String gwCarrierCode, NPersistentManager persistentManager) {
    // Like each setter, this writes the field first, then registers and commits, so a null
    // argument is stored as given.
    this.gwCarrierCode = gwCarrierCode;
    persistentManager.registString(persistentManager.getKeyString(getPersistentKey(), KEY_GW_CARRIER_CODE), gwCarrierCode);
    persistentManager.commit();
  }

  /** 入金成功時の番号を取得する。
   *
   * @return 入金成功時の番号 */
  public String getDepositSucceedNumber() {
    return this.depositSucceedNumber;
  }

  /** 入金成功時の番号を設定する。
   *
   * @param depositSucceedNumber 入金成功時の番号 */
  public void setDepositSucceedNumber(String depositSucceedNumber, NPersistentManager persistentManager) {
    this.depositSucceedNumber = depositSucceedNumber;
    persistentManager.registString(persistentManager.getKeyString(getPersistentKey(), KEY_DEPOSIT_SUCCEED_NUMBER), depositSucceedNumber);
    persistentManager.commit();
  }

  /** 最終入金通知日時を取得する。
   *
   * @return 最終入金通知日時 */
  public Date getLastNotificationDate() {
    return this.lastNotificationDate;
  }

  /** 最終入金通知日時を設定する。
   *
   * @param lastNotificationDate 最終入金通知日時 */
  public void setLastNotificationDate(Date lastNotificationDate, NPersistentManager persistentManager) {
    this.lastNotificationDate = lastNotificationDate;
    persistentManager.registDateYmdhms(persistentManager.getKeyString(getPersistentKey(), KEY_LAST_NOTIFICATION_DATE), lastNotificationDate);
    persistentManager.commit();
  }

  /** 残高入金通知設定フラグを取得する。
   *
   * @return 残高入金通知設定フラグ */
  public boolean getNotificationSetting() {
    // A missing stored flag reads as false.
    return this.notificationSetting == null ? false : this.notificationSetting;
  }

  /** 残高入金通知設定フラグを設定する。
   *
   * @param notificationSetting 残高入金通知設定フラグ
   * @param persistentManager パーシステントマネージャ */
  public void setNotificationSetting(boolean notificationSetting, NPersistentManager persistentManager) {
    this.notificationSetting = notificationSetting;
    persistentManager.registBoolean(persistentManager.getKeyString(getPersistentKey(), KEY_NOTIFICATION_SETTING), notificationSetting);
    persistentManager.commit();
  }

  /** 会員パスワードを取得する。
   *
   * @return 会員パスワード */
  public String getMemberPassword() {
    return memberPassword;
  }

  /** 会員パスワードを設定する。
   *
   * @param memberPassword 会員パスワード */
  public void setMemberPassword(String memberPassword, NPersistentManager persistentManager) {
    this.memberPassword = memberPassword;
    persistentManager.registString(persistentManager.getKeyString(getPersistentKey(), KEY_MEMBER_PASSWORD), memberPassword);
    persistentManager.commit();
  }

  /** 会員パスワードを消去する。
   *
   * @param persistentManager パーシステントマネージャ */
  public void clearMemberPassword(NPersistentManager persistentManager) {
    this.memberPassword = null;
    // The key is deleted from storage rather than overwritten, so a later load finds no value and
    // leaves the field null.
    persistentManager.delete(persistentManager.getKeyString(getPersistentKey(), KEY_MEMBER_PASSWORD));
    persistentManager.commit();
  }

  /** 最終入金通知日時のチェックを行い、定期通知が必要か判定する。
   *
   * @return 定期通知が必要な場合はtrue */
  public boolean doRegularNotification() {
    // 最終入金通知日時が取得できない場合は定期通知を行う
    if (this.lastNotificationDate == null) {
      // No recorded date means a notification has never been recorded, so it counts as due.
      return true;
    }

    // 日時比較
    Date today = new Date(System.currentTimeMillis() - NConst.REGULAR_NOTIFICATION_INTERVAL);
    // The cutoff is now minus REGULAR_NOTIFICATION_INTERVAL in milliseconds, since that interval
    // is subtracted from currentTimeMillis. With an interval of 86,400,000 ms, a date 25 hours old
    // is on or before the cutoff and gives true; one 1 hour old gives false.
    return this.lastNotificationDate.compareTo(today) <= 0;
  }

  @Override
  public String getPersistentKey() {
    // Every stored field's key is built from this fixed prefix through getKeyString.
    return PERSISTENT_KEY;
  }
}
