/*
 * Abstract root of the app's unchecked exceptions. Each subclass turns itself into an
 * NErrorDefinition through defineError. Subclasses also share two helpers: one maps a GW request
 * type to a task name, and one reads resource strings through NAppUtil.
 */
package jp.cyvilix.android.error.exception;

import jp.cyvilix.android.R;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.util.NAppUtil;

/**
 * アプリケーション定義例外クラス
 */
public abstract class _NException extends RuntimeException {

	private static final long serialVersionUID = -2363030405716326600L;

	/**
	 * コンストラクタ
	 */
	public _NException() {
		super();
	}

	/**
	 * コンストラクタ
	 * @param cause 原因
	 */
	public _NException(Throwable cause) {
		super(cause);
	}

	/**
	 * エラーを定義して {@link NErrorDefinition} を返します。<br/>
	 * @return エラー定義
	 */
	public abstract NErrorDefinition defineError();

	/**
	 * タスク名称を取得します。<br/>
	 * @param gwRequestType GW処理要求種別
	 * @return タスク名称
	 */
	protected final String getTaskName(NGwRequestType gwRequestType) {
		String taskName;
		// A null request type throws a NullPointerException at this switch. The two exchange types
		// share one name, and any type not listed falls back to the generic task name.
		switch (gwRequestType) {
			case CHARGE:
				taskName = getResourceString(R.string.task_name_charge);
				break;
			case AUTO_CHARGE:
				taskName = getResourceString(R.string.task_name_auto_charge);
				break;
			case SYNC:
				taskName = getResourceString(R.string.task_name_sync);
				break;
			case EXCHANGE_SYNC:
			case EXCHANGE_MONEY:
				taskName = getResourceString(R.string.task_name_exchange_money);
				break;
			default:
				taskName = getResourceString(R.string.task_name_other);
				break;
		}
		return taskName;
	}

	/**
	 * リソースから文字列を取得します。<br/>
	 * @param resourceId リソースID（R.string.xxx）
	 * @param formatArgs リソースの可変長パラメータ
	 * @return 文字列
	 */
	protected final String getResourceString(int resourceId, Object... formatArgs) {
		// formatArgs is passed through unchanged, so a call with no extra arguments reads the
		// plain string.
		return NAppUtil.getResourceString(resourceId, formatArgs);
	}
}
