/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の AppInfo。
 * FeliCa 活性化の失敗時に、競合している他アプリの情報として渡される。
 * 呼び出し側は受け取ってログに出すだけなので、メンバを持たない。
 * (スタンドインの活性化は失敗しないため、生成されることもない)
 */
package com.felicanetworks.mfc;

/**
 * FeliCa を使用中の他アプリの情報です。
 */
public class AppInfo {

	AppInfo() {
	}
}
