/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の FelicaException。
 * SDK 本体は配布されていないため、呼び出し側 (NFelicaException、Kotlin の FelicaNetworksError) が
 * 使うメンバだけを持つ。ID と種別の値の意味は呼び出し側の対応表に合わせている。
 */
package com.felicanetworks.mfc;

/**
 * FeliCa SDK の例外です。<br>
 * エラーID (大分類) とエラー種別 (詳細) を持ちます。
 */
public class FelicaException extends Exception {

	private static final long serialVersionUID = 2390481204573185416L;

	/** エラーID: 状態不正 (活性化・オープン前の操作など) */
	static final int ID_ILLEGAL_STATE = 1;
	/** エラーID: チップアクセス失敗 */
	static final int ID_ACCESS = 5;

	/** エラー種別: 状態不正 */
	static final int TYPE_ILLEGAL_STATE = 1;
	/** エラー種別: 指定サービス・ブロックが存在しない */
	static final int TYPE_SERVICE_NOT_FOUND = 11;

	/** エラーID */
	private final int id;
	/** エラー種別 */
	private final int type;

	/**
	 * コンストラクタ
	 *
	 * @param id エラーID
	 * @param type エラー種別
	 */
	public FelicaException(int id, int type) {
		super("id=" + id + ", type=" + type);
		this.id = id;
		this.type = type;
	}

	/** エラーIDを返します。 */
	public int getID() {
		return this.id;
	}

	/** エラー種別を返します。 */
	public int getType() {
		return this.type;
	}

	/** チップが返したステータスフラグ1を返します。(スタンドインのチップは常に 0) */
	public int getStatusFlag1() {
		return 0;
	}

	/** チップが返したステータスフラグ2を返します。(スタンドインのチップは常に 0) */
	public int getStatusFlag2() {
		return 0;
	}
}
