/*
 * Saves typed values in a private SharedPreferences file: each value is turned into text, its
 * UTF-8 bytes are encrypted with an RSA key pair held in the Android key store, and the result is
 * stored as a hex string. open() must run first, because it binds the preferences, one shared
 * editor and the key store, and creates the key pair on first use. Regist and delete calls only
 * stage changes on that editor until commit() or truncate() writes them, while loads read the
 * preferences as already committed. The DTO methods walk the public fields marked NPersistent and
 * use the key "prefix#fieldName", where the DTO supplies the prefix.
 */
package jp.cyvilix.android.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.text.ParseException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import jp.cyvilix.android.annotation.NPersistent;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.dto._NPersistentDto;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.felica.CardInfoFelicaDto;
import jp.cyvilix.android.dto.felica.CardMgmtFelicaDto;
import jp.cyvilix.android.dto.felica.MoneyBalanceFelicaDto;
import jp.cyvilix.android.dto.felica.MoneyUseFelicaDto;
import jp.cyvilix.android.dto.felica.PointBalanceFelicaDto;
import jp.cyvilix.android.dto.felica.PointInfoFelicaDto;
import jp.cyvilix.android.util.NDataUtil;

/**
 * The Class NPersistentManager.<br>
 */
public class NPersistentManager extends _NContextManager {

	/**
	 * The Enum PersistentDataType.<br>
	 */
	public enum PersistentDataType {

		/** The string. */
		STRING,

		/** The integer. */
		INTEGER,

		/** The boolean. */
		BOOLEAN,

		/** The date ymd. */
		DATE_YMD,

		/** The date ymdhms. */
		DATE_YMDHMS;
	}

	/**
	 * The Enum PersistentExecutionType.<br>
	 */
	private enum PersistentExecutionType {

		/** The regist. */
		REGIST,

		/** The load. */
		LOAD,

		/** The delete. */
		DELETE;
	}

	/** The SharedPreferences. */
	private SharedPreferences preference;

	/** The editor. */
	private SharedPreferences.Editor editor;

	/** The RSA Key Provider */
	private static final String KEY_PROVIDER = "AndroidKeyStore";

	/** The Key Alias */
	private static final String KEY_ALIAS = "cyvilix key";

	/**
	 * Cipher transformation used by both encode and decode: RSA with OAEP padding and a SHA-256
	 * digest.
	 */
	private static final String ALGORITHM = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

	/**
	 * Android key store loaded by prepareKeyStore; it is null before open() and after close(), so
	 * encryption and decryption need an open manager.
	 */
	private KeyStore mKeyStore = null;

	/**
	 * Open.<br>
	 */
	public void open() {
		// A second open() without a close() in between is rejected, so an editor that already
		// holds staged edits is not silently replaced.
		if (preference != null) {
			throw new IllegalArgumentException();
		}
		// MODE_PRIVATE keeps the file to this app; every instance uses the same file name, so all
		// managers share the same entries.
		preference = getContext().getSharedPreferences("jp.cyvilix.android.preferences", Context.MODE_PRIVATE);
		editor = preference.edit();
		// Key store set-up runs here so that regist and load can encrypt and decrypt; any key
		// store failure surfaces from open() as IllegalArgumentException.
		prepareKeyStore();
	}

	/**
	 * Commit.<br>
	 */
	public void commit() {
		// Editor.commit writes synchronously and returns false on failure; here a failure is only
		// logged, and the caller is not told.
		if (!editor.commit()) {
			LOGGER.warn("[NPersistentManager] Failed. -> SharedPreferences.Editor#commit");
		}
	}

	/**
	 * Close.<br>
	 */
	public void close() {
		// Only references are dropped, so edits staged but not committed are lost with the editor.
		editor = null;
		preference = null;
		mKeyStore = null;
	}

	/**
	 * Regist dto.
	 *
	 * @param _dto
	 *            the _dto
	 */
	public void registDto(_NPersistentDto _dto) {
		processDto(PersistentExecutionType.REGIST, _dto.getPersistentKey(), _dto);
	}

	/**
	 * Load dto.
	 *
	 * @param _dto
	 *            the _dto
	 */
	public void loadDto(_NPersistentDto _dto) {
		processDto(PersistentExecutionType.LOAD, _dto.getPersistentKey(), _dto);
	}

	/**
	 * Delete dto.
	 *
	 * @param _dto
	 *            the _dto
	 */
	public void deleteDto(_NPersistentDto _dto) {
		processDto(PersistentExecutionType.DELETE, _dto.getPersistentKey(), _dto);
	}

	/**
	 * Process dto.
	 *
	 * @param type
	 *            the type
	 * @param prefix
	 *            the prefix
	 * @param _dto
	 *            the _dto
	 */
	private void processDto(PersistentExecutionType type, String prefix, _NPersistentDto _dto) {

		// getFields returns public fields only, inherited ones included, so an annotated field
		// that is not public is never stored or loaded.
		Field[] fieldArr = _dto.getClass().getFields();
		for (Field field : fieldArr) {
			if (!field.isAnnotationPresent(NPersistent.class)) {
				continue;
			}

			NPersistent annotation = field.getAnnotation(NPersistent.class);
			PersistentDataType dataType = annotation.type();

			// For example, prefix "P" and field "token" give the key "P#token".
			String key = getKeyString(prefix, field.getName());

			switch (type) {
			case REGIST:
				Object object = null;
				try {
					object = field.get(_dto);
				} catch (IllegalAccessException e) {
					throw new IllegalArgumentException(e);
				}

				// The old entry is removed first so that a field now null leaves no stale value
				// behind; regist refuses null, hence the check.
				delete(key);
				if (object != null) {
					regist(key, object, dataType);
				}
				break;
			case LOAD:
				// A missing or undecryptable entry loads as null and overwrites the field, so
				// annotated fields must be reference types matching the loaded class: String,
				// Integer, Boolean or Date.
				Object obj = load(key, dataType);
				try {
					field.set(_dto, obj);
				} catch (IllegalAccessException e) {
					throw new IllegalArgumentException(e);
				}
				break;
			case DELETE:
				delete(key);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Gets the key string.
	 *
	 * @param prefix
	 *            the prefix
	 * @param fieldName
	 *            the field name
	 *
	 * @return the key string
	 */
	public String getKeyString(String prefix, String fieldName) {

		return String.format("%s#%s", prefix, fieldName);
	}

	/**
	 * 文字列を保存します。
	 *
	 * @param key
	 *            データキー
	 * @param value
	 *            設定値
	 */
	public void registString(String key, String value) {

		// Each typed setter goes through regist, so null throws IllegalArgumentException and
		// nothing is written until commit().
		regist(key, value, PersistentDataType.STRING);
	}

	/**
	 * 整数値を保存します。
	 *
	 * @param key
	 *            データキー
	 * @param value
	 *            設定値
	 */
	public void registInteger(String key, Integer value) {

		regist(key, value, PersistentDataType.INTEGER);
	}

	/**
	 * 論理値を保存します。
	 *
	 * @param key
	 *            データキー
	 * @param value
	 *            設定値
	 */
	public void registBoolean(String key, Boolean value) {

		regist(key, value, PersistentDataType.BOOLEAN);
	}

	/**
	 * 日付(年月日)を保存します。
	 *
	 * @param key
	 *            データキー
	 * @param value
	 *            設定値
	 */
	public void registDateYmd(String key, Date value) {

		regist(key, value, PersistentDataType.DATE_YMD);
	}

	/**
	 * 日付(年月日時分秒)を保存します。
	 *
	 * @param key
	 *            データキー
	 * @param value
	 *            設定値
	 */
	public void registDateYmdhms(String key, Date value) {

		regist(key, value, PersistentDataType.DATE_YMDHMS);
	}

	/**
	 * 共通保存ロジック
	 *
	 * @param key
	 *            データキー
	 * @param value
	 *            設定値(null禁止)
	 * @param type
	 *            値タイプで保存ロジックの処理分岐を行う
	 */
	private void regist(String key, Object value, PersistentDataType type) {

		String val = null;
		// Null is refused; delete is the way to clear a key.
		if (value == null) {
			throw new IllegalArgumentException();
		}
		else if (type == PersistentDataType.STRING) {
			val = (String) value;
		}
		else if (type == PersistentDataType.INTEGER) {
			val = Integer.toString((Integer) value);
		}
		else if (type == PersistentDataType.BOOLEAN) {
			// Booleans are stored as "1" or "0", and load treats only "1" as true.
			val = (Boolean) value ? "1" : "0";
		}
		else if (type == PersistentDataType.DATE_YMD) {
			// The NConst formats define the stored text, and load parses with the same formats, so
			// changing one makes values saved earlier unreadable.
			val = NConst.DATE_FORMAT_yyyyMMdd.format((Date) value);
		}
		else if (type == PersistentDataType.DATE_YMDHMS) {
			val = NConst.DATE_FORMAT_yyyyMMddHHmmss.format((Date) value);
		}
		else {
			throw new IllegalArgumentException();
		}

		try {
			// The UTF-8 bytes are encrypted with the key store's public key and kept as hex text,
			// so the stored string never holds the plain value.
			val = NDataUtil.byteToHexString(encodeAes(val.getBytes("UTF-8")), false);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}

		editor.putString(key, val);
	}

	/**
	 * 文字列取得
	 *
	 * @param key
	 *            データキー
	 * @return the string
	 */
	public String loadString(String key) {

		return (String) load(key, PersistentDataType.STRING);
	}

	/**
	 * 整数値取得
	 *
	 * @param key
	 *            データキー
	 * @return the integer
	 */
	public Integer loadInteger(String key) {

		return (Integer) load(key, PersistentDataType.INTEGER);
	}

	/**
	 * 論理値取得
	 *
	 * @param key
	 *            データキー
	 * @return the boolean
	 */
	public Boolean loadBoolean(String key) {

		return (Boolean) load(key, PersistentDataType.BOOLEAN);
	}

	/**
	 * 日付(年月日)取得
	 *
	 * @param key
	 *            データキー
	 * @return the date
	 */
	public Date loadDateYmd(String key) {

		return (Date) load(key, PersistentDataType.DATE_YMD);
	}

	/**
	 * 日付(年月日時分秒)取得
	 *
	 * @param key
	 *            データキー
	 * @return the date
	 */
	public Date loadDateYmdhms(String key) {
		return (Date) load(key, PersistentDataType.DATE_YMDHMS);
	}

	/**
	 * 読込共通ロジック
	 *
	 * @param key
	 *            データキー
	 * @param type
	 *            値タイプ
	 * @return the object
	 */
	private Object load(String key, PersistentDataType type) {

		// A missing key returns null without touching the key store.
		String val = preference.getString(key, null);

		if (val == null) {
			return null;
		}

		// decode returns null when decryption throws, so such an entry reads as absent instead of
		// failing; the value is decrypted here only to test it and again below to use it.
		if (decodeAes(NDataUtil.hexStringToByte(val))==null) {
			return null;
		}

		try {
			val = new String(decodeAes(NDataUtil.hexStringToByte(val)), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}

		// Empty text is null for every type, so an empty String saved with registString loads back
		// as null.
		if (TextUtils.isEmpty(val)) {
			return null;
		}
		else if (type == PersistentDataType.STRING) {
			return val;
		}
		else if (type == PersistentDataType.INTEGER) {
			// Text that is not a number throws NumberFormatException, for example when the key was
			// saved as another type.
			return Integer.parseInt(val);
		}
		else if (type == PersistentDataType.BOOLEAN) {
			// Any text other than "1", such as "0" or a date, loads as false.
			return "1".equals(val);
		}
		else if (type == PersistentDataType.DATE_YMD) {
			try {
				// The format must match the one regist used, otherwise the ParseException is
				// rethrown as IllegalArgumentException.
				return NConst.DATE_FORMAT_yyyyMMdd.parse(val);
			} catch (ParseException e) {
				throw new IllegalArgumentException(e);
			}
		}
		else if (type == PersistentDataType.DATE_YMDHMS) {
			try {
				return NConst.DATE_FORMAT_yyyyMMddHHmmss.parse(val);
			} catch (ParseException e) {
				throw new IllegalArgumentException(e);
			}
		}
		else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Delete.
	 *
	 * @param key
	 *            the key
	 */
	public void delete(String key) {

		// The removal is only staged on the editor and takes effect at commit().
		editor.remove(key);
	}

	/**
	 * Loads the Android key store (this provider needs no stream or password) and makes sure the
	 * key pair exists; any failure becomes IllegalArgumentException.
	 */
	private void prepareKeyStore() {
		try {
			mKeyStore = KeyStore.getInstance(KEY_PROVIDER);
			mKeyStore.load(null);
			createNewKey(mKeyStore, KEY_ALIAS);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Generates an RSA key pair under the alias only when none exists, so values saved earlier
	 * stay decryptable across opens; the pair allows OAEP padding with SHA-256 or SHA-512 digests.
	 */
	private void createNewKey(KeyStore inKeyStore, String alias) {
		try {
			if (!inKeyStore.containsAlias(alias)) {
				KeyPairGenerator keyGen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_PROVIDER);
				keyGen.initialize(
						new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT)
								.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
								.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
								.build());
				keyGen.generateKeyPair();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Encrypts with the pair under KEY_ALIAS and needs mKeyStore set by open().
	 */
	protected byte[] encodeAes(byte[] inputBytes) {
		return encode(mKeyStore, KEY_ALIAS, inputBytes);
	}

	/**
	 * Only the public key from the certificate stored under the alias is used, with OAEP, a
	 * SHA-256 digest and MGF1 over SHA-1 set explicitly; any failure becomes
	 * IllegalArgumentException.
	 */
	protected byte[] encode(KeyStore inKeyStore, String alias, byte[] inputBytes) {
		try {
			Certificate cert = inKeyStore.getCertificate(alias);
			PublicKey publicKey = cert.getPublicKey();

			// Encrypt the content.
			OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
			Cipher input = Cipher.getInstance(ALGORITHM);

			input.init(Cipher.ENCRYPT_MODE, publicKey, spec);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			CipherOutputStream cipherOutStream = new CipherOutputStream(outStream, input);
			cipherOutStream.write(inputBytes);
			// Closing finishes the cipher and flushes its output, so outStream is read only after
			// this call.
			cipherOutStream.close();
			return outStream.toByteArray();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	protected byte[] decodeAes(byte[] inputBytes) {
		return decode(mKeyStore, KEY_ALIAS, inputBytes);
	}

	/**
	 * Decrypts with the private key under the alias, reading byte by byte through a
	 * CipherInputStream; unlike encode, any exception yields null, which load treats as no value.
	 */
	protected byte[] decode(KeyStore inKeyStore, String alias, byte[] inputBytes) {
		try {
			Key key = inKeyStore.getKey(alias, null);

			// Decrypt the content.
			Cipher output = Cipher.getInstance(ALGORITHM);
			output.init(Cipher.DECRYPT_MODE, (PrivateKey) key);

			CipherInputStream cipherInputStream = new CipherInputStream(
					new ByteArrayInputStream(inputBytes), output);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();

			int nextByte;
			while ((nextByte = cipherInputStream.read()) != -1) {
				outStream.write(nextByte);
			}
			outStream.close();
			return outStream.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 復元用に保存したDTOをすべて削除します。
	 */
	public void clearRecoverPersistentDto() {
		// Each new DTO only supplies its key prefix and annotated field names, so the entries of
		// all seven DTOs are staged for removal and then committed once.
		deleteDto(new NMemberInputDto());
		deleteDto(new CardMgmtFelicaDto());
		deleteDto(new CardInfoFelicaDto());
		deleteDto(new MoneyBalanceFelicaDto());
		deleteDto(new MoneyUseFelicaDto());
		deleteDto(new PointInfoFelicaDto());
		deleteDto(new PointBalanceFelicaDto());
		commit();
	}

	/**
	 * 全データクリア
	 */
	public void truncate() {
		// Clears every key in the preferences file, including keys not written through DTOs;
		// unlike commit(), a failed write here is not logged.
		editor.clear();
		editor.commit();
	}
}
