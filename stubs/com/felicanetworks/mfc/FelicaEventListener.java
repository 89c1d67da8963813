/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の FelicaEventListener。
 * Felica#activateFelica の結果を受け取る。
 */
package com.felicanetworks.mfc;

/**
 * FeliCa 活性化の結果を受け取るリスナです。
 */
public interface FelicaEventListener {

	/**
	 * 活性化に失敗した時に呼ばれます。
	 *
	 * @param id エラーID
	 * @param msg メッセージ
	 * @param appInfo 競合している他アプリの情報 (無ければ null)
	 */
	void errorOccurred(int id, String msg, AppInfo appInfo);

	/**
	 * 活性化が完了した時に呼ばれます。
	 */
	void finished();
}
