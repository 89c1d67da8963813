/*
 * Gathers the shared preference and intent keys, charset names, amount bounds and date formats
 * used across the app. The intent keys are full literals and are not built from the prefix
 * constant. The notification interval is computed once when the class loads: 24*60*60*1000
 * evaluates in int to 86,400,000, within int range, and multiplying it by the resource's day count
 * gives milliseconds, so 7 days gives 604,800,000. If that resource lookup throws, class
 * initialization fails. Static blocks run in textual order, and each one configures its format
 * right after the format is built.
 */
package jp.cyvilix.android.constant;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.cyvilix.android.R;
import jp.cyvilix.android.util.NAppUtil;

/**
 * Shared constants. Every date format is a single static instance, non-lenient and fixed to
 * Asia/Tokyo, that formats and parses for one thread at a time.
 */
public class NConst {
	/** A SimpleDateFormat whose shared calendar is used by one thread at a time. */
	private static final class SyncDateFormat extends SimpleDateFormat {
		private static final long serialVersionUID = 1L;

		SyncDateFormat(String pattern, Locale locale) {
			super(pattern, locale);
		}

		/**
		 * DateFormat's format(Date) and format(Object) both end in this method, so locking here
		 * serializes all formatting on one instance; the lock is the instance itself, so different
		 * constants never block each other.
		 */
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		/**
		 * DateFormat.parse(String) delegates here, so the same lock covers parsing; a null result
		 * marks failure, which the one-argument parse turns into a ParseException.
		 */
		@Override
		public synchronized Date parse(String source, ParsePosition pos) {
			return super.parse(source, pos);
		}
	}

	// -------------------------------------------------------------------------
	// static final
	// -------------------------------------------------------------------------
	/** Preferencesを取得するためのKey */
	public static final String PERSIST_KEY_PREFERENCE = "jp.cyvilix.android.preferences";
	
	/** FeliCaカード管理情報を永続化して取得するためのKey */
	public static final String PERSIST_KEY_FELICA_CARD_MGMT_DTO = "jp.cyvilix.android.preferences.FelicaCardMgmtDto";
	
	/** FeliCaカード情報を永続化して取得するためのKey */
	public static final String PERSIST_KEY_FELICA_CARD_INFO_DTO = "jp.cyvilix.android.preferences.FelicaCardInfoDto";
	
	/** FeliCa残高情報を永続化して取得するためのKey */
	public static final String PERSIST_KEY_FELICA_MONEY_BALANCE_DTO = "jp.cyvilix.android.preferences.FelicaMoneyBalanceDto";
	
	/** FeliCa利用金額情報を永続化して取得するためのKey */
	public static final String PERSIST_KEY_FELICA_MONEY_USE_DTO = "jp.cyvilix.android.preferences.FelicaMoneyUseDto";
	
	/** FeliCaポイント情報設定情報を永続化して取得するためのKey */
	public static final String PERSIST_KEY_FELICA_POINT_INFO_DTO = "jp.cyvilix.android.preferences.FelicaPointInfoDto";
	
	/** FeliCaポイント情報残高情報を永続化して取得するためのKey */
	public static final String PERSIST_KEY_FELICA_POINT_BALANCE_DTO = "jp.cyvilix.android.preferences.FelicaPointBalanceDto";
	
	/** 会員情報を永続化して取得するためのKey */
	public static final String PERSIST_KEY_MEMBER_DTO = "jp.cyvilix.android.preferences.MemberDto";
	
	/** OAuthトークン情報を永続化して取得するためのKey */
	public static final String PERSIST_KEY_OAUTH_TOKEN_DTO = "jp.cyvilix.android.preferences.OAuthTokenDto";
	
	/** アプリケーション内部状態を永続化して取得するためのKey */
	public static final String PERSIST_KEY_APP_STATE_DTO = "jp.cyvilix.android.preferences.AppStateDto";
	
	/** 定期通知間隔の単位(1日のミリ秒) */
	public static final long REGULAR_NOTIFICATION_INTERVAL_UNIT = 24 * 60 * 60 * 1000;
	
	/** 定期通知間隔(日単位で取得してくる) */
	public static final long REGULAR_NOTIFICATION_INTERVAL = NAppUtil.getResourceInteger(R.integer.regular_notification_interval) * REGULAR_NOTIFICATION_INTERVAL_UNIT;
	
	/** Intentパラメータのキーの接頭辞 */
	public static final String INTENT_PARAM_PREFIX = "jp.cyvilix.android.INTENT_PARAM.";
	/**
	 * A full literal rather than built from INTENT_PARAM_PREFIX, so changing the prefix leaves
	 * this key unchanged.
	 */
	public static final String INTENT_PARAM_WRITTEN_FELICA = "jp.cyvilix.android.INTENT_PARAM.writtenFelica";
	
	/** アクティビティスタックを復帰するかどうかのIntentパラメータのキー */
	public static final String INTENT_PARAM_RECOVER_ACTIVITY_STACK = "jp.cyvilix.android.INTENT_PARAM.recoverActivityStack";
	public static final String INTENT_PARAM_FROM_TOP_PAGE = "jp.cyvilix.android.INTENT_PARAM.fromTopPage";
	
	/** nanacoサーバー通信時のキャラクタセット */
	public static final String SERVER_GW_CHAR_SET = "Shift_JIS";
	/** Twitter用のキャラクタセット */
	public static final String TWITTER_CHAR_SET = "UTF-8";
	/**
	 * Same value as TWITTER_CHAR_SET, but a separate constant, so changing one does not change the
	 * other.
	 */
	public static final String DEFAULT_CHAR_SET = "UTF-8";

	/** 残高反映対象となる取引種別 */
	public static final String REFLECTABLE_TRADE_TYPE = "094";
	
	/** 未表示時の表示ストリング */
	public static final String DEFAULT_PRINT = "-";
	
	/** 利用日時等判定や表示用に利用 */
	public static final DateFormat DATE_FORMAT_yyyyMM =
		new SyncDateFormat("yyyyMM", Locale.JAPAN);
	static {
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
		// the next year. The fixed zone makes the yyyyMM month comparison in card info independent
		// of the device zone.
		DATE_FORMAT_yyyyMM.setLenient(false);
		DATE_FORMAT_yyyyMM.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	/** 利用日時等判定や表示用に利用 */
	public static final DateFormat DATE_FORMAT_yyyyMMdd =
		new SyncDateFormat("yyyyMMdd", Locale.JAPAN);
	static {
		// The setters on the shared instance run only inside this static block, during class
		// initialization, which the JVM finishes before another thread can use the field.
		DATE_FORMAT_yyyyMMdd.setLenient(false);
		DATE_FORMAT_yyyyMMdd.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	/** 利用日時等判定や表示用に利用 */
	public static final DateFormat DATE_FORMAT_yyyyMMddHHmm =
		new SyncDateFormat("yyyyMMddHHmm", Locale.JAPAN);
	static {
		// With no separators, adjacent numeric fields are split by the widths in the pattern; with
		// lenient off, hour 24 or minute 60 fails to parse.
		DATE_FORMAT_yyyyMMddHHmm.setLenient(false);
		DATE_FORMAT_yyyyMMddHHmm.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	/** 利用日時等判定や表示用に利用 */
	public static final DateFormat DATE_FORMAT_yyyyMMddHHmmss =
		new SyncDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
	static {
		// Fourteen digits with no separators; the seconds field follows the minute field directly.
		DATE_FORMAT_yyyyMMddHHmmss.setLenient(false);
		DATE_FORMAT_yyyyMMddHHmmss.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	/** ユーザフレンドリな誕生日書式 */
	public static final DateFormat DATE_FORMAT_BIRTHDAY_PRINTABLE =
		new SyncDateFormat("yyyy年MM月dd日", Locale.JAPAN);
	static {
		// Same pattern as DATE_FORMAT_TWEET, but a separate instance, so birthday and tweet
		// formatting each hold their own lock.
		DATE_FORMAT_BIRTHDAY_PRINTABLE.setLenient(false);
		DATE_FORMAT_BIRTHDAY_PRINTABLE.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	/** RSSフィード取得のパース用 */
	public static final DateFormat DATE_FORMAT_RSS_PARSE =
		new SyncDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
	static {
		// The English locale makes EEE and MMM match English day and month abbreviations whatever
		// the device locale is. Z reads a numeric offset such as +0900 from the text, so the
		// parsed instant follows that offset.
		DATE_FORMAT_RSS_PARSE.setLenient(false);
		DATE_FORMAT_RSS_PARSE.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	/** ユーザフレンドリな利用日時書式 */
	public static final DateFormat DATE_FORMAT_yyyyMMddHHmm_PRINTABLE =
		new SyncDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
	static {
		// Zero-padded fields give a fixed 16-character display string.
		DATE_FORMAT_yyyyMMddHHmm_PRINTABLE.setLenient(false);
		DATE_FORMAT_yyyyMMddHHmm_PRINTABLE.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	/** ユーザフレンドリな有効期限書式 */
	public static final DateFormat DATE_FORMAT_yyyyMMdd_PRINTABLE =
		new SyncDateFormat("yyyy/MM/dd", Locale.JAPAN);
	static {
		// Date-only display with the same zero-padded fields as the minute form above.
		DATE_FORMAT_yyyyMMdd_PRINTABLE.setLenient(false);
		DATE_FORMAT_yyyyMMdd_PRINTABLE.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	/** ツイート本文の日付書式 */
	public static final DateFormat DATE_FORMAT_TWEET =
		new SyncDateFormat("yyyy年MM月dd日", Locale.JAPAN);
	static {
		DATE_FORMAT_TWEET.setLenient(false);
		DATE_FORMAT_TWEET.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	/** ユーザフレンドリなオートチャージ日時書式 */
	public static final DateFormat DATE_FORMAT_AUTO_CHARGE_PRINTABLE =
		new SyncDateFormat("yyyy年M月d日 H:mm", Locale.JAPAN);
	static {
		// Single-letter M, d and H print without zero padding, so month three prints as 3 rather
		// than 03, unlike the MM and HH patterns above.
		DATE_FORMAT_AUTO_CHARGE_PRINTABLE.setLenient(false);
		DATE_FORMAT_AUTO_CHARGE_PRINTABLE.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	
	public static final String CHARGE_AMOUNT_SUFFIX = "000";
	public static final int MIN_CHARGE_AMOUNT = 5000;
	public static final int MAX_CHARGE_AMOUNT = 30000;
	
	public static final int POINT_EXCHANGE_RATE = 1;
	
	/**
	 * Each key is matched by its exact string, so the sender and the receiver of an extra must
	 * both use the same constant.
	 */
	public static final String INTENT_PARAM_MEMBER_INPUT_DTO = "jp.cyvilix.android.INTENT_PARAM.MemberInputDto";
	public static final String INTENT_PARAM_ADDRESS_DTOS = "jp.cyvilix.android.INTENT_PARAM.AddressDtos";
	public static final String INTENT_PARAM_ADDRESS_DTO = "jp.cyvilix.android.INTENT_PARAM.AddressDto";
	public static final String INTENT_PARAM_RSS_FEED_DTO = "jp.cyvilix.android.INTENT_PARAM.RssFeedDto";
	public static final String INTENT_PARAM_CREDIT_CHARGE_EMAIL = "jp.cyvilix.android.INTENT_PARAM.creditChargeEmail";
	public static final String INTENT_PARAM_DISPLAY_CREDIT_CARD_NO = "jp.cyvilix.android.INTENT_PARAM.displayCreditCardNo";
	public static final String INTENT_PARAM_MAIL_SEND_FLAG = "jp.cyvilix.android.INTENT_PARAM.mailSendFlag";
	
	public static final String INTENT_PARAM_MONEY_BALANCE = "jp.cyvilix.android.INTENT_PARAM.moneyBalance";
	public static final String INTENT_PARAM_AUTO_CHARGE_ENABLE_FLAG = "jp.cyvilix.android.INTENT_PARAM.autoChargedEnableFlag";
	public static final String INTENT_PARAM_AUTO_CHARGE_AMOUNT = "jp.cyvilix.android.INTENT_PARAM.autoChargeAmount";
	public static final String INTENT_PARAM_AUTO_CHARGE_JUDGE_AMOUNT = "jp.cyvilix.android.INTENT_PARAM.autoChargeJudgeAmount";
	public static final String INTENT_PARAM_EXCHANGE_POINT_AMOUNT = "jp.cyvilix.android.INTENT_PARAM.exchangePointAmount";
	public static final String INTENT_PARAM_EXCHANGE_CHARGE_MONEY_AMOUNT = "jp.cyvilix.android.INTENT_PARAM.exchangeChargeMoneyAmount";
	public static final String INTENT_PARAM_EXCHANGE_COMMISSION = "jp.cyvilix.android.INTENT_PARAM.exchangeCommission";
	public static final String INTENT_PARAM_EXCHANGE_COMMISSION_RATE = "jp.cyvilix.android.INTENT_PARAM.exchangeCommissionRate";
	public static final String INTENT_PARAM_REFLECT_MONEY_AMOUNT = "jp.cyvilix.android.INTENT_PARAM.reflectMoneyAmount";
	public static final String INTENT_PARAM_REFLECT_POINT_AMOUNT = "jp.cyvilix.android.INTENT_PARAM.reflectPointAmount";
	public static final String INTENT_PARAM_CHARGED_MONEY_AMOUNT = "jp.cyvilix.android.INTENT_PARAM.chargedMoneyAmount";
	public static final String INTENT_PARAM_AUTO_CHARGE_APPLY = "jp.cyvilix.android.INTENT_PARAM.autoChargeApply";
	
	public static final String INTENT_PARAM_OAUTH_CONTROL = "jp.cyvilix.android.INTENT_PARAM.oauthControl";
	public static final String INTENT_PARAM_TWEET = "jp.cyvilix.android.INTENT_PARAM.tweet";
	

}
