/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の DeviceList。
 * FSC#setDeviceList に渡す外部デバイスの一覧。スタンドインの FSC は外部デバイスを使わないため空。
 */
package com.felicanetworks.mfc;

/**
 * FSC が利用する外部デバイスの一覧です。
 */
public class DeviceList {

	/**
	 * コンストラクタ (空の一覧)
	 */
	public DeviceList() {
	}
}
