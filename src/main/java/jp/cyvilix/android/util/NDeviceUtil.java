/*
 * Gathers carrier, device model, OS version and app version in two forms. Printable getters only
 * replace null with an empty string. Telegram getters reshape values to fixed rules: a code from
 * the NDeviceCareerType table, at most 16 ASCII letters or digits of the model, at most 20
 * characters of the OS version, and app version letters and digits zero-padded to at least four.
 * It also judges network presence with an API-level-specific query and filters dialog key events.
 */
package jp.cyvilix.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.util.Locale;

import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.value.NDeviceCareerType;
import jp.cyvilix.android.error.exception.NAppException;

/**
 * デバイスに関する便利メソッド群。
 * 
 *
 */
public class NDeviceUtil {
	
	private NDeviceUtil() {}
	/**
	 * テレグラム規定の事業者コード取得
	 * 
	 * @return 事業者コード
	 */
	public static final String getTelegramCarrierCode() {
		String carrierName = getCarrierName();
		// Null becomes an empty string so the lowercase comparison below cannot throw.
		if (carrierName == null) carrierName = "";

		String carrierCode = null;
		for (NDeviceCareerType careerType : NDeviceCareerType.values()) {
			// Only entries whose isCareer() is true are compared, case-insensitively under
			// Locale.JAPAN; the first match wins.
			if (careerType.isCareer() && careerType.getName().toLowerCase(Locale.JAPAN).equals(carrierName.toLowerCase(Locale.JAPAN))) {
				carrierCode = careerType.getCode();
				break;
			}
		}
		// A missing SIM name or an unmatched name falls back to the OTHER code.
		return carrierCode == null ? NDeviceCareerType.OTHER.getCode() : carrierCode;
	}
	
	/**
	 * 事業者名取得
	 * @return 事業者名
	 */
	private static final String getCarrierName() {
		TelephonyManager telMgr = (TelephonyManager)NAppUtil.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The operator name is read only while the SIM state is READY; otherwise the result is
		// null.
		String carrierName = (telMgr != null && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) ? telMgr.getSimOperatorName() : null;
		return carrierName;
	}
	
	/**
	 * 表示用のデバイス名取得
	 * 
	 * @return 表示用のデバイス名
	 */
	public static final String getPrintableDeviceName() {
		String deviceName = getDeviceName();
		return deviceName == null ? "" : deviceName;
	}
	
	/**
	 * デバイス名取得
	 * 
	 * @return デバイス名
	 */
	public static final String getTelegramDeviceName() {
		String deviceName = getDeviceName();
		if (deviceName == null) deviceName = "";
		
		final StringBuilder telegramDeviceNameBuilder = new StringBuilder();
		// Keeps only ASCII letters and digits, so a model such as "SO-41B" becomes "SO41B".
		for (char c : deviceName.toCharArray()) {
			if (isAlphaNumericChar(c)) telegramDeviceNameBuilder.append(c);
		}
		
		String telegramDeviceName = telegramDeviceNameBuilder.toString();
		// 末尾16文字までに切り詰める
		if (telegramDeviceName.length() > 16) {
			// Keeps the last 16 characters: a 20-character result drops its first four.
			telegramDeviceName = telegramDeviceName.substring(telegramDeviceName.length() - 16, telegramDeviceName.length());
		}
		return telegramDeviceName;
	}
	
	/**
	 * デバイス名取得
	 * 
	 * @return デバイス名
	 */
	private static final String getDeviceName() {
		return android.os.Build.MODEL;
	}

	/**
	 * 表示用のOSバージョン取得
	 * 
	 * @return 表示用のOSバージョン
	 */
	public static final String getPrintableOSVersion() {
		String osVersion = getOSVersion();
		return osVersion == null ? "" : osVersion;
	}
	
	/**
	 * テレグラム規定のOSバージョン取得
	 * 
	 * @return OSバージョン
	 */
	public static final String getTelegramOSVersion() {
		String osVersion = getOSVersion();
		if (osVersion == null) osVersion = "";
		if (osVersion.length() > 20) {
			// Unlike the device name, the OS version keeps its first 20 characters.
			osVersion = osVersion.substring(0, 20);
		}
		return osVersion;
	}
	
	/**
	 * OSバージョン取得
	 * 
	 * @return OSバージョン
	 */
	private static final String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 表示用のアプリバージョン取得
	 * 
	 * @return 表示用のアプリバージョン
	 */
	public static final String getPrintableAppVersion() {
		String appVersion = getAppVersion();
		return appVersion == null ? "" : appVersion;
	}

	/**
	 * テレグラム規定のアプリバージョン取得
	 * 
	 * @return アプリバージョン
	 */
	public static final String getTelegramAppVersion() {
		String appVersion = getAppVersion();
		if (appVersion == null) appVersion = "";
		
		final StringBuilder telegramAppVersionBuilder = new StringBuilder();
		for (char c : appVersion.toCharArray()) {
			if (isAlphaNumericChar(c)) telegramAppVersionBuilder.append(c);
		}
		
		// Padding only lengthens: "1.2" becomes "12" then "0012", while "10.2.15" becomes "10215"
		// and is left untruncated.
		return NDataUtil.padZero(telegramAppVersionBuilder.toString(), 4);
	}

	/**
	 * アプリバージョン取得
	 * 
	 * @return アプリバージョン
	 */
	private static final String getAppVersion() {
		// Throws IllegalArgumentException if the package lookup fails; a null versionName is
		// handled by the callers above.
		return NAppUtil.getPackageInfo().versionName;
	}
	
	/**
	 * ネットワーク状態取得.
	 * 
	 * @param sendallowOffline オフライン系電文の場合はtrue、オンライン系電文の場合はfalseを指定する。
	 * @return ネットワーク状態が正常な場合はtrue。
	 * @throws NAppException
	 */
	public static final boolean checkNetworkState(boolean sendallowOffline) {
		
		ConnectivityManager connectivityManager = (ConnectivityManager)NAppUtil.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// Below API 21 any available NetworkInfo counts, from 21 to 30 any network with a listed
		// transport counts, and from 31 only the active network is checked.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (getLegacyNetworkState(connectivityManager)) return true;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
			if (getLegacyNetworkState2(connectivityManager)) return true;
		} else {
			Network network = connectivityManager.getActiveNetwork();
			if (network != null) {
				NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
				if (networkCapabilities != null && (
					networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
					networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
					networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
					networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
					)
				) return true;
			}
		}
		
		// Reaching here means no usable network: offline-capable messages get false, while online
		// ones get NAppException, so this method never returns false for online use.
		if (sendallowOffline) {
			return false;
		} else {
			throw new NAppException(NAppErrorType.ONLINE_NETWORK_DISCONNECTED);
		}
	}
	
	/**
	 * 通信NW状況取得(旧方式)
	 * getAllNetworkInfo()を使用する。
	 * 
	 * @param connectivityManager
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private static boolean getLegacyNetworkState(ConnectivityManager connectivityManager) {
		NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
		if (networks != null) {	
			for (NetworkInfo network : networks) {
				// One available network is enough to report a connection.
				if (network.isAvailable()) return true;
			}
		}
		return false;
	}
	
	/**
	 * 通信NW状況取得(旧方式2)
	 * getNetworkCapabilities()を使用する。
	 * 
	 * @param connectivityManager
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static boolean getLegacyNetworkState2(ConnectivityManager connectivityManager) {
		Network[] networks = connectivityManager.getAllNetworks();
		if (networks != null) {
			for (Network network : networks) {		
				NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
				if (networkCapabilities != null && (
						networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
						networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
						networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
						networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
						)
				) return true;
			}
		}
		return false;
	}
	
	/**
	 * Dialogでの入力対象とするKeyEvent調査.
	 * 対象のKeyEventの場合はtrue、対象外の場合はfalseが返される。
	 * 
	 * @param keyEvent
	 * @return 対象のKeyEventの場合はtrue
	 */
	public static final boolean isEnableDialogKeyEvent(KeyEvent keyEvent) {
		// Only ACTION_DOWN events for HOME, BACK, MENU and SEARCH are rejected; the release events
		// of those keys, and all other keys, return true.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 指定の文字が半角英数字か否か
	 * 
	 * @param c
	 * @return 半角英数字である場合はtrue
	 */
	private static boolean isAlphaNumericChar(char c) {
		// ASCII ranges only, so full-width digits and letters are rejected.
		return ('0' <= c && c <= '9') || ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z');
	}
}
