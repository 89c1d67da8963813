/*
 * Collects an RSS feed's version, last build date and a list of entries, where entries added
 * through addContent are capped at ten.
 */
package jp.cyvilix.android.dto.value;

import java.util.ArrayList;
import java.util.List;

import jp.cyvilix.android.dto._NDto;

/**
 * RSS情報を格納するDTO
 */
public class NRssFeedDto extends _NDto {

	private static final long serialVersionUID = 9090580094894797356L;

	/**
	 * RSSバージョン
	 */
	public String version;

	/**
	 * RSS最終更新日時
	 */
	public String lastBuildDate;

	/**
	 * RSSコンテンツリスト
	 */
	public List<NRssContentDto> contents = new ArrayList<NRssContentDto>();

	/**
	 * RSSコンテンツを追加します。
	 * 10件を超える分は追加しません。
	 *
	 * @param content 追加するコンテンツ
	 */
	public void addContent(NRssContentDto content) {

		// Once ten entries are held, further ones are silently dropped, so an eleventh call leaves
		// the size at 10 and returns normally.
		if(this.contents.size() < 10) {
			this.contents.add(content);
		}
	}

}
