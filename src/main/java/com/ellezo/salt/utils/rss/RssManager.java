/*
 * Keeps a local copy of an RSS feed in a file and turns it into a Channel of Articles.
 * downloadRssFeed fills the file, either through a Retrofit file service or from a direct web
 * stream, depending on a constant. parseFeedFromFile reads it with a pull parser.
 * getRssChannelObservable and checkForNewFeed combine the two: the first emits the parsed channel,
 * downloading when needed. The second compares the newest article date before and after a download
 * and raises a preference flag plus an observer event when the feed moved forward. All work is
 * blocking and uses the same file.
 */
package com.ellezo.salt.utils.rss;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.communication.RetrofitClientInstance;
import com.ellezo.salt.compat.Constants;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.model.rss.Article;
import com.ellezo.salt.model.rss.Channel;
import com.ellezo.salt.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class RssManager {
    private static volatile RssManager instance;

    /**
     * Double-checked locking; the volatile field lets other threads see the instance only once it
     * is built.
     */
    public static RssManager getInstance() {
        if (instance == null) {
            synchronized (RssManager.class) {
                if (instance == null) {
                    instance = new RssManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a channel holding only item-level data; channel-level titles and links are skipped
     * because the item flag is false outside items.
     */
    private Channel parseFeedFromFile(File input) throws IOException, XmlPullParserException {
        if (input == null) {
            Timber.d("parseFeedFromFile file is NULL");
            return null;
        }

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespaces off, the prefixed tag name arrives as the literal text media:content,
        // which is what the comparison below matches.
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();

        try (FileInputStream stream = new FileInputStream(input)) {
            parser.setInput(stream, "UTF-8");

            Article article = new Article();
            Channel channel = new Channel();
            // True only between an item start tag and its end tag, so fields are copied only
            // inside items.
            boolean bItem = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("item")) {
                            bItem = true;
                        } else if (parser.getName().equalsIgnoreCase("title")) {
                            // nextText consumes the element's text up to its end tag; a second
                            // title in the same item overwrites the first.
                            if (bItem) article.setTitle(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("link")) {
                            if (bItem) article.setLink(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("pubDate")) {
                            if (bItem) article.setPubDate(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("media:content")) {
                            if (bItem) article.setImage(parser.getAttributeValue(null, "url"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("item")) {
                            // Articles are added in document order, so index 0 is the first item
                            // in the file.
                            channel.getArticles().add(article);
                            article = new Article();
                            bItem = false;
                        }
                        break;
                }
                event = parser.next();
            }
            return channel;
        }

    }

    /**
     * Blocks the calling thread for the whole transfer; every failure is logged and swallowed,
     * leaving any earlier file content in place.
     */
    public void downloadRssFeed() {
        try {
            File destinationFile = FileUtils.getFileInNamedDir("misc", "rss_input.txt");
            if (destinationFile == null) {
                Timber.d("downloadRssFeedToFile file is NULL");
                return;
            }

            // Either fetch the feed file from the server or copy the web feed directly
            if (Constants.DOWNLOAD_RSS_FROM_SERVER) {
                Timber.d("downloadRssFeedToFile downloading from the server");
                Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientInstance.FileDownloadService.class).downloadRssFile("thebiz.xml");

                Response<ResponseBody> responseBody;
                try {
                    responseBody = call.execute();
                } catch (IOException ex) {
                    Timber.e(ex, "downloadRssFeedToFile");
                    return;
                }

                if (responseBody.isSuccessful() && responseBody.body() != null) {
                    Timber.d("server contacted and has file");
                    // Only a successful response with a body overwrites the file, so a failed
                    // request keeps the previous feed on disk.
                    FileUtils.copyStreamToFile(responseBody.body().byteStream(), destinationFile);
                    Timber.d("file %s download was a success? %s", "thebiz.xml", true);
                } else {
                    Timber.d("RSS retrofit response failed");
                }
            } else {
                Timber.d("downloadRssFeedToFile copying a web stream");
                FileUtils.downloadToFile("https://feeds.example/feed/shortfeed", destinationFile);
            }
        } catch (Exception ex) {
            Timber.e(ex, "getRssChannelToFile failed");
        }

    }

    /**
     * Treats the first item as the newest, so it relies on the feed listing newest items first.
     */
    public Date getLatestArticleDate() {
        Date lastArticleDate = null;
        try {
            File input = FileUtils.getFileInNamedDir("misc", "rss_input.txt");
            if (input != null && input.length() > 0) {
                Channel channel = parseFeedFromFile(input);
                if (channel != null) {
                    // An empty article list throws here; the catch below turns that into the epoch
                    // result.
                    Article latestArticle = channel.getArticles().get(0);
                    if (latestArticle != null) {
                        String latestArticleDateString = latestArticle.getPubDate();
                        if (latestArticleDateString != null) {
                            SimpleDateFormat format;
                            // Expects text like a weekday name, day, English month name, year,
                            // 24-hour time and a numeric zone offset such as +0000; anything else
                            // fails to parse and gives the epoch.
                            format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
                            lastArticleDate = format.parse(latestArticleDateString);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Timber.e(ex, "getLatestArticleDateFromFeedFile");
        }

        if (lastArticleDate == null) {
            // Epoch as the fallback means any real date read after a later download counts as
            // newer.
            return new Date(0);
        }
        return lastArticleDate;
    }

    /**
     * All the work runs at subscribe time on the subscribing thread, including the network
     * download.
     */
    public Observable getRssChannelObservable(final boolean reload) {
        return Observable.create(new Observable.OnSubscribe<Channel>() {
            @Override
            public void call(Subscriber<? super Channel> subscriber) {
                Channel channel;
                try {
                    File input = FileUtils.getFileInNamedDir("misc", "rss_input.txt");

                    // The File object re-reads its length from disk, so the second check below
                    // sees what the download wrote.
                    if (input == null || input.length() == 0 || reload) {
                        Timber.d("getRssChannelToFileObservable %s, downloading...", reload ? "reload is true" : "file is NULL or 0 length");
                        downloadRssFeed();
                    }

                    // A null file still triggers a download attempt above, but always ends here
                    // with an error.
                    if (input == null || input.length() == 0) {
                        subscriber.onError(new IllegalStateException("RSS File is empty after trying to download content"));
                        return;
                    }

                    channel = parseFeedFromFile(input);
                } catch (Exception ex) {
                    Timber.e(ex, "getRssChannelObservable");
                    subscriber.onError(ex);
                    return;
                }
                // Reached only after parsing succeeded; any exception emits onError instead and
                // nothing else.
                subscriber.onNext(channel);
                subscriber.onCompleted();

            }
        });
    }

    /**
     * Two parses and one download run in sequence on the caller's thread, so it should not be
     * called on the main thread.
     */
    public void checkForNewFeed() {
        Date currentLatest = getLatestArticleDate();
        downloadRssFeed();
        Date latestAfterLoad = getLatestArticleDate();
        // If the download fails, the file is unchanged and the two dates are equal, so nothing is
        // flagged.
        if (latestAfterLoad.after(currentLatest)) {
            Preferences.putBooleanRes(R.string.pref_has_new_rss_feed, true);
            // The observer notification is moved to the main thread, while the preference write
            // happens on the calling thread.
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_COUNT);
                }
            });
        }
    }
}
