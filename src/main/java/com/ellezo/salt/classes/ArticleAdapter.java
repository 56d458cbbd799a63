/*
 * Shows RSS articles in a RecyclerView, one rss_feed_row per article. Each holder sets the title,
 * loads the image through the given Glide RequestManager, and shows the publication date as day,
 * month name and year in the device locale. A row click passes the article's link to the listener
 * if it is still reachable. setArticles swaps the list and redraws every row.
 */
package com.ellezo.salt.classes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.ellezo.salt.R;
import com.ellezo.salt.model.rss.Article;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.RssItemViewHolder> {
	/**
	 * Per instance, so each ArticleAdapter keeps its own listener. The weak reference lets the
	 * listener be collected, after which clicks do nothing.
	 */
	private final WeakReference<OnRssItemClickListener> listenerRef;
	private final RequestManager imageLoader;
	private List<Article> articles;

	public ArticleAdapter(List<Article> articles, RequestManager imageLoader, OnRssItemClickListener listener) {
		listenerRef = new WeakReference<>(listener);
		this.imageLoader = imageLoader;
		this.articles = articles;
	}

	@Override
	public void onBindViewHolder(RssItemViewHolder holder, int position) {
		// getItemCount returns 0 for a null list, so no position is bound while articles is null.
		Article post = articles.get(position);
		holder.bindArticle(post);
	}

	@Override
	public RssItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View v = layoutInflater.inflate(R.layout.rss_feed_row, parent, false);
		return new RssItemViewHolder(v);
	}

	public void setArticles(List<Article> articles) {
		// The old list is cleared only when a different list replaces it; clearing the same list
		// would empty the new data too. Clearing empties the previous list object, which a caller
		// may still hold.
		if (this.articles != null && this.articles != articles) {
			this.articles.clear();
		}
		this.articles = articles;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return articles == null ? 0 : articles.size();
	}

	public class RssItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.rss_item_image)
		ImageView image;
		@BindView(R.id.rss_item_title)
		TextView title;
		@BindView(R.id.rss_item_pub_date)
		TextView pubDate;

		/**
		 * Set by bindArticle, so a click reports the link of the article the row currently shows.
		 */
		private Article article;

		public RssItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bindArticle(Article article) {
			this.article = article;

			title.setText(article.getTitle());
			imageLoader.load(article.getImage()).into(image);

			// The raw pubDate string is the fallback when it is null or fails to parse.
			String dataText = article.getPubDate();
			try {
				String dateString = article.getPubDate();
				if (dateString != null) {
					// Parses RFC 822 style dates, with weekday, day, month, year, time and zone
					// offset. The parser is pinned to Locale.ENGLISH so English day and month
					// names parse on any device, while the output uses the default locale.
					SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
					Date date = dateFormat.parse(dateString);
					if (date != null) {
						dataText = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(date);
					}
				}
			} catch (ParseException e) {
				Timber.e(e, "Failed to parse RSS date string");
			}
			pubDate.setText(dataText);
		}

		@OnClick(R.id.rss_item_layout)
		public void onImageClick() {
			OnRssItemClickListener listener = listenerRef.get();
			if (listener != null) {
				listener.onRssItemClick(article.getLink());
			}
		}
	}

	/**
	 * Receives the link of the clicked article.
	 */
	public interface OnRssItemClickListener {
		void onRssItemClick(String path);
	}
}
