/*
 * Shows one RSS feed that arrives as a serialized NRssFeedDto extra on the starting intent. When
 * the extra is missing or has no entries, only the empty-state view is shown. Otherwise it fills
 * in the last-build text and adds one RssFeedItem row per entry, in list order. Each row shows its
 * title and has its own detail button that opens the entry's link through the activity manager.
 * The single handled button returns to the stacked top page.
 */
package jp.cyvilix.android.activity.issued;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity._NMenuItem;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.dto.value.NRssContentDto;
import jp.cyvilix.android.dto.value.NRssFeedDto;
import jp.cyvilix.android.listener.NButtonOnClickListener;

/**
 * RSSページのアクティビティ.
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_rss_feed, contentHeaderIconId = R.drawable.menu_icon_news, contentHeaderTitleId = R.string.header_news)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class RssFeedActivity extends CloudMenuActivity {

	/** RSS取得日時表示View. */
	@NActivityViewBinding(id = R.id.rss_lastmodified)
	public TextView rssLastmodifiedView;

	/** RSS項目表示View. */
	@NActivityViewBinding(id = R.id.rss_feed_items)
	public LinearLayout rssFeedItemsView;

	/** RSS項目無表示View. */
	@NActivityViewBinding(id = R.id.rss_empty)
	public TextView rssItemEmptyView;

	/**
	 * Reads only the intent extra and the three bound view fields, so those fields must already
	 * hold their views when this runs.
	 */
	@Override
	protected void innerOnCreatePostExecute() {

		// フィールド取得
		NRssFeedDto rssFeedDto = (NRssFeedDto) getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.RssFeedDto");

		// An empty or absent feed hides both the timestamp and the list, then returns before any
		// rows are built.
		if (rssFeedDto == null || rssFeedDto.contents.size() == 0) {
			// RSS項目なしの場合
			rssLastmodifiedView.setVisibility(View.GONE);
			rssFeedItemsView.setVisibility(View.GONE);
			rssItemEmptyView.setVisibility(View.VISIBLE);
			return; // >>>
		}

		// A missing lastBuildDate is passed to the format string as "-", so the label still
		// renders instead of showing null.
		String lastmodifiedText = getResourceString(R.string.val_rss_feed_lastmodified,
				(rssFeedDto.lastBuildDate != null) ? rssFeedDto.lastBuildDate : "-");
		rssLastmodifiedView.setText(lastmodifiedText);

		// RSSコンテンツ設定
		List<NRssContentDto> contentList = rssFeedDto.contents;
		for (int i = 0; i < contentList.size(); i++) {
			NRssContentDto rssContentDto = contentList.get(i);
			RssFeedItem rssFeedItem = new RssFeedItem(this, rssContentDto.title, rssContentDto.link);
			// The insert index i keeps feed order and puts the new rows ahead of any children the
			// layout already has. With three entries, the rows take indices 0, 1 and 2.
			rssFeedItemsView.addView(rssFeedItem.rootView, i);
		}
	}

	/**
	 * 「RSSフィードに戻る」ボタンの押下イベント.
	 */
	private void onClickButtonRssFeed() {

		// RSSフィードに戻る
		getActivityManager().forwardStackedTopPage();
	}

	@Override
	protected void innerExecEvent(int contentViewId) {
		switch (contentViewId) {
		case R.id.btn_rss_feed:
			onClickButtonRssFeed();
			break;
		default:
			// Any other clickable id reaching this handler is rejected, so each new button in the
			// layout needs its own case here.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * RSS項目データ.
	 */
	private static class RssFeedItem extends _NMenuItem {

		/** RSSフィード表示. */
		private final View rootView;

		/** コンテンツ表示View. */
		private final TextView contentView;

		/** コンテンツ詳細表示ボタンView. */
		private final Button contentDetailView;

		/** 表示文言. */
		private final String content;

		/** 詳細画面URL. */
		private final String url;

		/**
		 * コンストラクタ.
		 * @param activity アクティビティ
		 * @param content 表示文言
		 * @param url 表示URL
		 */
		private RssFeedItem(_NActivity activity, String content, String url){
			// Each row is a _NMenuItem tied to the activity, which supplies the inflater and the
			// activity used by the click listener.
			super(activity);
			this.content = content;
			this.url = url;

			// The row is inflated without a parent and left unattached, so it only appears once
			// the activity adds rootView to the list.
			rootView = getLayoutInflater().inflate(R.layout.item_rss, null, false);
			contentView = (TextView) rootView.findViewById(R.id.content);
			contentDetailView = (Button) rootView.findViewById(R.id.content_detail);

			contentView.setText(this.content);
			// 詳細ボタン押下イベント
			contentDetailView.setOnClickListener(new NButtonOnClickListener(getActivity()) {
				@Override
				protected void nButtonOnClick(View view) {
					// The listener reads the url captured in this row's constructor, so each
					// detail button opens only its own entry.
					getActivity().getActivityManager().webTo(RssFeedItem.this.url);
				}
			});
		}
	}

}
