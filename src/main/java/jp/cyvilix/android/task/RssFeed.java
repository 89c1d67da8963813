/*
 * Fetches an RSS feed without chip access; the manager is built around this task's DTO, so connect
 * in execute fills the object that getRssFeedDto returns.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.dto.value.NRssFeedDto;
import jp.cyvilix.android.helper.NRssFeedManager;

/**
 * RSSフィードの取得処理を行うクラスです。
 * 
 */
@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.NONE)
public class RssFeed extends _NTask {

    public RssFeed() {
        // No member input is needed, so null is passed.
        super(null);
    }

    private final NRssFeedDto rssFeedDto = new NRssFeedDto();

    private final NRssFeedManager rssFeedManager = new NRssFeedManager(this.rssFeedDto);

    @Override
    public void execute() {

        this.rssFeedManager.connect();

        handleTaskInterrupted();
    }

    public NRssFeedDto getRssFeedDto() {
        return this.rssFeedDto;
    }
}
