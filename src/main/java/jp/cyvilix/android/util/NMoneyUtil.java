/*
 * Static helpers for the FeliCa money and point screens: commission and charge arithmetic,
 * card-number checks and four-digit grouping, money and rate display strings, card status checks,
 * and point totals. The card-id helpers chain together: getCardId rejects a missing, non-numeric
 * or all-zero id and pads the rest, and isIssued and the formatted and unformatted getters build
 * on its result. Both point methods read the three period/balance pairs of the point balance held
 * by NApplication's current card info. They compare each period with the current month as a yyyyMM
 * integer and return "0" when no card info or balance is loaded.
 */
package jp.cyvilix.android.util;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.dto.felica.CardInfoFelicaDto;
import jp.cyvilix.android.dto.felica.CardMgmtFelicaDto;
import jp.cyvilix.android.dto.felica.PointBalanceFelicaDto;
import jp.cyvilix.android.log.NLogger;

public class NMoneyUtil {

	protected static final NLogger LOGGER = new NLogger(NMoneyUtil.class);

	/**
	 * Length a card id must have to be grouped by formatCardId, and the width getCardId pads to.
	 */
	private static final int CARD_ID_LENGHTH = 16;

	private static final String[] AUTO_CHARGE_JUDGE_AMOUNT = { "1000", "2000", "3000", "4000", "5000", "6000", "7000", "8000", "9000", "10000", "15000", "20000" };
	private static final String[] AUTO_CHARGE_AMOUNT = { "5000", "6000", "7000", "8000", "9000", "10000", "15000", "20000", "25000", "30000" };

	/**
	 * インスタンス化禁止。
	 */
	private NMoneyUtil() {
		super();
	}

	/**
	 * 電子マネーへのチャージ可能金額を返します。
	 * 
	 * @param oldChargeMoneyAmount 対象の電子マネーの現在のチャージ金額。
	 * @param newExchangedAmount 交換に使用したポイント数。
	 * @return 常に 0。
	 */
	@SuppressWarnings("unused")
	public static final int calcChargeableAmount(int oldChargeMoneyAmount, int newExchangedAmount) {
		return 0;
	}

	/**
	 * ポイントを交換対象の電子マネーのチャージに交換した場合に、交換手数料の発生するポイント数を計算します。
	 * <p>
	 * 本メソッドでは電子マネーの種類には依存しません。また、単位交換ですので必ずしも交換元のポイント数以下であることを保証しません。単位交換を阻害する要因がないか
	 * 必ず事前にチェックしてください。
	 * 
	 * @param exchangePoint - 交換対象のポイント数。
	 * @param commissionRate - 適用する手数料率。0 以上。
	 * @return 交換手数料の発生するポイント数。端数は切り上げ。
	 */
	public static final long calcExchangeCommissionPoint(long exchangePoint, double commissionRate) {

		// The rate is a percentage kept to two decimals, so dividing by 10000 (100 for the
		// percent, 100 for the hundredths) gives points, and adding 9999 first rounds up. For
		// example, 1000 points at 2.5% gives (250000 + 9999) / 10000 = 25, while 1001 points gives
		// 260249 / 10000 = 26. The rate in hundredths is rounded to the nearest integer.
		long commissionPoint = (exchangePoint * Math.round(commissionRate * 100) + 9999) / 10000;

		return commissionPoint;

	}

	/**
	 * ポイントを交換対象の電子マネーのチャージに交換した場合にチャージされる電子マネーの金額を計算します。
	 * <p>
	 * 単位交換のため事前にチャージ可能の条件(有効なカードでチャージ可能なサービス)であること、および入金するポイント数を満たしていることをチェックして呼び出すのは
	 * 必須です。チェックなしでは意味のない結果が得られます。
	 * 
	 * @param exchangePoint - 交換対象のポイント数。
	 * @return 交換対象の電子マネーの交換後のチャージ金額。
	 */
	public static final int calcExchangeChargeMoneyAmount(int exchangePoint) {

		// 常に「チャージ金額＝交換元ポイント数」で交換が可能
		return exchangePoint * 1;
	}

	/**
	 * カード番号をフォーマットします。
	 * <p>
	 * カード番号のフォーマットが正しくない場合、{@code cardId} をそのまま返します。
	 * 
	 * @param cardId カード番号。
	 * @return フォーマットされたカード番号。カード番号のフォーマットが正しくない場合、{@code cardId} をそのまま返します。
	 */
	public static final String formatCardId(String cardId) {
		return formatCardId(cardId, cardId);
	}

	/**
	 * カード番号をフォーマットします。
	 * <p>
	 * カード番号のフォーマットが正しくない場合、{@code defaultValue} を返します。
	 * 
	 * @param cardId カード番号。
	 * @param defaultValue 既定値。
	 * @return フォーマットされたカード番号。カード番号のフォーマットが正しくない場合、{@code defaultValue} を返します。
	 */
	public static final String formatCardId(String cardId, String defaultValue) {

		if (cardId == null) {
			return defaultValue;
		}

		// Any other length, including empty, yields defaultValue. The content is not checked for
		// digits, so any 16 characters are grouped, e.g. "1234567890123456" becomes "1234 5678
		// 9012 3456".
		if (cardId.length() != CARD_ID_LENGHTH) {
			return defaultValue;
		}

		// 4桁ごとに空白で区切ったカード番号を作成する
		cardId = String.format("%s %s %s %s",
				cardId.substring(0, 4), cardId.substring(4, 8),
				cardId.substring(8, 12), cardId.substring(12, 16));

		return cardId;
	}

	/**
	 * Parses as a long and groups digits with the default locale's NumberFormat, so "1234567"
	 * becomes "1,234,567" in a comma-grouping locale; null, decimals such as "12.5", values beyond
	 * the long range and other text come back unchanged.
	 */
	public static final String formatMoney(String value) {
		if (value == null) {
			return value;
		}

		NumberFormat nf = NumberFormat.getInstance();
		try {
			long moneyL = Long.parseLong(value);
			value = nf.format(moneyL);
		} catch (NumberFormatException ex) {
			// 数値でない場合はそのまま返す
		}

		return value;
	}

	/**
	 * A card counts as issued exactly when getCardId yields an id, so a null DTO or an empty,
	 * non-numeric or all-zero id all mean not issued.
	 */
	public static final boolean isIssued(CardMgmtFelicaDto cardMgmt) {
		String cardId = getCardId(cardMgmt);
		return cardId != null;
	}

	/**
	 * Returns the id padded to 16 by NDataUtil.padZero, or null when the DTO or its id is missing,
	 * the id does not parse as a long (letters, or more digits than a long holds), or it parses to
	 * zero, such as "0000000000000000".
	 */
	public static final String getCardId(CardMgmtFelicaDto cardMgmt) {

		if (cardMgmt == null) {
			return null;
		}

		if (cardMgmt.cardId == null || cardMgmt.cardId.length() == 0) {
			return null;
		}

		// 発行済みかどうかの判定であり、カードIDがすべて「0」だった場合は未発行扱いになる
		long cardIdNum;
		try {
			cardIdNum = Long.parseLong(cardMgmt.cardId);
		} catch (NumberFormatException e) {
			return null;
		}
		if (cardIdNum == 0) {
			return null;
		}

		String value = cardMgmt.cardId;

		// 足りない分を0で補う。
		return NDataUtil.padZero(value, CARD_ID_LENGHTH);
	}

	/**
	 * Yields "" instead of null when getCardId finds no issued card.
	 */
	public static final String getNonFormattedCardId(CardMgmtFelicaDto cardMgmt) {
		String cardId = getCardId(cardMgmt);
		cardId = cardId == null ? "" : cardId;

		return cardId;
	}

	/**
	 * Yields "-" for an unissued card; otherwise the padded id goes through formatCardId, which
	 * returns it ungrouped if it is not exactly 16 characters long.
	 */
	public static final String getFormattedCardId(CardMgmtFelicaDto cardMgmt) {
		String cardId = getCardId(cardMgmt);
		cardId = (cardId == null ? "-" : formatCardId(cardId));

		return cardId;
	}

	/**
	 * カード情報の利用状態を判定する。
	 * 
	 * @param cardInfo
	 * @return true : カードDBのカード利用状態が「利用可」かつカード利用可否フラグが「利用可」の場合のみ<br>
	 *         false : 上記以外、または {@code cardInfo} が null の場合
	 */
	public static final boolean checkCardStatus(CardInfoFelicaDto cardInfo) {

		if (cardInfo == null) {
			return false;
		}
		String cardStatus = cardInfo.cardStatus;
		String cardEnalbleFlg = cardInfo.cardEnableFlg;

		// Both fields must be exactly the string "1"; a null field fails the equals check without
		// throwing.
		if ("1".equals(cardStatus) && "1".equals(cardEnalbleFlg)) {
			return true;
		}

		return false;
	}

	/**
	 * 交換手数料率を表示用の文字列に変換する。
	 * 
	 * @param rate 交換手数料率。
	 * @return 文字列。整数のとき小数点なし。（例：5.0 -> 5）
	 */
	public static final String formatExchangeCommissionRate(double rate) {

		// A whole-number rate leaves no remainder modulo 1, so 5.0 prints as "5" through the int
		// cast while 2.5 stays "2.5"; NaN leaves a NaN remainder and goes to Double.toString.
		if (rate % 1.0d == 0) {
			return Integer.toString((int) rate);
		} else {
			return Double.toString(rate);
		}
	}

	/**
	 * True for "true" in any letter case or for a string parsing to a positive int, so "TRUE" and
	 * "3" give true, while "0", "-1", "1.5", "yes", null and empty give false; parse failures are
	 * caught and mapped to false.
	 */
	public static boolean isTrue(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}

		if ("true".equalsIgnoreCase(str)) {
			return true;
		}

		try {
			return Integer.parseInt(str) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 全期限有効ポイントを取得する
	 * 
	 * @return 全期限有効ポイント
	 * */

	public static String getEnablePointForAll() {
		// Passing null makes the overload use the current time.
		return getEnablePointForAll(null);
	}

	/**
	 * 全期限有効ポイントを取得する
	 * 
	 * @param now 基準となる日時
	 * @return 全期限有効ポイント
	 * */
	public static String getEnablePointForAll(Date now) {
		// Sums the balances of every period whose month is the current month or later. A missing
		// period becomes the epoch Date(0) and a missing balance becomes "0", so an absent pair
		// adds nothing.
		int pointSum = 0;
		if (NApplication.isCardInfoEnabled()) {
			PointBalanceFelicaDto pointBalanceFelicaDto = NApplication.getCardInfo().getPointBalanceFelicaDto();
			if (pointBalanceFelicaDto != null) {
				if (now == null) {
					now = new Date();
				}
				// 期+残高のペアを取得
				Date pointPeriod1 = pointBalanceFelicaDto.pointPeriod1 != null ? pointBalanceFelicaDto.pointPeriod1 : new Date(0);
				String pointBalance1 = TextUtils.isEmpty(pointBalanceFelicaDto.pointBalance1) != true ? pointBalanceFelicaDto.pointBalance1 : "0";

				Date pointPeriod2 = pointBalanceFelicaDto.pointPeriod2 != null ? pointBalanceFelicaDto.pointPeriod2 : new Date(0);
				String pointBalance2 = TextUtils.isEmpty(pointBalanceFelicaDto.pointBalance2) != true ? pointBalanceFelicaDto.pointBalance2 : "0";

				Date pointPeriod3 = pointBalanceFelicaDto.pointPeriod3 != null ? pointBalanceFelicaDto.pointPeriod3 : new Date(0);
				String pointBalance3 = TextUtils.isEmpty(pointBalanceFelicaDto.pointBalance3) != true ? pointBalanceFelicaDto.pointBalance3 : "0";

				// 期は月単位のため、本日を月に変換する(例:20120710→201207)
				int nowMonth = Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(now));
				// 期から月を取り出し、現在の月が期の月以前であれば有効
				if (nowMonth <= Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(pointPeriod1))) {
					// E.g. with now in July 2012 (201207), a period in 201207 still counts and one
					// in 201206 does not. A non-numeric balance makes Integer.parseInt throw out
					// of the method.
					pointSum += Integer.parseInt(pointBalance1);
				}
				if (nowMonth <= Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(pointPeriod2))) {
					pointSum += Integer.parseInt(pointBalance2);
				}
				if (nowMonth <= Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(pointPeriod3))) {
					pointSum += Integer.parseInt(pointBalance3);
				}

			}
		}

		return String.valueOf(pointSum);
	}

	/**
	 * Returns March 31 of the April-to-March fiscal year containing now, or the current time when
	 * now is null, with the year worked out in Tokyo time.
	 */
	public static Date getEndOfTheFiscalYear(Date now) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN);
		if (now != null) {
			cal.setTime(now);
		}

		// 4月始まりの年度として、年度末(3月31日)の年を求める
		cal.add(Calendar.MONTH, -3);
		// E.g. 2012-07-10 moves back to 2012-04-10, then forward to 2013, giving 2013-03-31.
		// 2013-02-15 moves back to 2012-11-15, then to 2013, also giving 2013-03-31.
		cal.add(Calendar.YEAR, +1);

		try {
			// The resulting instant comes from parsing with NConst's yyyyMMdd format; a parse
			// failure yields null.
			return NConst.DATE_FORMAT_yyyyMMdd.parse(cal.get(Calendar.YEAR) + "0331");
		} catch (ParseException expt) {
			return null;
		}
	}

	/**
	 * 年別有効ポイント
	 * 
	 * @param now
	 * @return
	 */
	public static String getEnablePointForYear(Date now) {
		// Returns the balance of the earliest period that has not expired, provided that period is
		// less than a year ahead of the current month; otherwise, or without card info, "0". Pairs
		// with equal periods are merged first. Then the three pairs are sorted ascending, so
		// missing periods (the epoch) come first and are passed over as expired.
		String pointForYear = "0";
		if (NApplication.isCardInfoEnabled()) {
			PointBalanceFelicaDto pointBalanceFelicaDto = NApplication.getCardInfo().getPointBalanceFelicaDto();
			if (pointBalanceFelicaDto != null) {
				if (now == null) {
					now = new Date();
				}
				Date pointPeriod1 = pointBalanceFelicaDto.pointPeriod1 != null ? pointBalanceFelicaDto.pointPeriod1 : new Date(0);
				String pointBalance1 = TextUtils.isEmpty(pointBalanceFelicaDto.pointBalance1) != true ? pointBalanceFelicaDto.pointBalance1 : "0";

				Date pointPeriod2 = pointBalanceFelicaDto.pointPeriod2 != null ? pointBalanceFelicaDto.pointPeriod2 : new Date(0);
				String pointBalance2 = TextUtils.isEmpty(pointBalanceFelicaDto.pointBalance2) != true ? pointBalanceFelicaDto.pointBalance2 : "0";

				Date pointPeriod3 = pointBalanceFelicaDto.pointPeriod3 != null ? pointBalanceFelicaDto.pointPeriod3 : new Date(0);
				String pointBalance3 = TextUtils.isEmpty(pointBalanceFelicaDto.pointBalance3) != true ? pointBalanceFelicaDto.pointBalance3 : "0";

				// 各ペアの日付同士を比較し等しい場合は統合
				if (pointPeriod2.compareTo(pointPeriod3) == 0) {
					pointBalance2 = String.valueOf((Integer.parseInt(pointBalance2) + Integer.parseInt(pointBalance3)));
					pointPeriod3 = new Date(0);
					pointBalance3 = "0";
				}
				// Runs after the 2/3 merge, so three equal periods are summed into pair 1, e.g.
				// 100, 200 and 300 give 600. The old pair 3 moves up to slot 2, and slot 3 is
				// emptied with the epoch and "0".
				if (pointPeriod1.compareTo(pointPeriod2) == 0) {
					pointBalance1 = String.valueOf((Integer.parseInt(pointBalance1) + Integer.parseInt(pointBalance2)));
					pointPeriod2 = pointPeriod3;
					pointBalance2 = pointBalance3;
					pointPeriod3 = new Date(0);
					pointBalance3 = "0";
				}
				// 期の古い順に並べ替える
				Date temp;
				String tempBalance;
				// compareToは比較対象と同じなら0、自身の方が大きいなら1、小さいなら-1を返す
				if (pointPeriod1.compareTo(pointPeriod2) > 0) {
					temp = pointPeriod1;
					pointPeriod1 = pointPeriod2;
					pointPeriod2 = temp;
					tempBalance = pointBalance1;
					pointBalance1 = pointBalance2;
					pointBalance2 = tempBalance;
				}
				if (pointPeriod1.compareTo(pointPeriod3) > 0) {
					temp = pointPeriod1;
					pointPeriod1 = pointPeriod3;
					pointPeriod3 = temp;
					tempBalance = pointBalance1;
					pointBalance1 = pointBalance3;
					pointBalance3 = tempBalance;
				}
				if (pointPeriod2.compareTo(pointPeriod3) > 0) {
					temp = pointPeriod2;
					pointPeriod2 = pointPeriod3;
					pointPeriod3 = temp;
					tempBalance = pointBalance2;
					pointBalance2 = pointBalance3;
					pointBalance3 = tempBalance;
				}

				// 比較のために年月を取得(例:20120710→201207)
				int nowYear = Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(now));
				int pointPeriodYear = Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(pointPeriod1));
				// 現在対象とするべき期は大概は1だが、それ以降の期も考慮
				if (nowYear <= pointPeriodYear - 100) {
					// 1年以上先の期のため対象外
					pointForYear = "0";
				} else if (nowYear > pointPeriodYear) {
					// 期1は現在より古いため、期2が対象
					pointPeriodYear = Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(pointPeriod2));
					// The same test repeats for period 2 and then period 3. Because the pairs are
					// sorted, once one period is a year or more ahead the later ones are too, so
					// "0" ends the search.
					if (nowYear <= pointPeriodYear - 100) {
						// 1年以上先の期のため対象外
						pointForYear = "0";
					} else if (nowYear > pointPeriodYear) {
						// 期2も現在より古いため期3が対象
						pointPeriodYear = Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(pointPeriod3));
						if (nowYear <= pointPeriodYear - 100) {
							// 1年以上先の期のため対象外
							pointForYear = "0";
						} else if (nowYear > pointPeriodYear) {
							// 最期の期すら現在より古い場合は期限切れ
							pointForYear = "0";
						} else {
							pointForYear = pointBalance3;
						}
					} else {
						pointForYear = pointBalance2;
					}
				} else {
					pointForYear = pointBalance1;
				}
			}

		}

		// The result is a stored or merged balance string as is, not checked again as a number.
		return pointForYear;

	}
}
