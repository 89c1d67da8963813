package jp.cyvilix.android.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * キーと表示値の組を保持するスピナー用アダプター。
 */
public class KeyValuePairArrayAdapter extends ArrayAdapter<KeyValuePairArrayAdapter.KeyValuePair> {

	/**
	 * コンストラクタ。
	 *
	 * @param context コンテキスト
	 * @param textViewResourceId 項目のレイアウトID
	 * @param objects キーと表示値の組のリスト
	 */
	public KeyValuePairArrayAdapter(Context context, int textViewResourceId, List<KeyValuePair> objects) {
		super(context, textViewResourceId, objects);
	}

	/**
	 * 指定したキーを持つ項目の位置を返します。
	 *
	 * @param key キー
	 * @return 項目の位置（該当なしの場合は-1）
	 */
	public int getPosition(String key) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getKey().equals(key)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * キーと表示値の組。
	 */
	public static class KeyValuePair {

		/** キー */
		private final String key;

		/** 表示値 */
		private final String value;

		/**
		 * コンストラクタ。
		 *
		 * @param key キー
		 * @param value 表示値
		 */
		public KeyValuePair(String key, String value) {
			this.key = key;
			this.value = value;
		}

		/**
		 * キーを返します。
		 *
		 * @return キー
		 */
		public String getKey() {
			return this.key;
		}

		/**
		 * スピナーには表示値を表示します。
		 */
		@Override
		public String toString() {
			return this.value;
		}
	}
}
