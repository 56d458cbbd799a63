package com.ellezo.salt.utils.rss;

/**
 * The reader's back buttons call onRssBack; the host leaves the page as a plain back press would.
 */
public interface RssActivityListener {
    void onRssBack();
}
