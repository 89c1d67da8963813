package jp.cyvilix.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * タスクのFELICAアクセス種別を定めるアノテーション。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NTaskMeta {

	/** タスク中のFELICAアクセスの種類 */
	public enum FelicaAccessType {
		/** オンライン */
		ONLINE,
		/** オフライン */
		OFFLINE,
		/** 手動 */
		MANUAL,
		/** Felicaアクセスなし */
		NONE;
	}

	/** FELICAアクセスの種別 @see {@link FelicaAccessType} */
	FelicaAccessType felicaTaskType();

}
