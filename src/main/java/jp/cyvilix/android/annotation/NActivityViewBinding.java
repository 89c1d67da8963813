package jp.cyvilix.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View入力項目に付与するアノテーション。<br>
 * id要素に入力項目のリソースIDを指定する。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NActivityViewBinding {

	/** 入力項目のリソースID */
	int id();

	/** 入力項目の必須有無 */
	boolean required() default true;

}
