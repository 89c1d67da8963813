/*
 * Runtime-retained class annotation declaring how a screen treats the back key and the option
 * menu. Neither state has a default, so every annotated screen must choose both. keyBackIntent
 * names a target screen for ROLL_BACK and defaults to the _NActivity base class itself.
 */
package jp.cyvilix.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import jp.cyvilix.android.activity._NActivity;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NActivityHardwareKeyState {

	/**
	 * オプションメニューの状態
	 */
	public enum OptionMenuState {
		/** 全オプションメニューに対して有効 */
		ALL_ENABLED,
		/** 全オプションメニューに対して無効 */
		ALL_DISABLED,
		/** トップメニューのみ無効 */
		TOP_DISABLED,
		/** アップデートメニューのみ無効 */
		UPDATE_DISABLED;
	}

	/** オプションメニューの状態 */
	OptionMenuState optionMenuState();

	/**
	 * BACKキー押下時の動作種別
	 */
	public enum KeyBackState {
		/** BACKキー押下時の動作:前画面に戻る */
		ENABLED,
		/** BACKキー押下時の動作:無効 */
		DISABLED,
		/** BACKキー押下時の動作:戻る @see keyBackIntent */
		ROLL_BACK,
		/** BACKキー押下時の動作:アプリケーション終了 */
		TERMINATE;
	}

	/** BACKキー押下時の動作種別 */
	KeyBackState keyBackState();

	/** BACKキー押下時に遷移する画面のActivityインテントクラス */
	Class<? extends _NActivity> keyBackIntent() default _NActivity.class;

}
