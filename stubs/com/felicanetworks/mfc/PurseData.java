/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の PurseData。
 * パースサービスのブロック (16バイト) を FeliCa のパース形式で解釈する:
 *   0-3 バイト   残高 (リトルエンディアン)
 *   4-7 バイト   キャッシュバック額 (リトルエンディアン)
 *   8-13 バイト  ユーザデータ (使わない)
 *   14-15 バイト 実行ID (リトルエンディアン、符号なし)
 */
package com.felicanetworks.mfc;

/**
 * パースサービスのブロックデータです。
 */
public class PurseData extends Data {

	/** 残高 */
	private final int purseData;
	/** キャッシュバック額 */
	private final int cashBackData;
	/** 実行ID */
	private final int execID;

	PurseData(byte[] bytes) {
		this.purseData = littleEndian(bytes, 0, 4);
		this.cashBackData = littleEndian(bytes, 4, 4);
		this.execID = littleEndian(bytes, 14, 2);
	}

	/** 残高を返します。 */
	public int getPurseData() {
		return this.purseData;
	}

	/** キャッシュバック額を返します。 */
	public int getCashBackData() {
		return this.cashBackData;
	}

	/** 実行IDを返します。 */
	public int getExecID() {
		return this.execID;
	}

	private static int littleEndian(byte[] bytes, int offset, int length) {
		int value = 0;
		for (int i = length - 1; i >= 0; i--) {
			value = (value << 8) | (bytes[offset + i] & 0xff);
		}
		return value;
	}
}
