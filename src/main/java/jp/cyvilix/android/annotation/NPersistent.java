package jp.cyvilix.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import jp.cyvilix.android.helper.NPersistentManager;

/**
 * 永続化タイプを定めるアノテーション。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NPersistent {

	/** 永続化データの種別 */
	NPersistentManager.PersistentDataType type();

}
