package com.ellezo.salt.model.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed feed: its articles in feed order.
 */
public class Channel {

    private final List<Article> articles = new ArrayList<>();

    public List<Article> getArticles() {
        return articles;
    }
}
