/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の RandomData。
 * ランダムサービスのブロック (16バイト) をそのまま持つ。
 */
package com.felicanetworks.mfc;

/**
 * ランダムサービスのブロックデータです。
 */
public class RandomData extends Data {

	/** ブロックの内容 (16バイト) */
	private final byte[] bytes;

	RandomData(byte[] bytes) {
		this.bytes = bytes.clone();
	}

	/** ブロックの内容 (16バイト) を返します。 */
	public byte[] getBytes() {
		return this.bytes.clone();
	}
}
