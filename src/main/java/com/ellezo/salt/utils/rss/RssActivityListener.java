package com.ellezo.salt.utils.rss;

/**
 * Carries no data, so an implementer must reload the feed itself.
 */
public interface RssActivityListener {
    void onRssUpdated();
}
