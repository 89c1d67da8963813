/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の Block。
 * 読み出すブロックをサービスコードとブロック番号で指定する。
 */
package com.felicanetworks.mfc;

/**
 * 読み出し対象のブロックです。
 */
public class Block {

	/** サービスコード */
	final int serviceCode;
	/** ブロック番号 */
	final int blockNumber;

	/**
	 * コンストラクタ
	 *
	 * @param serviceCode サービスコード
	 * @param blockNumber ブロック番号
	 */
	public Block(int serviceCode, int blockNumber) {
		this.serviceCode = serviceCode;
		this.blockNumber = blockNumber;
	}
}
