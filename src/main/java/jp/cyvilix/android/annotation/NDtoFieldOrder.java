package jp.cyvilix.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * GW電文DTOの項目順序を定めるアノテーション。<br>
 * リクエストでは送信する項目の並び順、レスポンスでは応答行中の項目位置（1始まり）を示す。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NDtoFieldOrder {

	/** 項目の順序（1始まり） */
	int order();

}
