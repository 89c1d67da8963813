/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の FSCEventListener。
 * FSC#start の結果を受け取る。
 */
package com.felicanetworks.mfc;

/**
 * FSC コマンドの結果を受け取るリスナです。
 */
public interface FSCEventListener {

	/**
	 * FSC コマンドが異常終了した時に呼ばれます。
	 *
	 * @param type エラー種別 (スタンドインでは 1: サーバとの通信失敗、3: チップへの書き込み失敗)
	 * @param msg メッセージ
	 */
	void errorOccurred(int type, String msg);

	/**
	 * FSC コマンドが終了した時に呼ばれます。
	 *
	 * @param status サーバが返したステータス (0 が正常)
	 */
	void finished(int status);

	/**
	 * 外部デバイスの操作を要求された時に呼ばれます。(スタンドインの FSC は呼ばない)
	 *
	 * @param deviceID デバイスID
	 * @param param パラメータ
	 * @param data データ
	 * @return 操作結果
	 */
	byte[] operationRequested(int deviceID, String param, byte[] data);
}
