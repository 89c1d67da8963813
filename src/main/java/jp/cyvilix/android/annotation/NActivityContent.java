/*
 * Runtime-retained class annotation that names the layouts a screen uses. The root layout is
 * required, while the header icon, header title and cloud-menu content fall back to one shared
 * default resource id.
 */
package jp.cyvilix.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NActivityContent {

	/** ヘッダに表示するアイコンのリソースID */
	int contentHeaderIconId() default 2131296660;

	/** ヘッダに表示するタイトルのリソースID */
	int contentHeaderTitleId() default 2131296660;

	/** 画面全体のレイアウトのリソースID */
	int rootContentViewId();

	/** クラウドメニュー部に表示するレイアウトのリソースID */
	int cloudContentViewId() default 2131296660;

}
