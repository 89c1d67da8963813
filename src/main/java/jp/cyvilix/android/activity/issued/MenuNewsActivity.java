/*
 * Builds the news menu from four entries: an RSS entry made from its title alone, and three web
 * entries each tied to an NWebToType destination. getMenuArray assigns the public fields and
 * returns those same objects. The screen handles no view events of its own.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.ListMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.state.NWebToType;

/**
 * お知らせニュースメニュー画面
 *
 */
@NActivityContent(
        rootContentViewId = R.layout.layout_issued_abstract_list_menu,
        contentHeaderIconId = R.drawable.menu_icon_news,
        contentHeaderTitleId = R.string.header_news)
@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class MenuNewsActivity extends ListMenuActivity {

    /** RSSMenuItem DTO */
    public RssMenuItem menuRssItem;

    /** DMMenuItem DTO */
    public WebMenuItem menuDmItem;

    /** nanacoホームぺージMenuItem DTO */
    public WebMenuItem menuCyvilixHomepageItem;

    /** nanacoツイートMenuItem DTO */
    public WebMenuItem menuCyvilixTweet;

    /**
     * Each call replaces the stored items with new instances, so references taken before a later
     * call point at stale items. To change where a web entry goes, change its NWebToType constant,
     * not its title resource.
     */
    @Override
    protected MenuItem[] getMenuArray() {
        // RSSMenuItemを生成して返却する
        menuRssItem = new RssMenuItem(this, R.string.menu_rss);

        // ＤＭMenuItemを生成して返却する
        menuDmItem = new WebMenuItem(this, R.string.menu_dm, NWebToType.CYVILIX_DM);

        // nanacoホームぺージMenuItemを生成して返却する
        menuCyvilixHomepageItem = new WebMenuItem(this, R.string.menu_cyvilix_homepage, NWebToType.CYVILIX_TOP);

        // nanacoツイートMenuItemを生成して返却する
        menuCyvilixTweet = new WebMenuItem(this, R.string.menu_cyvilix_tweet, NWebToType.CYVILIX_TWEET);

        return new MenuItem[] {
                menuRssItem, menuDmItem, menuCyvilixHomepageItem, menuCyvilixTweet
        };
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // Rejects every view id with IllegalArgumentException.
        throw new IllegalArgumentException();
    }
}
