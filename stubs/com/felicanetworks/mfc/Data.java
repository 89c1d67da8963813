/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の Data。
 * Felica#read が返すブロックデータの基底クラス。種類は RandomData、CyclicData、PurseData。
 */
package com.felicanetworks.mfc;

/**
 * 読み出したブロックデータの基底クラスです。
 */
public abstract class Data {

	Data() {
	}
}
