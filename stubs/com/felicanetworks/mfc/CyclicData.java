/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の CyclicData。
 * サイクリックサービスのブロック (16バイト) をそのまま持つ。
 */
package com.felicanetworks.mfc;

/**
 * サイクリックサービスのブロックデータです。
 */
public class CyclicData extends Data {

	/** ブロックの内容 (16バイト) */
	private final byte[] bytes;

	CyclicData(byte[] bytes) {
		this.bytes = bytes.clone();
	}

	/** ブロックの内容 (16バイト) を返します。 */
	public byte[] getBytes() {
		return this.bytes.clone();
	}
}
