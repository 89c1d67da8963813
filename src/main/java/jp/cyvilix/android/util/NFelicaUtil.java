/*
 * Describes the FeliCa offline blocks the app reads and decodes raw block bytes. Each
 * NFelicaOfflineServiceType pairs a service code and a block number within that service with its
 * access type and the DTO class that models the block. Static decoders unpack bit-packed dates
 * into Date values and BCD bytes into digit strings. The date decoders build a zero-padded digit
 * string and parse it with the shared NConst formats, so calendar validation follows those
 * formats.
 */
package jp.cyvilix.android.util;

import java.text.ParseException;
import java.util.Date;

import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.dto.felica.CardInfoFelicaDto;
import jp.cyvilix.android.dto.felica.CardMgmtFelicaDto;
import jp.cyvilix.android.dto.felica.HistoryFelicaDto;
import jp.cyvilix.android.dto.felica.MoneyBalanceFelicaDto;
import jp.cyvilix.android.dto.felica.MoneyUseFelicaDto;
import jp.cyvilix.android.dto.felica.PointBalanceFelicaDto;
import jp.cyvilix.android.dto.felica.PointInfoFelicaDto;
import jp.cyvilix.android.dto.felica._FelicaDto;

public class NFelicaUtil {
	
	private NFelicaUtil() {}
	
	/**
	 * FeliCaの電文オフラインサービス種別
	 * ランダムアクセスサービス
	 * サイクリックサービス
	 * パースサービス
	 * の3種類がある
	 */
	public static enum FelicaOfflineBlockType {
		RANDOM,
		CYCLIC,
		PURSE,
	}
	
	/**
	 * FeliCaのオフラインサービスタイプ
	 *
	 */
	public static enum NFelicaOfflineServiceType {
		
		// カード管理情報ブロック
		CARD_MGMT(OFFLINE_SERVICE_CODE_558B, 0, FelicaOfflineBlockType.RANDOM, CardMgmtFelicaDto.class),
		// カード情報ブロック
		CARD_INFO(OFFLINE_SERVICE_CODE_558B, 1, FelicaOfflineBlockType.RANDOM, CardInfoFelicaDto.class),
		// 残高ブロック
		MONEY_BALANCE(OFFLINE_SERVICE_CODE_5597, 0, FelicaOfflineBlockType.PURSE, MoneyBalanceFelicaDto.class),
		// 電子マネー使用情報ブロック
		MONEY_USE(OFFLINE_SERVICE_CODE_55CB, 0, FelicaOfflineBlockType.RANDOM, MoneyUseFelicaDto.class),
		// ポイント情報ブロック
		POINT_INFO(OFFLINE_SERVICE_CODE_560B, 0, FelicaOfflineBlockType.RANDOM, PointInfoFelicaDto.class),
		// ポイント残高ブロック
		POINT_BALANCE(OFFLINE_SERVICE_CODE_560B, 1, FelicaOfflineBlockType.RANDOM, PointBalanceFelicaDto.class),
		// 残高・オーバーロード金額履歴１ブロック
		HISTORY_1(OFFLINE_SERVICE_CODE_564F, 0, FelicaOfflineBlockType.CYCLIC, HistoryFelicaDto.class),
		// 残高・オーバーロード金額履歴２ブロック
		HISTORY_2(OFFLINE_SERVICE_CODE_564F, 1, FelicaOfflineBlockType.CYCLIC, HistoryFelicaDto.class),
		// 残高・オーバーロード金額履歴３ブロック
		HISTORY_3(OFFLINE_SERVICE_CODE_564F, 2, FelicaOfflineBlockType.CYCLIC, HistoryFelicaDto.class),
		// 残高・オーバーロード金額履歴４ブロック
		HISTORY_4(OFFLINE_SERVICE_CODE_564F, 3, FelicaOfflineBlockType.CYCLIC, HistoryFelicaDto.class),
		// 残高・オーバーロード金額履歴５ブロック
		HISTORY_5(OFFLINE_SERVICE_CODE_564F, 4, FelicaOfflineBlockType.CYCLIC, HistoryFelicaDto.class),
		/**
		 * Several constants share one service code and differ only by block number, for example
		 * the five history blocks at blocks 0 to 4.
		 */
		;
		
		private final int serviceCode;					// サービスコード
		private final int blockNumber;					// 読み込むブロックNo
		private final FelicaOfflineBlockType felicaOfflineBlockType;	// ブロック種類
		/**
		 * The DTO type that models this block's contents.
		 */
		private final Class<? extends _FelicaDto> dtoClass;
		
		/**
		 * Enum constants may name the service code fields declared later because those are
		 * compile-time constants.
		 */
		NFelicaOfflineServiceType(int serviceCode, int blockNumber, FelicaOfflineBlockType blockType, Class<? extends _FelicaDto> dtoClass) {
			this.serviceCode = serviceCode;
			this.blockNumber = blockNumber;
			this.felicaOfflineBlockType = blockType;
			this.dtoClass = dtoClass;
		}
		
		public final int getServiceCode() {return this.serviceCode;}
		public final int getBlockNumber() {return this.blockNumber;}
		public final FelicaOfflineBlockType getFelicaOfflineBlockType() {return this.felicaOfflineBlockType;}
		public final Class<? extends _FelicaDto> getDtoClass() {return this.dtoClass;}
	}

	// サービスコードの定義(オフライン系)
	public static final int OFFLINE_SERVICE_CODE_558B = 0x558B;
	public static final int OFFLINE_SERVICE_CODE_5597 = 0x5597;
	public static final int OFFLINE_SERVICE_CODE_55CB = 0x55CB;
	public static final int OFFLINE_SERVICE_CODE_560B = 0x560B;
	public static final int OFFLINE_SERVICE_CODE_564F = 0x564F;
	
	/**
	 * yyyyMMdd型で日付をデコードします。
	 *
	 * @param bytes
	 * @return Date
	 */
	public static final Date decode_yyyyMMdd(byte[] bytes) {
		// Exactly two bytes: a 7-bit year offset, a 4-bit month split across both bytes, and a
		// 5-bit day.
		if (bytes.length != 2) throw new IllegalArgumentException();

		int byte1 = (bytes[0] & 0xff);
		int byte2 = (bytes[1] & 0xff);
		
		int year = (byte1 & 0xfe) >>> 1;	// 上位7bit
		// For bytes 0x2A and 0x6F the fields are year 21, month (0 << 3) | 3 = 3 and day 15,
		// before the 2000 offset.
		int month = ((byte1 & 1) << 3) | ((byte2 & 0xe0) >>> 5);	// 下位1bit + 上位3bit
		int date = (byte2 & 0x1f);	// 下位5bit
		
		// An encoding whose fields are all zero means no date and yields null.
		if (year == 0 && month == 0 && date == 0) return null;
		
		year += 2000;
		String dataYMD = NDataUtil.padZero(Integer.toString(year), 4) + NDataUtil.padZero(Integer.toString(month), 2) + NDataUtil.padZero(Integer.toString(date), 2);
		try {
			return NConst.DATE_FORMAT_yyyyMMdd.parse(dataYMD);
		} catch (ParseException e) {
			// A parse failure surfaces as an unchecked IllegalArgumentException, as with a wrong
			// length.
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * yyyyMMddHHmm型で時刻をデコードします。
	 * 
	 * @param bytes
	 * @return Date
	 */
	public static final Date decode_yyyyMMddHHmm(byte[] bytes) {
		// Exactly four bytes; the top four bits of the first byte are not read.
		if (bytes.length != 4) throw new IllegalArgumentException();
		
		int byte1 = (bytes[0] & 0xff);
		int byte2 = (bytes[1] & 0xff);
		int byte3 = (bytes[2] & 0xff);
		int byte4 = (bytes[3] & 0xff);
		
		// The year's seven bits span byte 1's low nibble and byte 2's top three bits; month, day,
		// hour and minute follow contiguously.
		int year = ((byte1 & 0x0f) << 3) | ((byte2 & 0xe0) >>> 5);		// 下位4bit + 上位3bit
		int month = (byte2 & 0x1e) >>> 1;								// 中位4bit
		int date = ((byte2 & 0x01) << 4) | ((byte3 & 0xf0) >>> 4);		// 下位1bit + 上位4bit
		int hour = ((byte3 & 0x0f) << 2) | ((byte4 & 0xc0) >>> 6);		// 下位4bit + 上位2bit
		int min = (byte4 & 0x3f);										// 下位6bit
		
		// All five fields zero means no timestamp and yields null.
		if (year == 0 && month == 0 && date == 0 && hour == 0 && min == 0) return null;
		
		year += 2000;
		String dataYMDHM = NDataUtil.padZero(Integer.toString(year), 4) +
				NDataUtil.padZero(Integer.toString(month), 2) +
				NDataUtil.padZero(Integer.toString(date), 2) +
				NDataUtil.padZero(Integer.toString(hour), 2) +
				NDataUtil.padZero(Integer.toString(min), 2);
		
		try {
			return NConst.DATE_FORMAT_yyyyMMddHHmm.parse(dataYMDHM);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * BCD(Binary-Coded Decimal)型の値を数字文字列にデコードします。
	 * 
	 * @param bytes
	 * @return 数字文字列
	 */
	public static final String decodeBcd(byte[] bytes) {
		
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// The byte is sign-extended before shifting, and the mask keeps only the high nibble;
			// bytes 0x12 and 0x34 give "1234". A nibble above 9 appends its decimal value, so 0xA
			// adds "10".
			stringBuilder.append((bytes[i] >>> 4) & 0x0f);
			stringBuilder.append(bytes[i] & 0x0f);
		}
		
		return stringBuilder.toString();
	}
}
