/*
 * Shows the sticker store's packs in a vertical RecyclerView and reports the chosen pack to the
 * hosting activity. onCreateView binds the views, sets up the toolbar and adapter, and then starts
 * an Rx request for the pack list on the io scheduler, with results delivered on the main thread.
 * onNext filters the list by device language, hands it to the adapter and, once, opens the pack
 * named by the "packid" argument. A failed load shows an error layout whose reload button repeats
 * the request. The host must be an AppCompatActivity that implements OnStickerPackClickListener,
 * since it is cast to both without checks.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ellezo.salt.R;
import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.model.MarketStickerPacksModel;
import com.ellezo.salt.utils.DividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MarketStickerPacksFragment extends Fragment {

	private static final String logTag = MarketStickerPacksFragment.class.getSimpleName();
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.packs_progress_bar)
	ProgressBar progressBar;
	@BindView(R.id.packs_recycler_view)
	RecyclerView packsRecyclerView;
	@BindView(R.id.packs_error_reload_layout)
	LinearLayout errorReloadLayout;
	private Unbinder unbinder;
	private StickerMarketPacksAdapter adapter;
	/**
	 * Holds every pack request so that onDestroy, or a later onCreateView, can cancel them
	 * together; reload requests join the same set.
	 */
	private CompositeSubscription subscriptions;
	/**
	 * Pack name from the "packid" argument, waiting for the first list; onNext clears it after one
	 * lookup so that later reloads don't open the pack again.
	 */
	private String packId;

	// For Spanish and Portuguese only packs localized in that language are shown
	private List filterPacksByLanguage(List packs) {
		// A null list stays null, and for any language other than Spanish or Portuguese the same
		// list object is returned unfiltered.
		if (packs == null) return null;

		List filteredPacks = new ArrayList<MarketStickerPacksModel>();
		String language = Locale.getDefault().getLanguage();
		if (language.equalsIgnoreCase("es") || language.equalsIgnoreCase("pt")) {
			for (MarketStickerPacksModel pack : (List<MarketStickerPacksModel>) packs) {
				// getPacks() is keyed by language code; with language "es" and three packs of
				// which only one has an "es" entry, one pack is kept.
				if (pack.getPacks().get(language) != null) {
					filteredPacks.add(pack);
				}
			}
			return filteredPacks;
		} else {
			return packs;
		}
	}

	private MarketStickerPacksModel findPackById(List packs, String id) {
		// A null or empty id finds nothing; otherwise the first pack whose name matches, ignoring
		// case, is returned, or null if none does.
		if (TextUtils.isEmpty(id)) return null;

		for (MarketStickerPacksModel pack : (List<MarketStickerPacksModel>) packs) {
			if (id.equalsIgnoreCase(pack.getPackName())) return pack;
		}
		return null;
	}

	private Observer<List<MarketStickerPacksModel>> createPacksObserver() {

		return new Observer<List<MarketStickerPacksModel>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// The list already shown is left as it is, and the user retries through the reload
				// button.
				errorReloadLayout.setVisibility(View.VISIBLE);
				Log.error(logTag, "Error loading sticker packs list", e);
			}

			@Override
			public void onNext(List<MarketStickerPacksModel> marketStickerPacksModel) {
				// A null list is neither filtered nor shown, and it leaves packId pending.
				if (marketStickerPacksModel != null)
					marketStickerPacksModel = filterPacksByLanguage(marketStickerPacksModel);
				if (marketStickerPacksModel != null) {
					adapter.setPacks(marketStickerPacksModel);
					// packId is cleared whether or not a pack matches, so the argument is tried
					// only against the first non-null list.
					if (!TextUtils.isEmpty(packId)) {
						final MarketStickerPacksModel pack = findPackById(marketStickerPacksModel, packId);
						if (pack != null) {
							((OnStickerPackClickListener) getActivity()).onPackClick(pack);
						}
						packId = null;
					}
				}
			}
		};
	}

	/**
	 * Makes the bound toolbar the activity's action bar with an up arrow and an empty title, so it
	 * needs the views bound first.
	 */
	private void setupToolbar() {
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("");
		}
	}

	private void loadPacks() {

		// Each call adds one more subscription to subscriptions; earlier ones stay until the whole
		// set is unsubscribed.
		subscriptions.add(SaltAccount.getStickerPacksInfo()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(createPacksObserver()));
	}

	public static MarketStickerPacksFragment newInstance(Bundle bundle) {
		MarketStickerPacksFragment fragment = new MarketStickerPacksFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void setupRecyclerView() {

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		// The adapter starts with no packs, so zero rows, and receives them through setPacks in
		// onNext; Glide.with(this) ties image loads to this fragment's lifecycle.
		adapter = new StickerMarketPacksAdapter(null, (OnStickerPackClickListener) getActivity(), Glide.with(this));
		packsRecyclerView.setHasFixedSize(true);
		packsRecyclerView.setLayoutManager(layoutManager);
		packsRecyclerView.setAdapter(adapter);
		packsRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_market_sticker_packs_list, container, false);
		// Views must be bound before setupToolbar and setupRecyclerView use them, and the adapter
		// must exist before loadPacks, because onNext calls adapter.setPacks.
		unbinder = ButterKnife.bind(this, rootView);
		setupToolbar();
		setupRecyclerView();
		// If the view is created again, requests from the earlier view are cancelled before a
		// fresh set is made.
		if (subscriptions != null) subscriptions.unsubscribe();
		subscriptions = new CompositeSubscription();
		loadPacks();

		Bundle args = getArguments();
		// packId is set after loadPacks starts, but it is read only in onNext, which the
		// main-thread scheduler runs after this method has returned.
		if (args != null) packId = args.getString("packid");

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unsubscribing right after unbinding keeps a later onError from reaching the now-null
		// errorReloadLayout.
		unbinder.unbind();
		subscriptions.unsubscribe();
	}

	@OnClick(R.id.packs_reload_btn)
	public void onReloadBtnClick() {

		errorReloadLayout.setVisibility(View.GONE);
		loadPacks();
	}

	public interface OnStickerPackClickListener {

		void onPackClick(MarketStickerPacksModel pack);
	}

	/**
	 * Binds each pack to a row that shows its localized name and icon; the language is picked once
	 * per list from the first pack, and each row falls back to "en".
	 */
	public static class StickerMarketPacksAdapter extends RecyclerView.Adapter<StickerMarketPacksAdapter.PacksViewHolder> {

		/**
		 * The listener is held weakly and shared with every holder, so rows don't keep the
		 * activity reachable; once it is collected, clicks do nothing.
		 */
		private final WeakReference listenerRef;
		private final RequestManager glide;
		private List packs;
		private String language;

		private StickerMarketPacksAdapter(List packs, OnStickerPackClickListener onStickerPackClickListener,
										  RequestManager glide) {
			listenerRef = new WeakReference(onStickerPackClickListener);
			this.packs = packs;
			this.glide = glide;
			updateLanguage();
		}

		private void updateLanguage() {

			if (packs != null && packs.size() != 0) {
				// Only the first pack decides: with device language "fr" and a first pack holding
				// "en" and "fr", language becomes "fr", and a later pack without "fr" falls back
				// to "en" in onBindViewHolder.
				MarketStickerPacksModel model = (MarketStickerPacksModel) packs.get(0);
				String locale = Locale.getDefault().getLanguage();
				if (model.getPacks().containsKey(locale)) {
					language = locale;
				} else {
					language = "en";
				}
			} else {
				// A null or empty list defaults to "en".
				language = "en";
			}
		}

		@Override
		public PacksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_sticker_packs_pack_item, parent, false);
			PacksViewHolder holder = new PacksViewHolder(itemView);
			holder.listenerRef = listenerRef;
			return holder;
		}

		@Override
		public void onBindViewHolder(PacksViewHolder holder, int position) {

			MarketStickerPacksModel pack = (MarketStickerPacksModel) packs.get(position);
			// Rows rely on an "en" entry whenever the chosen language is missing from a pack.
			String packLanguage = pack.getPacks().containsKey(language) ? language : "en";
			holder.bindPack(pack);
			// Clears the recycled view's image first, so the previous pack's icon isn't shown
			// while the new one loads.
			holder.image.setImageDrawable(null);
			holder.nameTextView.setText(((MarketStickerPacksModel.PackInfo) pack.getPacks().get(packLanguage)).getName());
			SaltAccount.loadImage(pack.getIconUri(packLanguage).toString(), glide, holder.image,
					DiskCacheStrategy.ALL);
		}

		public void setPacks(List packs) {

			this.packs = packs;
			// The language is recomputed before the refresh so that every row binds with the new
			// list's choice.
			updateLanguage();
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return packs == null ? 0 : packs.size();
		}

		public static class PacksViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.image)
			ImageView image;
			@BindView(R.id.pack_name_text_view)
			TextView nameTextView;
			private MarketStickerPacksModel pack;
			/**
			 * Set by the adapter right after construction; onClickItem reads it.
			 */
			private WeakReference listenerRef;

			public PacksViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			public void bindPack(MarketStickerPacksModel pack) {
				// Updated on each bind, so a click reports the pack that the recycled row now
				// shows.
				this.pack = pack;
			}

			@OnClick(R.id.rootView)
			public void onClickItem() {

				final OnStickerPackClickListener listener =
						(OnStickerPackClickListener) listenerRef.get();
				if (listener != null) {
					listener.onPackClick(pack);
				}
			}
		}
	}
}
