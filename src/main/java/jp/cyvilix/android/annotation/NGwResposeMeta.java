package jp.cyvilix.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * GWレスポンスDTOの属性を定めるアノテーション。<br>
 * 応答行を分割する項目数を示す。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NGwResposeMeta {

	/** 応答行の項目数 */
	int itemSize();

}
