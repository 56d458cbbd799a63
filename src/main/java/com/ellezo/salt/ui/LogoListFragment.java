/*
 * Shows the user's saved logos in a grid and turns taps into actions: adding a logo to the board
 * through an EventBus AddLogoEvent, deleting with undo, importing an image picked from another
 * app, or opening a logo maker. Every database step runs as a LogoOperations observable on the io
 * scheduler and delivers on the main thread. All of them are held in one CompositeSubscription
 * that onCreateView creates and onDestroy cancels. The list reloads on resume, on a
 * RefreshLogoListEvent while resumed, on a permission notice from ObserversCenter, after an
 * import, and after a purge of marked logos. Each load may auto-add the last used logo when the
 * board is empty.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.LogoListAdapter;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.events.RefreshLogoListEvent;
import com.ellezo.salt.mile.board.Board;
import com.ellezo.salt.mile.model.LogoModel;
import com.ellezo.salt.utils.AppObserver;
import com.ellezo.salt.utils.LogoOperations;
import com.ellezo.salt.utils.PromotionUtils;
import com.ellezo.salt.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Acts both as the list controller and as the listener for three sources: the adapter's click
 * callbacks, the delete dialog's undo and cancel callbacks, and the ObserversCenter delegate.
 */
public class LogoListFragment extends Fragment implements
        LogoListAdapter.OnLogoListItemClickListener,
        DeleteUndoDialogFragment.DeleteUndoDialogFragmentListener,
        ObserversCenter.ObserversCenterDelegate {

    public LogoListFragment() {
    }

    /**
     * Purges logos marked for deletion, and the integer it emits decides whether the list is
     * reloaded. Called from onCancelled.
     */
    private void checkLogoCount() {
        subscriptions.add(LogoOperations.deleteMarkedLogosObservable(getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoCountObserver()));
    }

    @NonNull
    private Observer logoCountObserver() {
        return new AppObserver<Integer>() {

            @Override
            public void onNext(Integer logoCount) {
                // A value of 0 or less skips the reload; any positive value, for example 2,
                // triggers exactly one re-query.
                if (logoCount > 0) {
                    reloadLogoList();
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error deleting logo");
            }
        };
    }

    @NonNull
    private Observer logoListObserver() {
        return new AppObserver<List<LogoModel>>() {

            @Override
            public void onNext(List<LogoModel> logos) {
                // Replaces the adapter's items wholesale and then tries the auto-select; a null
                // list leaves the current items in place.
                if (logos != null) {
                    adapter.setItems(logos);
                    autoSelectLastUsedLogo(logos);
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error loading logo list");
            }
        };
    }

    /**
     * A false result is reported with a long toast. Success changes nothing in the list, which is
     * only re-queried after onCancelled's purge.
     */
    @NonNull
    private Observer deleteLogoObserver() {
        return new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error deleting logo");
            }

            @Override
            public void onNext(Boolean ok) {
                if (!ok) {
                    Toast.makeText(getContext(),
                            getString(R.string.fragment_logo_list_could_not_delete_logo_text),
                            Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Used by loadLogoFromUri: true reloads the list so the imported logo appears, and false shows
     * a long toast.
     */
    @NonNull
    private Observer loadLogoObserver() {
        return new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error loading logo list");
            }

            @Override
            public void onNext(Boolean ok) {
                if (!ok) {
                    Toast.makeText(getContext(),
                            getString(R.string.fragment_logo_list_could_not_load_logo_text),
                            Toast.LENGTH_LONG).show();
                } else {
                    reloadLogoList();
                }
            }
        };
    }

    /**
     * Used for undo, where success needs no UI change; only errors are logged.
     */
    @NonNull
    private Observer silentDeleteObserver() {
        return new AppObserver<Boolean>() {

            @Override
            public void onNext(Boolean ok) {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error deleting logo");
            }
        };
    }

    private void loadLogoFromUri(Uri logoUri) {
        subscriptions.add(LogoOperations.saveNewLogoObservable(getContext(), logoUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadLogoObserver()));
    }

    /**
     * Queries all logos off the main thread. It needs subscriptions to exist, which holds from
     * onCreateView until onDestroy.
     */
    private void reloadLogoList() {
        subscriptions.add(LogoOperations.queryLogosObservable(getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoListObserver()));
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private LogoListAdapter adapter;

    private Unbinder unbinder;

    /**
     * Holds every pending operation so onDestroy can cancel them together; it is recreated in
     * onCreateView.
     */
    private CompositeSubscription subscriptions;

    public static LogoListFragment newInstance() {
        return new LogoListFragment();
    }

    /**
     * Runs after each successful load. It skips when the board already has a logo or text, ignores
     * a stored id of 0 or less (the default is 0), and otherwise clicks the first logo with that
     * id. Example: stored id 7 with list ids [3, 7] calls onLogoClicked for the second item;
     * stored id 9 finds no match and does nothing.
     */
    private void autoSelectLastUsedLogo(List<LogoModel> logos) {
        if (Board.getInstance().hasLogoOrText()) {
            return;
        }

        long lastUsedLogoId = Preferences.getLongRes(R.string.pref_last_used_logo_id, 0);
        if (lastUsedLogoId > 0) {
            for (LogoModel logoModel : logos) {
                if (lastUsedLogoId == logoModel.getPrimaryId()) {
                    onLogoClicked(logoModel);
                    return;
                }
            }
        }
    }

    private void setupRecyclerView() {
        // Glide.with(this) ties image requests to this fragment's lifecycle. The column count
        // comes from a resource, so it can differ by configuration.
        adapter = new LogoListAdapter(Glide.with(this), this);

        int columnCount = getResources().getInteger(R.integer.image_column_count);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateLogoClicked() {
        if (!Utils.isFragmentReady(this)) {
            return;
        }

        // The choice depends on which apps PromotionUtils reports as installed.
        // openLogoMakerWithCategory is used only when the poster maker is present and the logo
        // maker is absent.
        if (PromotionUtils.isPosterMakerInstalled(getContext()) && !PromotionUtils.isLogoMakerInstalled(getContext())) {
            Utils.openLogoMakerWithCategory(getActivity(), true);
        } else {
            Utils.openLogoMakerOrDialog(getActivity());
        }

    }

    @Override
    public void onDeleteClicked(LogoModel logo, int position) {
        if (!Utils.isFragmentReady(this)) {
            return;
        }

        // Records the row in the adapter so onUndo can later read its id through
        // getSelectedItemId.
        adapter.selectItem(position);

        DeleteUndoDialogFragment ft = DeleteUndoDialogFragment.newInstance();
        ft.setListener(this);
        ft.show(getChildFragmentManager(), DeleteUndoDialogFragment.class.getSimpleName());

        // Marks the logo instead of deleting it, so onUndo can reverse the mark and onCancelled
        // can purge it.
        subscriptions.add(LogoOperations.markLogoForDeletionObservable(getContext(), logo.getPrimaryId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteLogoObserver()));
    }

    @Override
    public void onCancelled() {
        checkLogoCount();
    }

    @Override
    public void onAddImageClicked() {
        if (!Utils.isFragmentReady(this)) {
            return;
        }

        // Asks any app that serves image content to return one. The result comes back to
        // onActivityResult under the same request code, 402.
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType("image/*");
        startActivityForResult(getContentIntent, 402);
    }

    @Override
    public void onLogoClicked(LogoModel logo) {
        if (!Utils.isFragmentReady(this)) {
            return;
        }

        // Posts a new LogoModel built from the clicked one, not the list's own instance. When the
        // board refuses more layers, only a short toast appears.
        if (Board.getInstance().canAddMoreLayers()) {
            EventBus.getDefault().post(new AddLogoEvent(new LogoModel(logo)));
        } else {
            Toast.makeText(getContext(),
                    getString(R.string.toast_can_not_add_more_logos),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNotify(int event, Object... data) {
        // Only EVENT_PERMISSION is acted on; it is the one event this fragment registers for.
        if (event == ObserversCenter.EVENT_PERMISSION) {
            reloadLogoList();
        }
    }

    @Override
    public void onUndo() {
        // Uses the row stored by onDeleteClicked; an id below 0 skips the call.
        long id = adapter.getSelectedItemId();
        if (id > -1) {
            subscriptions.add(LogoOperations.undoMarkLogoForDeletionObservable(getContext(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(silentDeleteObserver()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 402 with RESULT_OK. A cancelled pick does nothing, and a null
        // Intent shows a short toast.
        if (requestCode == 402 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                loadLogoFromUri(data.getData());
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_could_not_load_image), Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logo_list, container, false);

        unbinder = ButterKnife.bind(LogoListFragment.this, view);

        // Tells the RecyclerView that its own size does not depend on adapter changes, so item
        // updates need not re-measure it.
        mRecyclerView.setHasFixedSize(true);

        setupRecyclerView();

        // Cancels any work left from an earlier view before starting a fresh set, so old callbacks
        // cannot reach the new views.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();

        // Registered only after subscriptions exists, because onNotify calls reloadLogoList, which
        // adds to it.
        ObserversCenter.getInstance().addObserver(this, ObserversCenter.EVENT_PERMISSION);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ObserversCenter.getInstance().removeObserver(this, ObserversCenter.EVENT_PERMISSION);

        unbinder.unbind();

        // Cancelling here stops pending callbacks from touching the adapter and views after unbind
        // has cleared the RecyclerView field.
        subscriptions.unsubscribe();
    }

    /**
     * Delivered only between onResume and onPause, while the fragment is registered with the
     * default EventBus.
     */
    @Subscribe
    public void onEvent(RefreshLogoListEvent event) {
        reloadLogoList();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads before registering, so a list is requested on every return to the foreground
        // even if no refresh event arrived while paused.
        reloadLogoList();
        EventBus.getDefault().register(this);
    }

    /**
     * Event that carries the logo to add. Its constructor is package-private, so only code in this
     * package creates it, and onLogoClicked passes it a copy.
     */
    public static class AddLogoEvent {
        private LogoModel logo;

        AddLogoEvent(LogoModel logo) {
            this.logo = logo;
        }

        public LogoModel getLogo() {
            return logo;
        }
    }
}
