/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の BlockList。
 * Felica#read(BlockList) で一度に読み出すブロックを追加順に保持する。
 */
package com.felicanetworks.mfc;

import java.util.ArrayList;
import java.util.List;

/**
 * 読み出し対象ブロックの一覧です。
 */
public class BlockList {

	/** 追加順のブロック */
	final List<Block> blocks = new ArrayList<Block>();

	/**
	 * ブロックを末尾に追加します。
	 *
	 * @param block ブロック
	 */
	public void add(Block block) {
		if (block == null) {
			throw new IllegalArgumentException();
		}
		this.blocks.add(block);
	}
}
