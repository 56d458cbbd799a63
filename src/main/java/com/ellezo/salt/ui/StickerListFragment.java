/*
 * Shows the sticker picker: a horizontal row of sticker packs above a grid of the selected pack's
 * stickers. onCreateView binds the views, builds both adapters with a shared Glide manager and
 * prepares the subscription container; onResume reloads the pack list on a background thread and
 * delivers it on the main thread. Picking a pack fills the grid, and picking a sticker posts an
 * AddStickerEvent on the default EventBus unless the pack needs a subscription or the board is
 * full. onDestroy unbinds the views and cancels any pending loads.
 */
package com.ellezo.salt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.classes.StickersTabPacksAdapter;
import com.ellezo.salt.classes.StickersTabStickersAdapter;
import com.ellezo.salt.db.DBContract;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.board.Board;
import com.ellezo.salt.mile.model.StickerModel;
import com.ellezo.salt.mile.model.StickerPackModel;
import com.ellezo.salt.utils.StickerPacksUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StickerListFragment extends Fragment implements
        StickersTabPacksAdapter.OnPackClickListener, StickersTabStickersAdapter.OnStickerClickListener {

    private static final String TAG = StickerListFragment.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView stickersRecyclerView;
    @BindView(R.id.packs_recycler_view)
    RecyclerView packsRecyclerView;

    private StickersTabPacksAdapter packsAdapter;
    private StickersTabStickersAdapter stickersAdapter;
    private RequestManager glideManager;
    private Unbinder unbinder;
    private CompositeSubscription subscriptions;

    /**
     * Delivered on the main thread, so it may touch the adapter directly.
     */
    private Observer createPacksObserver() {
        return new Observer<List<StickerPackModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Error loading Sticker Packs list", e);
            }

            @Override
            public void onNext(List<StickerPackModel> packs) {
                // The adapter is replaced only when the pack count changes: 0 shown and 5 loaded
                // updates it, while 5 shown and 5 loaded leaves it alone, so a reload on each
                // resume does not reset the selection.
                if (packs != null && packsAdapter.getItemCount() != packs.size()) {
                    // Enabled before setPacks so the new list can select a pack on its own and
                    // fill the sticker grid through onPackClick.
                    packsAdapter.enableAutoClick();
                    packsAdapter.setPacks(packs);
                }
            }
        };
    }

    private void loadStickerPacks() {
        // Added to the composite so onDestroy can cancel a load still running when the fragment
        // goes away.
        subscriptions.add(StickerPacksUtils.getStickerPacksObservable(getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createPacksObserver()));
    }

    public static StickerListFragment newInstance() {
        return new StickerListFragment();
    }


    private void setupPacksList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Starts with no packs; loadStickerPacks supplies them later.
        packsAdapter = new StickersTabPacksAdapter(null, this, glideManager);
        packsRecyclerView.setLayoutManager(layoutManager);
        packsRecyclerView.setAdapter(packsAdapter);
    }

    private void setupStickersList() {
        LinearLayoutManager stickersLayoutManager = new LinearLayoutManager(getContext());
        stickersLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stickersAdapter = new StickersTabStickersAdapter(glideManager, null, this);
        // The column count comes from resources, so it can differ by screen configuration.
        int columnCount = getResources().getInteger(R.integer.image_column_count);
        stickersRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        stickersRecyclerView.setAdapter(stickersAdapter);
    }

    /**
     * Returns true only when a pack is selected and its plan is Subscription while the stored
     * subscription flag is false; that flag defaults to true, so a missing preference leaves
     * subscription packs open.
     */
    private boolean isSubscriptionLocked() {
        int selectedPackPosition = packsAdapter.findSelectedPosition();
        if (selectedPackPosition < 0) {
            return false;
        }
        StickerPackModel stickerPackModel = (StickerPackModel) packsAdapter.getPacks().get(selectedPackPosition);
        if (stickerPackModel == null) {
            return false;
        }
        switch (DBContract.StickerPack.toStickerPlan(stickerPackModel.getPlan())) {
            case Subscription:
                boolean subscribed = Preferences.getBooleanRes(
                        R.string.pref_sticker_market_valid_subscription, true);
                return !subscribed;
            default:
                return false;
        }
    }

    /**
     * Inner class, so each event also holds a reference to this fragment; subscribers read the
     * sticker through getModel.
     */
    public class AddStickerEvent {
        private StickerModel model;

        AddStickerEvent(StickerModel model) {
            this.model = model;
        }

        public StickerModel getModel() {
            return model;
        }
    }

    @Override
    public void onStickerClick(StickerModel model) {
        if (isSubscriptionLocked()) {
            return;
        }
        if(Board.getInstance().canAddMoreLayers()) {
            // Posts a copy of the model so later edits on the board do not change the sticker held
            // by the adapter.
            EventBus.getDefault().post(new AddStickerEvent(new StickerModel(model)));
        } else {
            Toast.makeText(getContext(), getString(R.string.toast_can_not_add_more_logos), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_list, container, false);

        unbinder = ButterKnife.bind(this, view);
        // Created before the adapters because both take it to load their images.
        glideManager = Glide.with(this);

        packsRecyclerView.setHasFixedSize(true);
        setupPacksList();

        stickersRecyclerView.setHasFixedSize(true);
        setupStickersList();

        // Must exist before onResume calls loadStickerPacks, which adds to it.
        subscriptions = new CompositeSubscription();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound here rather than in onDestroyView, and pending loads are cancelled in
        // the same step.
        unbinder.unbind();
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so packs added in the sticker market show up on return.
        loadStickerPacks();
    }

    @OnClick(R.id.sticker_market_text_view)
    public void onStickerMarketClick() {
        Intent intent = new Intent(getContext(), StickerMarketActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPackClick(StickerPackModel model) {
        // Replaces the grid contents with the tapped pack's stickers; the subscription lock is
        // checked only when a sticker is tapped.
        stickersAdapter.setStickers(model.getStickers());
    }
}
