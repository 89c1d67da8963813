/*
 * Unchecked exception that can be thrown with or without a wrapped cause.
 */
package jp.cyvilix.android.error.exception;

/**
 * タスクの割り込み復帰例外クラス
 */
public class NTaskInterruptedException extends RuntimeException {

	private static final long serialVersionUID = -4268904982280526572L;

	/**
	 * コンストラクタ
	 */
	public NTaskInterruptedException() {
		super();
	}
	/**
	 * コンストラクタ
	 * @param e 原因
	 */
	public NTaskInterruptedException(Throwable e) {
		super(e);
	}
}
