/*
 * Shows a four-page promo carousel with a dot indicator, a button that opens the store and a
 * button that finishes the host activity. Creating the view binds the views, records in
 * preferences that the promo was seen, sends an analytics event chosen by the origin argument, and
 * starts a timer that advances the pager on its own. The first touch on the overlay above the
 * pager stops that timer, and destroying the view cancels it before unbinding.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.DotIndicator;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.Analytics;
import com.ellezo.salt.utils.Utils;

import timber.log.Timber;

public class PromoLinkFragment extends Fragment {

    @BindView(R.id.pager)
    ViewPager2 pager;
    @BindView(R.id.pager_interceptor)
    View pagerInterceptor;
    @BindView(R.id.dot_indicator)
    DotIndicator dotIndicator;

    private Unbinder unbinder;

    /**
     * Runs for 60 s and ticks every 4 s; it is started in onCreateView and cancelled by a touch on
     * the overlay or by onDestroyView. When the 60 s run out onFinish does nothing, so sliding
     * stops on whatever page is showing.
     */
    private final CountDownTimer autoSlideTimer = new CountDownTimer(60000, 4000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Timber.d("onTick %d", millisUntilFinished);
            // pager is null once the bindings are cleared, and the adapter may not be set yet, so
            // a tick in either state does nothing.
            if (pager == null) {
                return;
            }
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter == null) {
                return;
            }
            // Skip the tick fired right when the timer starts
            if (millisUntilFinished < 60000 - 2000) {
                // Wraps around the 4 pages the adapter reports, e.g. from page 3 to (3 + 1) % 4 =
                // 0.
                int newPosition = (pager.getCurrentItem() + 1) % 4;
                pager.setCurrentItem(newPosition);
            }
        }

        @Override
        public void onFinish() {

        }
    };

    public static PromoLinkFragment newInstance(String origin) {
        PromoLinkFragment fragment = new PromoLinkFragment();

        Bundle args = new Bundle();
        args.putString("extra_intent_origin", origin);
        fragment.setArguments(args);

        return fragment;
    }

    private void trackPromoShown() {
        if (getArguments() == null || getArguments().getString("extra_intent_origin") == null) {
            return;
        }
        // Sends at most one event: an origin other than extra_origin_auto or extra_origin_user
        // (ignoring case) leaves event null and nothing is sent.
        Analytics.Event event = null;
        if ("extra_origin_auto".equalsIgnoreCase(getArguments().getString("extra_intent_origin"))) {
            event = Analytics.Event.PromoLinkShownAuto;
        }
        if ("extra_origin_user".equalsIgnoreCase(getArguments().getString("extra_intent_origin"))) {
            event = Analytics.Event.PromoLinkShownUserChoice;
        }

        if (event != null) {
            Analytics.builder(getContext()).setEvent(event).send();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_promo_link, container, false);
        // Binding must run before pager, dotIndicator and pagerInterceptor are used below, since
        // they are null until then.
        unbinder = ButterKnife.bind(this, rootView);
        Preferences.putBooleanRes(R.string.pref_user_saw_link_app_promo, true);
        trackPromoShown();

        pager.setAdapter(new MainPagerAdapter());
        dotIndicator.setViewPager(pager);

        autoSlideTimer.start();
        // Returning false leaves the touch unconsumed; once the overlay is gone, later touches
        // reach the pager, so manual swiping takes over from the timer.
        pagerInterceptor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoSlideTimer.cancel();
                pagerInterceptor.setVisibility(View.GONE);
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled first so no tick runs against views the unbinder is about to
        // clear; unbinder is nulled because a second unbind throws.
        autoSlideTimer.cancel();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.go_to_link_btn)
    public void onGoToLinkClick() {
        if (!Utils.isActivityGone(getActivity())) {
            Analytics.builder(getContext()).setEvent(Analytics.Event.PromoLinkButtonClick).send();
            Utils.openPrimaryStore(getActivity());
        }
    }

    @OnClick(R.id.link_close_btn)
    public void onLaterClick() {
        if (!Utils.isActivityGone(getActivity())) {
            getActivity().finish();
        }
    }

    public static class MainPagerAdapter extends RecyclerView.Adapter<MainPagerAdapter.LinkViewHolder> {

        /**
         * Returning the position as the view type gives each page its own type, which
         * LinkViewHolder.bind reads to pick its image and text.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Must stay in step with the % 4 in the auto-slide timer and the four cases in
            // LinkViewHolder.bind.
            return 4;
        }

        @Override
        public void onBindViewHolder(@NonNull LinkViewHolder holder, int position) {
            holder.bind();
        }

        @NonNull
        @Override
        public LinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_link, parent, false);
            return new LinkViewHolder(rootView);
        }

        public static class LinkViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.image)
            ImageView image;
            @BindView(R.id.text)
            TextView text;

            public LinkViewHolder(View rootView) {
                super(rootView);

                ButterKnife.bind(this, rootView);
            }

            void bind() {
                int imageId = 0;
                int textId = 0;
                // Maps the view type, which equals the position, to a drawable and string pair,
                // e.g. type 2 selects im_link_promo_03 and promo_link_item_3.
                switch (getItemViewType()) {
                    case 0:
                        imageId = R.drawable.im_link_promo_01;
                        textId = R.string.promo_link_item_1;
                        break;
                    case 1:
                        imageId = R.drawable.im_link_promo_02;
                        textId = R.string.promo_link_item_2;
                        break;
                    case 2:
                        imageId = R.drawable.im_link_promo_03;
                        textId = R.string.promo_link_item_3;
                        break;
                    case 3:
                        imageId = R.drawable.im_link_promo_04;
                        textId = R.string.promo_link_item_4;
                        break;
                }
                image.setImageResource(imageId);
                text.setText(textId);
            }
        }
    }
}
