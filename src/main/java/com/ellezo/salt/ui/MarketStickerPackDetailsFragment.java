/*
 * Shows one market sticker pack: its promo, icon and overview images, its name in a chosen
 * language, and a download button whose state follows the pack. onCreateView reads the pack model
 * from the arguments, picks the language, then loads images and checks the database. That order
 * matters, because loadPackDetails needs languageCode, glideManager and subscriptions already set.
 * Downloading needs a valid SubscriptionManager; without one a subscription dialog opens and
 * onSubscribed retries. Results arrive through onDownloadFinished, which updates the button on the
 * main thread.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ellezo.salt.R;
import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.mile.model.MarketStickerPacksModel;
import com.ellezo.salt.utils.StickerPacksUtils;
import com.ellezo.salt.utils.SubscriptionManager;
import com.ellezo.salt.utils.Utils;

import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MarketStickerPackDetailsFragment extends Fragment
        implements StickerPacksUtils.DownloadStickerPackListener,
        MarketSubsDialogFragment.MarketSubsDialogFragmentListener {

    @BindView(R.id.appbar) AppBarLayout appbar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.image) ImageView iconImageView;
    @BindView(R.id.pack_name_text_view) TextView nameTextView;
    @BindView(R.id.download_msg_text_view) TextView msgTextView;
    @BindView(R.id.download_btn) Button downloadButton;
    @BindView(R.id.overview_image_view) ImageView overviewImageView;
    @BindView(R.id.backdrop) ImageView promoImageView;
    @BindView(R.id.overview_progress_bar) ProgressBar overviewProgressBar;

    private MarketStickerPacksModel packModel;
    /**
     * Key into getPacks() and argument to the URI getters; it is set only by
     * selectDefaultLanguage.
     */
    private String languageCode;
    private SubscriptionManager subscriptionManager;
    private Unbinder unbinder;
    private RequestManager glideManager;
    private CompositeSubscription subscriptions;

    public MarketStickerPackDetailsFragment() {
    }

    private void loadPackDetails() {
        SaltAccount.loadImage(packModel.getPromoUri(languageCode).toString(), glideManager, promoImageView, null);
        SaltAccount.loadImage(packModel.getIconUri(languageCode).toString(), glideManager, iconImageView, null);
        SaltAccount.loadImage(packModel.getOverviewUri(languageCode).toString(),
                glideManager, overviewImageView, null);

        // Looks up the entry stored under languageCode and casts it, since the map's values are
        // not typed as PackInfo here.
        MarketStickerPacksModel.PackInfo packInfo = (MarketStickerPacksModel.PackInfo) packModel.getPacks().get(languageCode);
        nameTextView.setText(packInfo.getName());

        // The button is enabled only when the check returns false or fails; on true it just shows
        // the downloaded label.
        subscriptions.add(StickerPacksUtils.isStickerPackInDbObservable(getContext(), packModel.getPackName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        downloadButton.setEnabled(true);
                    }

                    @Override
                    public void onNext(Boolean ok) {
                        if (ok) {
                            downloadButton.setText(getString(R.string.market_sticker_pack_details_downloaded));
                        } else {
                            downloadButton.setEnabled(true);
                        }
                    }
                }));
    }

    private void setupToolbar() {
        // onStop undoes this by putting back theme_blue_dark.
        getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        collapsingToolbar.setTitle(getString(R.string.market_sticker_pack_details_sticker_details));
        // With the expanded title transparent, the title is visible only once the toolbar
        // collapses, and then it is white.
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        collapsingToolbar.setCollapsedTitleTextColor(
                ColorCompat.getColor(getContext(), R.color.white));

        // The appbar height is three quarters of the screen width, computed in integer math: 1080
        // px wide gives 810, and 1081 gives 3243 / 4 = 810.
        float width = Utils.getScreenWidth(getActivity());
        ViewGroup.LayoutParams params = appbar.getLayoutParams();
        params.height = ((int)width * 3) / 4;
        appbar.setLayoutParams(params);
    }

    /**
     * Carries the pack as a Parcelable under market_pack_model, the key onCreateView reads back.
     */
    public static MarketStickerPackDetailsFragment newInstance(MarketStickerPacksModel packModel) {
        Bundle args = new Bundle();
        args.putParcelable("market_pack_model", packModel);

        MarketStickerPackDetailsFragment fragment = new MarketStickerPackDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the device language only when the pack has an entry for it, and otherwise falls back to
     * en. Example: a device set to de with packs {en, fr} selects en, while a device set to fr
     * selects fr.
     */
    private void selectDefaultLanguage() {
        if (packModel == null) {
            languageCode = "en";
        } else {
            String languageTag = Locale.getDefault().getLanguage();
            if (packModel.getPacks().containsKey(languageTag)) {
                languageCode = languageTag;
            } else {
                languageCode = "en";
            }
        }
    }

    @Override
    public void onDownloadFinished(final boolean success, String packName) {
        // Listener calls for other packs are ignored; pack names are compared case-insensitively.
        if (!packModel.getPackName().equalsIgnoreCase(packName)) {
            return;
        }

        // A detached fragment has no activity, so the result is dropped. Otherwise the view update
        // is posted to the UI thread, whichever thread reported it.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Failure shows the message and restores the download label with the button
                    // enabled for a retry; success locks the button as downloaded.
                    if (!success) {
                        msgTextView.setText(getString(R.string.market_sticker_pack_details_download_failed));
                        msgTextView.setVisibility(View.VISIBLE);
                        downloadButton.setText(getString(R.string.market_sticker_pack_details_download));
                        downloadButton.setEnabled(true);
                    } else {
                        downloadButton.setText(getString(R.string.market_sticker_pack_details_downloaded));
                        downloadButton.setEnabled(false);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_market_sticker_pack_details, container, false);

        // Releases bindings from an earlier view before binding the new one.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(MarketStickerPackDetailsFragment.this, view);

        setupToolbar();

        packModel = getArguments().getParcelable("market_pack_model");

        // Cancels work from an earlier view and starts a new set.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
        subscriptionManager = new SubscriptionManager();
        glideManager = Glide.with(this);

        selectDefaultLanguage();
        loadPackDetails();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        subscriptions.unsubscribe();
    }

    @OnClick(R.id.download_btn)
    public void onDownloadButtonClicked() {
        // Clears an earlier failure message on each attempt. With no valid subscription, the
        // subscription dialog opens; onSubscribed starts the download once it is valid.
        msgTextView.setVisibility(View.INVISIBLE);

        // Disabling the button with the downloading label blocks repeat taps. The observable is
        // subscribed without an observer because the result reaches this fragment through the
        // listener argument, in onDownloadFinished.
        if (subscriptionManager.isValid()) {
            downloadButton.setText(getString(R.string.market_sticker_pack_details_downloading));
            downloadButton.setEnabled(false);

            subscriptions.add(StickerPacksUtils.downloadStickerPackObservable(getContext(),
                    this, packModel, languageCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe());
        } else {
            // The dialog gets this fragment as its listener, which lets it call onSubscribed.
            MarketSubsDialogFragment.newInstance(this).show(getParentFragmentManager(), MarketSubsDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getWindow().setStatusBarColor(
                ColorCompat.getColor(getContext(), R.color.theme_blue_dark));
    }

    @Override
    public void onSubscribed() {
        // Builds a fresh manager so validity is checked again after the dialog. The null checks
        // guard against a call before onCreateView has set the pack and the language.
        subscriptionManager = new SubscriptionManager();
        if (subscriptionManager.isValid() && packModel != null && languageCode != null) {
            onDownloadButtonClicked();
        }
    }
}
