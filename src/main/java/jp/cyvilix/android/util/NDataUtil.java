package jp.cyvilix.android.util;

import java.lang.reflect.Field;

/**
 * データに関する便利メソッド群。
 * 
 *
 */
public class NDataUtil {
	
	private NDataUtil() {}

	/**
	 * 数値文字列の頭に0を充填する.
	 * 
	 * @param number
	 * @param maxDigit
	 * @return
	 */
	public static final String padZero(String number, int maxDigit) {
		// For example, padZero("7", 3) gives "007".
		return padFront(number, maxDigit, '0');
	}
	
	/**
	 * 前詰めパディング.
	 * 
	 * @param value パディング対象の文字列
	 * @param maxDigit パディング後の文字列長
	 * @param paddingchar パディング文字
	 * @return パディング後の文字列
	 */
	private static final String padFront(String value, int maxDigit, char paddingchar) {
		
		// Null passes through. A value already maxDigit long or longer comes back unchanged and is
		// never truncated.
		if (value == null) {
			return value;
		}

		StringBuilder paddingStr = new StringBuilder();

		for (int padIdx = 0; padIdx < (maxDigit - value.length()); padIdx++) {
			paddingStr.append(paddingchar);
		}

		return paddingStr.toString() + value;
	}

	/**
	 * ゼロ埋めされている文字列の頭のゼロを抑止する.
	 * 
	 * @param value
	 * @return
	 */
	public static String suppressZero(String value) {

		// Null and empty input are returned as they are.
		if (value == null || value.length() == 0) {
			return value;
		}

		char[] chars = value.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			if (chars[i] != '0') {
				// For example, "00120" gives "120".
				return value.substring(i);
			}
		}

		// Reached only when every char is '0', so "000" gives "0" rather than "".
		return "0";
	}

	/**
	 * マスク文字列のフォーマット.
	 * 
	 * @param str
	 * @return マスク文字列(「*」の羅列となる)
	 */
	public static final String formatMaskedString(String str) {

		if (str == null) {
			return str;
		}

		// The output has exactly one '*' per input char, so only the length survives.
		final StringBuilder strBuf = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			strBuf.append('*');
		}

		return strBuf.toString();
	}
	
	/**
	 * byte値を文字列型に変換します。
	 * 
	 * @param bytes
	 * @param isReverse バイト順を反転するフラグ
	 * @return バイト数分の十六進数文字列
	 */
	public static final String byteToHexString(byte[] bytes, boolean isReverse) {
		StringBuilder byteStrBuilder = new StringBuilder();
		
		// Null bytes throw NullPointerException, and empty bytes give "". With isReverse, {0x01,
		// (byte)0xab} gives "ab01" instead of "01ab".
		for (int i = 0; i < bytes.length; i++) {
			if (isReverse) {
				byteStrBuilder.append(byteToHexString(bytes[bytes.length - 1 - i]));
			} else {
				byteStrBuilder.append(byteToHexString(bytes[i]));
			}
		}
		
		return byteStrBuilder.toString(); 
	}
	
	/**
	 * byte値を16進数文字列(2桁固定)にして返します。
	 * もとがマイナス値の場合は、2の補数表現で16進数文字列が返されます。
	 * 例：0xff -> "ff"
	 * 
	 * @param b
	 * @return　16進数文字列
	 */
	private static final String byteToHexString(byte b) {
		// Masking with 0xff stops sign extension, so (byte)-1 gives "ff", not "ffffffff". Padding
		// keeps two digits, so 0x0a gives "0a".
		return padZero(Integer.toHexString(b & 0xff), 2);
	}
	
	/**
	 * HexStringをbyte値に変換します。
	 * 
	 * @param hexString
	 * @return byte値
	 */
	public static final byte[] hexStringToByte(String hexString) {
		int hStringLength = hexString.length();
		// Each byte needs exactly two hex digits, and a non-hex pair makes parseInt throw
		// NumberFormatException. For example, "0aff" gives {0x0a, (byte)0xff}.
		if (hStringLength % 2 != 0) {
			throw new IllegalArgumentException();
		}
		
		byte[] result = new byte[hStringLength/2];
		for (int i = 0; i < result.length; i++) {
			int startIndex = i * 2;
			String hString = hexString.substring(startIndex, startIndex + 2);
			result[i] = (byte)(Integer.parseInt(hString, 16) & 0xff);
		}
		
		return result;
	}
	
	/**
	 * byte値をint値に変換します。
	 * 
	 * @param bytes
	 * @param isHightToLowORder
	 * @return int値
	 */
	public static final int byteToInt(byte[] bytes, boolean isHightToLowORder) {
		// An int holds at most four bytes. Shorter input is zero-filled on the high-order side of a
		// 4-byte buffer.
		if (bytes.length > 4) {
			throw new IllegalArgumentException();
		}
		
		byte[] adjustBytes = null;
		if (bytes.length == 4) {
			adjustBytes = bytes;
		} else {
			adjustBytes = new byte[4];
			System.arraycopy(bytes, 0, adjustBytes, isHightToLowORder ? 0 : 4 - bytes.length, bytes.length);
		}
		
		int result = 0;
		for (int i = 0; i < adjustBytes.length; i++) {
			int order = isHightToLowORder ? i : adjustBytes.length - 1 - i;
			result |= (adjustBytes[i] & 0xff) << (order * 8);
		}
		
		return result;
	}
	
	/**
	 * int値をbyte値に変換します。
	 * 
	 * @param intValue
	 * @param bytesParLen 1～4
	 * @param isHightToLowOrder
	 * @return byte値
	 */
	public static final byte[] intToByte(int intValue, int bytesParLen, boolean isHightToLowOrder) {
		if (bytesParLen < 1 || bytesParLen > 4) {
			throw new IllegalArgumentException();
		}
		
		// Rejects values that do not fit: 0x1234 has four hex digits and needs bytesParLen of at
		// least 2. Negative values always print as eight digits, so they pass only with 4.
		if (Integer.toHexString(intValue).length() > bytesParLen * 2) {
			throw new IllegalArgumentException();
		}
		
		int counter = isHightToLowOrder ? -1 : 1;
		int byteIndex = isHightToLowOrder ? bytesParLen - 1 : 0;;
		
		byte[] result = new byte[bytesParLen]; 
		if (bytesParLen >= 4) {
			result[byteIndex] = (byte)((intValue >>> 24) & 0xff);
			byteIndex += counter;
		}
		if (bytesParLen >= 3) {
			result[byteIndex] = (byte)((intValue >>> 16) & 0xff);
			byteIndex += counter;
		}
		if (bytesParLen >= 2) {
			result[byteIndex] = (byte)((intValue >>> 8) & 0xff);
			byteIndex += counter;
		}
		if (bytesParLen >= 1) {
			result[byteIndex] = (byte)((intValue >>> 0) & 0xff);
		}
		
		return result;
	}

	/**
	 * フィールドに文字列値をセットします。
	 * （シリアライズ可能な文字列フィールドのみ対応）
	 * 
	 * @param object
	 * @param fieldName
	 * @param value
	 * @param ignoringException 例外を無視するフラグ
	 */
	public static final void setReflectStringValue(Object object, String fieldName, String value, boolean ignoringException) {
		Field field = null;
		try {
			// getField finds public fields only, including inherited ones.
			field = object.getClass().getField(fieldName);
		} catch (SecurityException e) {
			if (!ignoringException) {
				throw new IllegalArgumentException(e);
			}
		} catch (NoSuchFieldException e) {
			if (!ignoringException) {
				throw new IllegalArgumentException(e);
			}
		}
		
		// With ignoringException set, a missing field leaves the object untouched and the method
		// returns silently.
		if (field != null) {
			setReflectStringValue(object, field, value, ignoringException);
		}
	}
	
	/**
	 * フィールドに文字列値をセットします。
	 * （シリアライズ可能な文字列フィールドのみ対応）
	 * 
	 * @param object
	 * @param field
	 * @param value
	 * @param ignoringException 例外を無視するフラグ
	 */
	public static final void setReflectStringValue(Object object, Field field, String value, boolean ignoringException) {
		try {
			field.setAccessible(true);
			// Only IllegalAccessException is handled. Setting a String into a field of another
			// type still throws.
			field.set(object, value);
		} catch (IllegalAccessException e) {
			if (!ignoringException) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	/**
	 * フィールドから文字列値を取得します。
	 * （シリアライズ可能な文字列フィールドのみ対応）
	 * 
	 * @param object
	 * @param field
	 * @param ignoringException 例外を無視するフラグ
	 * @return
	 */
	public static final String getReflectStringValue(Object object, Field field, boolean ignoringException) {
		// Returns "" only when an ignored exception stops the read. A null field value comes back
		// as null.
		String value = "";
		try {
			value = (String)field.get(object);
		} catch (IllegalAccessException e) {
			if (!ignoringException) {
				throw new IllegalArgumentException(e);
			}
		}
		return value;
	}
	
	/**
	 * フィールドから文字列値を取得します。
	 * （シリアライズ可能な文字列フィールドのみ対応）
	 * 
	 * @param object
	 * @param fieldName
	 * @param ignoringException 例外を無視するフラグ
	 * @return
	 */
	public static final String getReflectStringValue(Object object, String fieldName, boolean ignoringException) {
		String value = "";
		try {
			Field field = object.getClass().getField(fieldName);
			field.setAccessible(true);
			value = getReflectStringValue(object, field, ignoringException);
		} catch (NoSuchFieldException e) {
			if (!ignoringException) {
				throw new IllegalArgumentException(e);
			}
		}
		return value;
	}
	
	/**
	 * 通知IDを採番する (現在時刻のミリ秒、10進の数字列).
	 * 
	 * @return 通知ID
	 */
	public static final String notificationId() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** 最後に採番した携帯端末処理通番 */
	private static String lastMbTrmlProcSeqno;

	/**
	 * 携帯端末処理通番を採番する (現在時刻の秒、10桁の数字列). 前回以下になる場合は前回+1とする.
	 * 再送の場合は前回の番号をそのまま返す.
	 * 
	 * @param isResent true：再送データ、false：通常データ
	 * @return 携帯端末処理通番
	 */
	public static final synchronized String mbTrmlProcSeqno(boolean isResent) {
		if (isResent && lastMbTrmlProcSeqno != null) {
			return lastMbTrmlProcSeqno;
		}
		long seqno = System.currentTimeMillis() / 1000L % 10000000000L;
		if (lastMbTrmlProcSeqno != null && seqno <= Long.parseLong(lastMbTrmlProcSeqno)) {
			seqno = Long.parseLong(lastMbTrmlProcSeqno) + 1;
		}
		lastMbTrmlProcSeqno = padZero(Long.toString(seqno), 10);
		return lastMbTrmlProcSeqno;
	}
}
