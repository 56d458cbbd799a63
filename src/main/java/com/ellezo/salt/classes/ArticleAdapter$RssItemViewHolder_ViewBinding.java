/*
 * Connects an RssItemViewHolder's image, title and date fields to views found by id in its row. It
 * also sends clicks on the row layout to the holder's onImageClick through a debouncing listener.
 * unbind undoes all of this, and a second call throws because target is already null.
 */
package com.ellezo.salt.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class ArticleAdapter$RssItemViewHolder_ViewBinding implements Unbinder {
	private ArticleAdapter.RssItemViewHolder target;

	private View clickView;

	public ArticleAdapter$RssItemViewHolder_ViewBinding(final ArticleAdapter.RssItemViewHolder target, View source) {
		this.target = target;

		View view = source;
		target.image = Utils.findRequiredViewAsType(view, R.id.rss_item_image, "field 'image'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(view, R.id.rss_item_title, "field 'title'", TextView.class);
		target.pubDate = Utils.findRequiredViewAsType(view, R.id.rss_item_pub_date, "field 'pubDate'", TextView.class);
		// The view variable now holds the click target. It is kept in clickView so that unbind can
		// later remove its listener.
		view = Utils.findRequiredView(view, R.id.rss_item_layout, "method 'onImageClick'");
		clickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onImageClick();
			}
		});
	}

	@Override
	public void unbind() {
		ArticleAdapter.RssItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.image = null;
		target.title = null;
		target.pubDate = null;

		clickView.setOnClickListener(null);
		clickView = null;
	}
}
