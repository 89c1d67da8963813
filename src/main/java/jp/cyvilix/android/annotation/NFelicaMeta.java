package jp.cyvilix.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Felica Cardからのデータ取得属性のアノテーション。<br>
 * 管理対象Cardから取得するバイトデータのデータ型およびバイト長を示す。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NFelicaMeta {

	/** Felicaエリアから取得するデータ型 */
	public enum DataType {
		/** 2進数 */
		BIN,
		/** BCD */
		BCD,
		/** 年月日 */
		DATE_YMD,
		/** 年月日時分 */
		DATE_YMDHM,
		/** 未使用領域 */
		FREE_SPACE;
	}

	/** 取得するデータの型 */
	DataType dataType();

	/** 取得するデータのサイズ(byte) */
	int size();

}
