/*
 * Carries one RSS entry's title and link, which start as empty strings rather than null.
 */
package jp.cyvilix.android.dto.value;

import jp.cyvilix.android.dto._NDto;

/**
 * RSSコンテンツを格納するDTO
 */
public class NRssContentDto extends _NDto {

	private static final long serialVersionUID = -1253274626062521367L;

	/**
	 * タイトル
	 */
	public String title = "";

	/**
	 * リンクURL
	 */
	public String link = "";

}
