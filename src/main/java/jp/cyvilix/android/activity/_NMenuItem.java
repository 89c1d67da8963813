package jp.cyvilix.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import jp.cyvilix.android.util.NAppUtil;

/**
 * メニューアイテムの抽象クラスです。
 */
public abstract class _NMenuItem {

	/**
	 * 画面アクティビティ。
	 */
	private final _NActivity activity;

	/**
	 * レイアウトインフレータ。
	 */
	private LayoutInflater inflater;

	/**
	 * コンストラクタ。
	 *
	 * @param activity 画面アクティビティ
	 */
	protected _NMenuItem(final _NActivity activity) {
		this.activity = activity;
	}

	/**
	 * 画面アクティビティを取得します。
	 *
	 * @return 画面アクティビティ
	 */
	protected final _NActivity getActivity() {
		return this.activity;
	}

	/**
	 * 色設定を取得します。
	 *
	 * @param colorId 色設定ID
	 * @return 色設定
	 */
	protected final int getColor(final int colorId) {
		return NAppUtil.getColor(colorId);
	}

	/**
	 * リソースから文字列を取得します。
	 *
	 * @param resourceId リソースID
	 * @return 名称
	 */
	protected final String getResourceString(final int resourceId,
			final Object... args) {
		return NAppUtil.getResourceString(resourceId, args);
	}

	/**
	 * レイアウトインフレータを取得します。
	 *
	 * @return レイアウトインフレータ
	 */
	protected final LayoutInflater getLayoutInflater() {

		if (this.inflater == null) {
			// Fetched from the activity on first use and cached.
			this.inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		return this.inflater;
	}

	/**
	 * タッチイベント【タッチオン】判定を行います。
	 *
	 * @param event イベント
	 * @return 判定
	 */
	protected final boolean isTouchOnEvent(final MotionEvent event) {
		// Only the first pointer going down counts; other pointers report different action values.
		return event.getAction() == MotionEvent.ACTION_DOWN;
	}

	/**
	 * タッチイベント【タッチオフ】判定を行います。
	 *
	 * @param event イベント
	 * @return 判定
	 */
	protected final boolean isTouchOffEvent(final MotionEvent event) {

		final int action = event.getAction();
		// CANCEL counts as release, so pressed state is undone even when the gesture is aborted.
		return (action == MotionEvent.ACTION_UP)
				|| (action == MotionEvent.ACTION_CANCEL);

	}

}
