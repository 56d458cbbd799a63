/*
 * Runs the app's main editing screen: a board fragment in the centre, a sliding-up panel below it
 * whose ViewPager pages through image, logo and (with a valid subscription flag) sticker lists, a
 * bottom tab strip, and a navigation drawer. Tab taps, list picks, EventBus events and
 * ObserversCenter notifications all end in a few helpers that clear the board selection, pick a
 * pager page and move the panel between HIDDEN, ANCHORED and EXPANDED. Incoming intents are routed
 * by action: shared images or videos go onto the board, view links can redeem reward credits, and
 * push extras can open the subscription promo. Drawer picks only store a pending Message, which
 * the handler runs once the drawer has finished closing. onCreate must bind views and create the
 * subscription set before handleIntent runs, and onDestroy undoes the observer registrations,
 * subscriptions, delayed task and billing connection.
 */
package com.ellezo.salt.ui;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ellezo.salt.R;
import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.billing.BillingManager;
import com.ellezo.salt.classes.DrawerActionItem;
import com.ellezo.salt.classes.Error;
import com.ellezo.salt.classes.Globals;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.compat.Constants;
import com.ellezo.salt.pageflow.PageFlowPromoActivity;
import com.ellezo.salt.utils.AppObserver;
import com.ellezo.salt.utils.CreditManager;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.EmailUtil;
import com.ellezo.salt.utils.LogoOperations;
import com.ellezo.salt.utils.OnboardManager;
import com.ellezo.salt.utils.PromotionUtils;
import com.ellezo.salt.utils.SubsExpManager;
import com.ellezo.salt.utils.TaskController;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.SlidingPanelHandle;
import com.ellezo.salt.widget.bottomTabStrip.BottomTabStrip;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Serves as the listener for six callback interfaces at once (image list, panel handle, observer
 * center, tab strip, board and drawer adapter), so most user actions from child views and
 * fragments arrive as method calls on this one object.
 */
public class MainActivity extends BaseActivity implements ImageListFragment.ImageListFragmentListener, SlidingPanelHandle.SlidingPanelHandleListener, ObserversCenter.ObserversCenterDelegate, BottomTabStrip.BottomTabStripListener, BoardFragment.BoardFragmentListener, DrawerListAdapter.DrawerListAdapterListener {

    @BindView(R.id.bottom_tab_strip)
    BottomTabStrip bottomTabStrip;

    @BindView(R.id.layers_categories_vp)
    ViewPager categoriesViewPager;

    @BindView(R.id.image_load_check_view)
    ImageView imageCheckView;

    /**
     * Starts at 2 pages and is raised to 3 by the pager adapter's constructor when the sticker
     * subscription flag is set; being static, a raise to 3 stays in effect for later instances of
     * this activity in the same process.
     */
    private static int pageCount = 2;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingLayout;

    @BindView(R.id.sliding_panel_handle)
    SlidingPanelHandle panelHandle;

    /**
     * Action bar titles set when the drawer settles closed (defaultTitle) or open (drawerTitle);
     * both are a single space here.
     */
    private CharSequence defaultTitle = " ";
    private CharSequence drawerTitle = " ";

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Set after a shared image or video is placed on the board, so the delayed auto-anchor in
     * setupPanels skips that one time instead of sliding the panel up over the new content; the
     * delayed task resets it to false.
     */
    private boolean suppressAnchor = false;

    private BoardFragment boardFragment;

    /**
     * Set when the user was sent to the store's subscription management page; onResume then
     * queries purchases once and clears it.
     */
    private boolean needsBillingRefresh;
    private BillingManager billingManager;

    /**
     * Holds the Rx subscriptions for reward redemption and shared-image copying; created in
     * onCreate and unsubscribed in onDestroy so callbacks stop after the activity is gone.
     */
    private CompositeSubscription subscriptions;
    /**
     * Created once the panel handle is first laid out; cancelling it in onDestroy makes the
     * delayed anchor task return without touching the panel.
     */
    private CancellationTokenSource cancellationSource;

    /**
     * Drawer action waiting for the drawer to close; a second pick before closing replaces the
     * first, so only the last pick runs.
     */
    private Message pendingMessage;
    /**
     * Bundle from an EVENT_CLOSE notification that arrived while the activity was not resumed;
     * onResume applies it once and clears it.
     */
    private Bundle pendingExtras;
    private Unbinder unbinder;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread
     * building the activity, the main thread, and its cases run on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 307:
                    openSubscriptionLink();
                    break;
                case 302:
                    sendFeedbackEmail();

                    break;
                case 311:
                    openFacebookPage();
                    break;

                case 312:
                    openInstagramPage();
                    break;

                case 304:
                    shareApp();
                    break;
                case 305:
                    openAbout();
                    break;

                case 308:
                    Utils.openLogoMaker(MainActivity.this);
                    break;

                case 309:
                    Utils.launchSecondAppOrOpenStore(MainActivity.this);
                    break;

                case 310:
                    // Code 310 expects msg.obj to be an Error.Internal; only the three cases below
                    // show a toast, and any other error value shows nothing.
                    Error.Internal error = (Error.Internal) msg.obj;
                    switch (error) {
                        case NO_DATA_CONNECTION:
                            Toast.makeText(getApplicationContext(), getString(R.string.error_no_data_connection), Toast.LENGTH_LONG).show();
                            break;
                        case CANNOT_START_CAMERA:
                            Toast.makeText(getApplicationContext(), getString(R.string.error_camera_not_open), Toast.LENGTH_LONG).show();
                            break;
                        case TRY_SHARE_FRAME_WITHOUT_LINK:
                            Toast.makeText(getApplicationContext(), getString(R.string.error_user_tried_to_share_frame_without_link_id), Toast.LENGTH_LONG).show();
                            break;
                    }
                    break;
                case 306:
                    showFollowUs();
                    break;
                case 301:
                    openFaq();
                    break;
            }

        }
    };

    /* Activity Lifecycle */

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the @BindView fields; until this runs they are null, so setupPanels and every
        // panel helper must come after it.
        super.onCreate(savedInstanceState);

        //BUTTERKNIFE
        unbinder = ButterKnife.bind(this);

        Globals.updateFromActivity(this);

        // Startup tasks and the anonymous login run before the terms check, so they happen even
        // when the user is redirected to the intro screen.
        TaskController.getInstance().runStartupTasks(getIntent());
        SaltAccount.loginAnonymously();

        // Without agreement to the terms the activity hands off to IntroActivity and returns,
        // skipping all setup; onDestroy still runs later, which is why it null-checks
        // subscriptions, the cancellation source and the billing manager.
        if (!Preferences.getBooleanRes(R.string.pref_user_agreed_to_terms_of_service, false)) {

            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;

        }

        Timber.d("User has agreed to terms");

        // The board fragment is added only on a fresh start; after a recreation the fragment
        // manager restores it and the field stays null until onResume finds it by tag.
        if (savedInstanceState == null) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            //Get Board fragment to add to activity
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            boardFragment = BoardFragment.newInstance();
            // The tag is the class's simple name, the same key onResume uses with
            // findFragmentByTag.
            fragmentTransaction.replace(R.id.main_content, boardFragment, BoardFragment.class.getSimpleName());
            fragmentTransaction.commit();

        }

        // Panels are set up before promotions are checked and before intents are handled, since
        // shared media and category selection drive the panel and pager set up here.
        setupPanels();
        setupActionBarTitle();
        setupDrawer();
        checkPromotions();

        // Must exist before handleIntent below, because the send and view handlers add their Rx
        // subscriptions to it.
        this.subscriptions = new CompositeSubscription();

        // Besides the dialogs, this creates the billing manager that onResume and onDestroy use.
        showOnboardingDialogs();
        handleIntent(getIntent());

        // Each of these six registrations is matched by a removal in onDestroy, so this activity
        // stops receiving onNotify calls once destroyed.
        ObserversCenter.getInstance().addObserver(this, ObserversCenter.EVENT_DELETE);
        ObserversCenter.getInstance().addObserver(this, ObserversCenter.EVENT_UPDATE);
        ObserversCenter.getInstance().addObserver(this, ObserversCenter.EVENT_PERMISSION);
        ObserversCenter.getInstance().addObserver(this, ObserversCenter.EVENT_MESSAGE_CLICKED);
        ObserversCenter.getInstance().addObserver(this, ObserversCenter.EVENT_CLOSE);
        ObserversCenter.getInstance().addObserver(this, ObserversCenter.EVENT_COUNT);

    }

    /**
     * Supplies the category fragments for the panel's ViewPager; the page count is decided once
     * when the adapter is built in setupPanels.
     */
    private class LayersCategoriesPagerAdapter extends FragmentStatePagerAdapter {

        private LayersCategoriesPagerAdapter(FragmentManager fm) {
            super(fm);

            // The subscription flag is read only here, so a subscription granted while this screen
            // is open does not add the sticker page until a new adapter is created.
            boolean subsEnabled = Preferences.getBooleanRes(R.string.pref_sticker_market_valid_subscription, false);
            if (subsEnabled) {
                MainActivity.pageCount = 3;
            }
        }

        @Override
        public int getCount() {
            return MainActivity.pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 2 is reachable only when pageCount is 3; any position outside 0 to 2 yields
            // null.
            switch (position) {

                case 0:
                    return ImageListFragment.newInstance();
                case 1:
                    return LogoListFragment.newInstance();

                case 2:
                    return StickerListFragment.newInstance();
            }
            return null;
        }

    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close an open drawer, else clear a board selection,
        // else lower an open panel, and only then fall through to the default (leaving the
        // screen).
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else if (hasBoardOverlay()) {
            dismissBoardSelection();
        } else if (slidingLayout != null) {

            switch (slidingLayout.getPanelState()) {

                // From HIDDEN or COLLAPSED back leaves the screen; from ANCHORED or EXPANDED it
                // hides the panel; in any other state, such as DRAGGING, the press is consumed and
                // nothing happens.
                case HIDDEN:
                case COLLAPSED:
                    super.onBackPressed();
                    break;
                case ANCHORED:
                case EXPANDED:
                    setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
                    break;
            }

        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the drawer toggle redo its indicator for the new configuration, such as after a
        // rotation handled in place.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors setup: observer removals match the six registrations in onCreate, then
        // views are unbound, Rx work is unsubscribed, the delayed anchor task is cancelled and the
        // billing connection is closed.
        super.onDestroy();
        ObserversCenter.getInstance().removeObserver(this, ObserversCenter.EVENT_DELETE);
        ObserversCenter.getInstance().removeObserver(this, ObserversCenter.EVENT_UPDATE);
        ObserversCenter.getInstance().removeObserver(this, ObserversCenter.EVENT_PERMISSION);
        ObserversCenter.getInstance().removeObserver(this, ObserversCenter.EVENT_MESSAGE_CLICKED);
        ObserversCenter.getInstance().removeObserver(this, ObserversCenter.EVENT_CLOSE);
        ObserversCenter.getInstance().removeObserver(this, ObserversCenter.EVENT_COUNT);

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

        if (cancellationSource != null) {
            cancellationSource.cancel();
        }


        if (billingManager != null) {
            billingManager.endConnection();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is routed through handleIntent first, and then given to the task controller
        // for deep-link checks.
        handleIntent(intent);
        TaskController.getInstance().checkDeepLink(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets first refusal so the home button opens or closes the drawer
        // before any other menu handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the menu is shown but this activity adds
        // nothing to it.
        return true;
    }

    @Override
    protected void onPause() {
        // EventBus registration is tied to the resumed state (registered in onResume), so the
        // @Subscribe handlers only fire while the screen is in front.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synchronises the drawer indicator with the drawer's restored open or closed state after
        // onCreate has finished.
        drawerToggle.syncState();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs after resume has completed, so the texture probe and the credit dialog happen with
        // the fragment manager resumed and able to show dialogs.
        updateMaxImageViewPixels();
        showCreditReceived();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // The field is null after a recreation, because onCreate only creates the fragment when
        // savedInstanceState is null; the restored instance is looked up by its tag and reattached
        // to the main container.
        if (boardFragment == null) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            //Get Board fragment to add to activity
            boardFragment = (BoardFragment) fragmentManager.findFragmentByTag(BoardFragment.class.getSimpleName());
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_content, boardFragment, BoardFragment.class.getSimpleName());
            fragmentTransaction.commit();

        }


        // One-shot refresh after returning from the subscription management page; the flag is
        // cleared so later resumes do not query again.
        if (needsBillingRefresh && billingManager != null) {
            billingManager.queryAllPurchases();
            needsBillingRefresh = false;
        }

        // Applies notification extras that arrived while the activity was paused, then clears them
        // so they are handled once.
        if (pendingExtras != null) {
            handleIntentExtras(pendingExtras);
            pendingExtras = null;
        }

        // Refreshes the grow button on every resume so it reflects changes made while another
        // screen was in front.
        bottomTabStrip.updateGrowButton();
    }

     /* Actions */

    @Override
    public void onHandleClicked() {

        // The handle cycles the panel HIDDEN to ANCHORED to EXPANDED and back to HIDDEN; taps in
        // COLLAPSED or DRAGGING do nothing.
        switch (slidingLayout.getPanelState()) {

            case HIDDEN:
                setSlidingPanel(SlidingUpPanelLayout.PanelState.ANCHORED);
                break;
            case ANCHORED:
                setSlidingPanel(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            case EXPANDED:
                setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

        }
    }


    @Override
    public void onImageSelected(Uri selectedImageUri) {
        // Picking an image puts it on the board and lowers the panel; with no board fragment the
        // pick is ignored and the panel stays as it was.
        if (boardFragment != null) {
            boardFragment.addImage(selectedImageUri);
            setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    @Override
    public void onVideoSelected(Uri selectedImageUri) {
        if (boardFragment != null) {
            boardFragment.addVideo(selectedImageUri);
            setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

     /* Events */

    @Subscribe
    public void onAddLogoEvent(LogoListFragment.AddLogoEvent event) {
        // Adding a logo or sticker from the panel lists hides the panel so the board is visible;
        // both handlers only fire while the activity is registered with EventBus.
        setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Subscribe
    public void onAddLogoEvent(StickerListFragment.AddStickerEvent event) {
        setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public void onActionSelected(DrawerActionItem.DrawerItemAction action) {
        // Each drawer action only stores a pending message here; the work runs in onDrawerClosed
        // after the closeDrawer call below has finished animating.
        switch (action) {

            case MenuAbout:
                requestAboutMessage();
                break;
            case MenuFollowUsInstagram:
                requestInstagramMessage();
                break;
            case MenuFollowUsFb:
                requestFacebookMessage();
                break;
            case MenuGetLogoMaker:
                requestLogoMakerMessage();
                break;
            case MenuGetPosterMaker:
                requestPosterMakerMessage();
                break;
            case MenuSubscription:
                requestSubscriptionMessage();
                break;
            case MenuFeedback:
                requestFeedbackMessage();
                break;
            case MenuShareApp:
                requestShareMessage();
                break;

        }

        // Closing the drawer is what eventually sends the pending message, so an action picked
        // without this close would not run until the drawer closed some other way.
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public void onNotify(int eventId, Object... arg) {

        // Notifications that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }

        // EVENT_DELETE opens the logo maker promo, EVENT_UPDATE the poster maker promo,
        // EVENT_PERMISSION switches the panel to the logo page, EVENT_MESSAGE_CLICKED may open a
        // link, EVENT_CLOSE applies extras and EVENT_COUNT refreshes the grow button.
        if (eventId == ObserversCenter.EVENT_DELETE) {
            openLogoMakerPromo();
        } else if (eventId == ObserversCenter.EVENT_UPDATE) {
            openPosterMakerPromo();
        } else if (eventId == ObserversCenter.EVENT_PERMISSION) {
            selectCategory(1);
        } else if (eventId == ObserversCenter.EVENT_MESSAGE_CLICKED) {
            handleOpenLinkAction((Bundle) arg[0]);
        } else if (eventId == ObserversCenter.EVENT_CLOSE) {

            // When resumed the extras are applied at once; otherwise they are kept in
            // pendingExtras, replacing any earlier pending bundle, until onResume.
            if (isActivityResumed()) {
                handleIntentExtras((Bundle) arg[0]);
                pendingExtras = null;
            } else {
                pendingExtras = (Bundle) arg[0];
            }

        } else if (eventId == ObserversCenter.EVENT_COUNT) {
            bottomTabStrip.updateGrowButton();
        }

    }

    /* Listeners */

    @Override
    public void onSelectionCleared() {
        // Clearing the board selection or preparing an export both lower the panel and clear any
        // board selection.
        dismissPanelsAndBoard();
    }

    @Override
    public void onPrepareForExport() {
        dismissPanelsAndBoard();
    }

    @Override
    public void onPhotosSelected() {

        // The photos tab acts as a toggle: if the panel is already showing the image page it is
        // hidden; otherwise the pager moves to page 0 and the panel anchors when it was hidden or
        // collapsed.
        if (hasBoardOverlay()) {
            dismissBoardSelection();
        }

        if (isPanelVisible() && isCategorySelected(0)) {
            hideSlidingPanel();
        } else {
            selectCategory(0);
        }

        // The add-photo tutorial is shown whenever OnboardManager says it is due, whether the tap
        // opened or closed the panel.
        OnboardManager.Type type = OnboardManager.Type.AddPhoto;
        if (OnboardManager.shouldShowOnboarding(type)) {
            showVideoTutorial(type);
        }

    }

    @Override
    public void onTextSelected() {
        if (hasBoardOverlay()) {
            dismissBoardSelection();
        }

        if (isPanelVisible()) {
            hideSlidingPanel();
        }

        // Text is added only while the activity is still alive and the board fragment exists; the
        // panel is hidden first so the new text is visible.
        if (!Utils.isActivityGone(this) && boardFragment != null) {
            boardFragment.addText();
        }

        OnboardManager.Type type = OnboardManager.Type.AddText;
        if (OnboardManager.shouldShowOnboarding(type)) {
            showVideoTutorial(type);
        }

    }

    @Override
    public void onLogosSelected() {
        if (hasBoardOverlay()) {
            dismissBoardSelection();
        }

        // Same toggle as onPhotosSelected, applied to the logo page at index 1.
        if (isPanelVisible() && isCategorySelected(1)) {
            hideSlidingPanel();
        } else {
            selectCategory(1);
        }

        OnboardManager.Type type = OnboardManager.Type.AddLogo;
        if (OnboardManager.shouldShowOnboarding(type)) {
            showVideoTutorial(type);
        }
    }

    @Override
    public void onRatioSelected() {
        if (isPanelVisible()) {
            hideSlidingPanel();
        }
        // The board selection is cleared on every ratio tap, not only when hasBoardOverlay reports
        // one.
        dismissBoardSelection();

        if (!Utils.isActivityGone(this) && boardFragment != null) {
            boardFragment.toggleRatioView();
        }
    }

    @Override
    public void onGrowSelected() {
        // Without the linked app installed the grow tab opens the page-flow promo; with it, the
        // feed screen opens.
        if (!PromotionUtils.isLinkAppInstalled(this)) {
            openPageFlowPromo();
        } else {
            Intent intent = new Intent(this, RssActivity.class);
            startActivity(intent);
        }
    }

    /* Notifications */

    private void scheduleRateUsPrompt() {

        // The rate-us screen is started half a second later on the main thread; showRateUs then
        // skips it if the activity is finishing by then.
        Runnable rateUsPromptRunnable = new Runnable() {
            @Override
            public void run() {
                showRateUs();
            }
        };

        Utils.runOnMainThreadDelayed(rateUsPromptRunnable, 500);

    }

    /* Gui Helpers */

    private void selectCategory(int categoryIndex) {

        if (categoriesViewPager != null) {

            // Animates the pager to the page, then anchors the panel only from HIDDEN or
            // COLLAPSED, so an already expanded or anchored panel keeps its height.
            categoriesViewPager.setCurrentItem(categoryIndex, true);

            if (slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)) {

                setSlidingPanel(SlidingUpPanelLayout.PanelState.ANCHORED);

            }

        }

    }

    private void showCreditReceived() {

        // Pending credits are added to the balance and then cleared, so a later resume finds zero
        // and does not add or announce them again.
        int credits = CreditManager.getPendingCredits();
        if (credits > 0) {

            CreditManager.addCredits(credits);

            CreditManager.clearPendingCredits();

            CreditReceivedFragment creditReceivedFragment = CreditReceivedFragment.newInstance(credits);
            creditReceivedFragment.show(getSupportFragmentManager(), creditReceivedFragment.getTag());

        }

    }

    /**
     * Decides the largest image size used for the board: a one-time probe on first run, a stored
     * value afterwards.
     */
    private void updateMaxImageViewPixels() {

        //Check if can do a test load of 4096x4096
        boolean val = Preferences.getBooleanRes(R.string.pref_should_do_large_bitmap_load_check, true);

        // The flag defaults to true, so the probe runs on the first launch and the finally block
        // turns it off, making it a one-time check whether the probe succeeds or fails.
        if (val) {

            //Function to check the max image view pixels for this device.
            Preferences.putIntRes(R.string.pref_max_image_view_pixels, 4096);
            Globals.setMaxTextureSize(4096);

            try {

                // 0 is the value of View.VISIBLE, so the check view is shown while it holds the
                // large bitmap.
                imageCheckView.setVisibility(0);
                Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.big_image_4096x4096_blue);
                imageCheckView.setImageBitmap(bitmap2);

                // Copying into a fresh ARGB_8888 bitmap forces a second full-size allocation and a
                // draw; at 4096 by 4096 pixels and 4 bytes per pixel that copy is 67,108,864
                // bytes, which is what can raise the OutOfMemoryError caught below.
                Bitmap lalala = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(lalala);
                Paint paint = new Paint();
                canvas.drawBitmap(bitmap2, new Matrix(), paint);

            } catch (Exception | OutOfMemoryError e) {

                // Any exception or out-of-memory error during the probe stores 2048 and applies it at once.
                Timber.e(e, "setGlobalMaxImageViewPixels failed on size %d", System.currentTimeMillis());
                Globals.setMaxTextureSize(2048);
                Preferences.putIntRes(R.string.pref_max_image_view_pixels, 2048);

            } finally {

                // Runs on both success and failure, so the check view is hidden again and the
                // probe is never repeated.
                imageCheckView.setVisibility(View.GONE);
                Preferences.putBooleanRes(R.string.pref_should_do_large_bitmap_load_check, false);
            }


        } else {

            // Later launches use the stored result, falling back to 2048 if nothing was stored.
            Globals.setMaxTextureSize(Preferences.getIntRes(R.string.pref_max_image_view_pixels, 2048));

        }

        Timber.d("setGlobalMaxImageViewPixels max image view pixel size %d", Globals.maxTextureSize);

    }

    private void setSlidingPanel(SlidingUpPanelLayout.PanelState state) {

        // Only calls setPanelState when the state would change, so repeated requests for the
        // current state do not restart a panel animation.
        if (slidingLayout != null && slidingLayout.getPanelState() != state) {
            slidingLayout.setPanelState(state);
        }

    }

    private void openSubscriptionPromo() {
        Intent intent = new Intent(this, SubsPromoActivity.class);
        // The configure type travels as its enum ordinal, so SubsPromoActivity must read it back
        // against the same enum order.
        intent.putExtra("extra_configure_type", SubsPromoActivity.ConfigureType.Normal.ordinal());
        // Uses a shared-element scene transition only where the Constants flag allows it;
        // otherwise it starts the activity with no options.
        if (Constants.SCENE_TRANSITIONS_SUPPORTED) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void showVideoTutorial(OnboardManager.Type videoType) {
        Intent tutorialIntent = new Intent(this, VideoTutorialDialogActivity.class);
        // The tutorial type is sent as its ordinal; VideoTutorialDialogActivity has to map it back
        // with the same OnboardManager.Type order.
        tutorialIntent.putExtra("video_type", videoType.ordinal());
        startActivity(tutorialIntent);
    }

    private void openPageFlowPromo() {
        Intent intent = new Intent(this, PageFlowPromoActivity.class);
        startActivity(intent);
    }

    private void dismissBoardSelection() {

        // Guarded so a call arriving after the activity is gone, or before the board fragment is
        // known, does nothing.
        if (!Utils.isActivityGone(this) && boardFragment != null) {
            boardFragment.clearSelection();
        }

    }

    private void dismissPanelsAndBoard() {
        // Shared by the selection-cleared and export callbacks: clear any board selection, then
        // hide the panel if it is showing.
        if (hasBoardOverlay()) {
            dismissBoardSelection();
        }

        if (isPanelVisible()) {
            hideSlidingPanel();
        }
    }

    private void handleOpenLinkAction(Bundle messageDataExtras) {

        // Only messages whose action is open_link (any case) are handled; for example, with both
        // URLs present and the logo maker package not installed, the poster maker URL is opened.
        if (messageDataExtras != null && messageDataExtras.containsKey("action") && "open_link".equalsIgnoreCase(messageDataExtras.getString("action"))) {
            String logoMakerUrl = messageDataExtras.getString("logo_maker", null);
            String posterMakerUrl = messageDataExtras.getString("poster_maker", null);
            // The logo maker link is opened only when that package is installed; otherwise the
            // poster link is used if present, and with neither URL only a debug log is written.
            if (!TextUtils.isEmpty(logoMakerUrl) && Utils.isPackageInstalled(this, Definitions.logoMakerPackage)) {
                Utils.openDynamicLink(this, logoMakerUrl);
            } else if (!TextUtils.isEmpty(posterMakerUrl)) {
                Utils.openDynamicLink(this, posterMakerUrl);
            } else {
                Timber.d("Did not get any action url in message data, did you forget to set the Urls?");
            }
        }

    }

    private void hideSlidingPanel() {
        // Guards on HIDDEN here and setSlidingPanel checks again, so calls on an already hidden or
        // missing panel do nothing.
        if (slidingLayout != null && slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    private void showOnboardingDialogs() {

        // App upgrade work runs before any dialog is shown.
        TaskController.getInstance().upgradeAppOperations();

        // The preference defaults to true, so the freemium dialog appears only when the value has
        // been stored explicitly as false.
        boolean newCreditSystemDialog = Preferences.getBooleanRes(R.string.pref_user_saw_new_credit_system_message, true);

        if (!newCreditSystemDialog) {
            FreemiumMessageFragment dialog = FreemiumMessageFragment.newInstance();
            dialog.show(getSupportFragmentManager(), FreemiumMessageFragment.class.getSimpleName());
        }

        // Terms agreement defaults to false, so an unset preference counts as not agreed.
        boolean termsValidation = Preferences.getBooleanRes(R.string.pref_user_agreed_to_terms_of_service, false);

        if (!termsValidation) {
            ConfirmTermsFragment confirmTermsFragment = ConfirmTermsFragment.newInstance();
            confirmTermsFragment.show(getSupportFragmentManager(), ConfirmTermsFragment.class.getSimpleName());
        }

        // The billing manager lives as long as the activity: onResume uses it to refresh purchases
        // and onDestroy ends its connection.
        billingManager = new BillingManager(this, null, true, true);

    }

    private void redeemRewardCredits(final String rewardId) {

        // Reward credits are refused outright while a subscription is active; the user gets a
        // toast and no request is made.
        if (SubsExpManager.getInstance().isActiveSubscription()) {
            Timber.d("Cannot give user rewarded credits because of active subscription");
            Toast.makeText(this, getString(R.string.error_rewarded_link_credits_user_has_subscription), Toast.LENGTH_LONG).show();
            return;
        }

        // The reward lookup runs on the io scheduler and reports back on the main thread; adding
        // it to subscriptions cancels the callback if the activity is destroyed first.
        Observable<Integer> creditsRewardObservable = SaltAccount.getCreditRewardById(rewardId);
        subscriptions.add(creditsRewardObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppObserver<Integer>() {

            @Override
            public void onNext(Integer credits) {

                // A positive amount is added as pending credits and shown at once through
                // showCreditReceived, which moves them into the balance; zero or less means the
                // reward was already redeemed.
                if (credits > 0) {

                    CreditManager.addPendingCredits(credits);
                    showCreditReceived();

                } else {

                    Timber.d("Rewarded credits were already redeemed for: %s", rewardId);
                    Toast.makeText(MainActivity.this, getString(R.string.error_rewarded_link_credits_already_redeemed), Toast.LENGTH_SHORT).show();
                }

            }


            @Override
            public void onError(Throwable error) {
                Timber.e(error, "Getting rewarded credits failed");
                Toast.makeText(MainActivity.this, getString(R.string.error_getting_rewarded_link_credits_from_server), Toast.LENGTH_SHORT).show();
            }

        }));

    }

    private void handleSendIntent(Intent intent) {

        if ("image/jpeg".equalsIgnoreCase(intent.getType()) || "image/*".equalsIgnoreCase(intent.getType())) {

            if (intent.hasExtra(Intent.EXTRA_STREAM)) {

                Uri selectedImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                Timber.d("handleActionSend Received Image Uri is: %s", (selectedImageUri == null) ? "NULL" : selectedImageUri.toString());

                if (selectedImageUri == null) {
                    return;
                }

                // The shared image is copied to the local cache on the io scheduler before it is
                // placed on the board, and the result comes back on the main thread.
                Observable<Uri> imageCopyObservable = LogoOperations.copyToLocalCache(this, selectedImageUri);
                subscriptions.add(imageCopyObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppObserver<Uri>() {

                    @Override
                    public void onNext(Uri imageUri) {

                        if (imageUri == null) {
                            Toast.makeText(MainActivity.this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                        } else {
                            onImageSelected(imageUri);
                            setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
                            // Suppresses the one delayed auto-anchor so the panel does not slide
                            // up over the freshly added image.
                            suppressAnchor = true;
                        }

                    }

                    @Override
                    public void onError(Throwable error) {
                        Timber.e(error, "Failed to copy received image to local cache");
                        Toast.makeText(MainActivity.this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                    }

                }));


            }

        }

        // Any video/ subtype is accepted, and the video URI goes straight to the board without
        // being copied to the cache.
        if (intent.getType() != null && intent.getType().startsWith("video/")) {

            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                Uri selectedImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                Timber.d("handleActionSend Received Video Uri is: %s", (selectedImageUri != null) ? selectedImageUri.toString() : "NULL");

                if (selectedImageUri != null) {
                    onVideoSelected(selectedImageUri);
                    setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
                    suppressAnchor = true;
                }

            }
        }

    }

    /**
     * Handles links whose path is exactly two segments, action then credit (any case); for example
     * a link with path /action/credit and query reward=abc redeems reward abc, while an empty or
     * missing reward does nothing.
     */
    private void handleViewIntent(Intent intent) {
        Uri targetUrl = intent.getData();
        if (targetUrl != null) {

            List<String> segments = targetUrl.getPathSegments();
            if (segments != null && segments.size() == 2) {

                String action = "action";
                String credit = "credit";
                String rewardIdentifier = "reward";

                if (action.equalsIgnoreCase(segments.get(0)) && credit.equalsIgnoreCase(segments.get(1))) {

                    String rewardId = targetUrl.getQueryParameter(rewardIdentifier);
                    Timber.d("handleActionView rewardId is: %s", rewardId);

                    if (!TextUtils.isEmpty(rewardId)) {
                        redeemRewardCredits(rewardId);
                    }

                }

            }

        }

    }

    private void handleIntent(Intent intent) {

        if (intent != null) {
            Timber.d("handleIntentExtras intent: %s", intent.toString());
            Timber.d("handleIntentExtras getAction: %s", intent.getAction());
            Timber.d("handleIntentExtras getData: %s", intent.getData());
            Timber.d("handleIntentExtras getType: %s", intent.getType());
        }

        // An intent replayed from the recent-apps list is ignored, so a share or reward link is
        // not handled a second time.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            //Launched from history, i.e. recent applications.
            return;
        }

        // Routing order: SEND adds shared media, VIEW handles credit links, and only other intents
        // have their extras checked for push messages.
        if (Intent.ACTION_SEND.equalsIgnoreCase(intent.getAction())) {
            handleSendIntent(intent);
            return;
        }

        if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            handleViewIntent(intent);
            return;
        }

        if (intent.getExtras() != null) {
            handleIntentExtras(intent.getExtras());
        }

    }

    private void handlePushMessage(Bundle bundle) {
        // A promotion notification names the screen it opens.
        if ("subs_screen".equals(bundle.getString("action_show"))) {
            Intent intent = new Intent(this, SubsPromoActivity.class);
            // The promo's configure type comes from SubsPromoActivity's promotion setting rather
            // than the Normal type used by openSubscriptionPromo.
            intent.putExtra("extra_configure_type", SubsPromoActivity.getPromotionConfigureType().ordinal());
            startActivity(intent);
        }
    }

    private void handleIntentExtras(Bundle bundle) {

        // Every extra is logged at debug level before the push keys are checked.
        for (String key : bundle.keySet()) {
            Timber.d("handleIntentExtrasWithoutAction Key: %s Value: %s", key, bundle.get(key));
        }

        // Check for FCM message extras
        if (bundle.containsKey("push_fcm")) {
            handlePushMessage(bundle);
        }

        // Check for Local message extras.
        if (bundle.containsKey("push_local")) { // Handle Local Push Messages as well.
            handlePushMessage(bundle);
        }

    }

    private void setupActionBarTitle() {
        // The title starts as defaultTitle; the drawer toggle switches between it and drawerTitle
        // as the drawer opens and closes.
        getSupportActionBar().setTitle(defaultTitle);
    }

    private void setupDrawer() {

        // The drawer views are looked up directly here rather than bound by ButterKnife, and
        // setupDrawer must run before anything touches drawerLayout or drawerToggle.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        List<DrawerActionItem> actions = createDrawerItems();

        // The header is added as a ListView header view, so it sits above the adapter's items; its
        // close button closes the drawer only when it is open.
        View headerView = getLayoutInflater().inflate(R.layout.drawer_header_item_x, null);
        ImageView closeMenuButton = headerView.findViewById(R.id.close_menu_btn);
        closeMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(drawerList)) {
                        drawerLayout.closeDrawer(drawerList);
                    }
                }
            }
        });
        drawerList.addHeaderView(headerView);

        // The adapter calls back into this activity through onActionSelected when an item is
        // tapped.
        final DrawerListAdapter adapter = new DrawerListAdapter(this, R.layout.drawer_list_item, actions, this);
        drawerList.setAdapter(adapter);

        // The toggle swaps the action bar title and, on close, sends the pending drawer message,
        // so menu actions start only after the drawer has fully closed.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                getSupportActionBar().setTitle(drawerTitle);
                supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely closed state; runs the pending menu action. */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setTitle(defaultTitle);
                supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()

                // The pending message is sent once and cleared, so reopening and closing the
                // drawer without a new pick does nothing.
                if (pendingMessage != null) {
                    handler.sendMessage(pendingMessage);
                    pendingMessage = null;
                }
            }

        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);

    }

    private ArrayList<DrawerActionItem> createDrawerItems() {

        // Items appear in a fixed order: feedback, Facebook, Instagram, share, about, then
        // subscription if enabled, then the maker items.
        ArrayList<DrawerActionItem> items = new ArrayList<DrawerActionItem>();

        items.add(new DrawerActionItem(getString(R.string.title_send_us_feedback), DrawerActionItem.DrawerItemAction.MenuFeedback, R.drawable.ic_main_menu_feedback));
        items.add(new DrawerActionItem(getString(R.string.title_follow_us_facebook), DrawerActionItem.DrawerItemAction.MenuFollowUsFb, R.drawable.ic_main_menu_follow_fb));
        items.add(new DrawerActionItem(getString(R.string.title_follow_us_instagram), DrawerActionItem.DrawerItemAction.MenuFollowUsInstagram, R.drawable.ic_main_menu_follow_instagram));
        items.add(new DrawerActionItem(getString(R.string.title_share_app), DrawerActionItem.DrawerItemAction.MenuShareApp, R.drawable.ic_main_menu_share));
        items.add(new DrawerActionItem(getString(R.string.title_about_app), DrawerActionItem.DrawerItemAction.MenuAbout, R.drawable.ic_main_menu_about));

        if (SubsExpManager.getInstance().isSubscriptionEnabled()) {

            items.add(new DrawerActionItem(getString(R.string.title_subscription), DrawerActionItem.DrawerItemAction.MenuSubscription, R.drawable.ic_crown_small_black));

        }

        // When neither maker is flagged, both items are shown

        boolean showLogoMaker = PromotionUtils.shouldShowLogoMaker(this);

        boolean showPosterMaker = PromotionUtils.shouldShowPosterMaker(this);

        // With exactly one flag set only that maker's item is added; for example showLogoMaker
        // true and showPosterMaker false adds only the logo item.
        if (showLogoMaker || showPosterMaker) {

            if (showLogoMaker) {
                items.add(new DrawerActionItem(getString(R.string.title_create_logo), DrawerActionItem.DrawerItemAction.MenuGetLogoMaker, R.drawable.ic_logo_maker_inverted));
            }
            if (showPosterMaker) {
                items.add(new DrawerActionItem(getString(R.string.title_create_poster), DrawerActionItem.DrawerItemAction.MenuGetPosterMaker, R.drawable.ic_poster_maker_inverted));
            }

        } else {
            items.add(new DrawerActionItem(getString(R.string.title_create_logo), DrawerActionItem.DrawerItemAction.MenuGetLogoMaker, R.drawable.ic_logo_maker_inverted));
            items.add(new DrawerActionItem(getString(R.string.title_create_poster), DrawerActionItem.DrawerItemAction.MenuGetPosterMaker, R.drawable.ic_poster_maker_inverted));
        }

        return items;
    }

    private void checkPromotions() {

        Intent intent = getIntent();
        Context context = this;

        // The page-flow promo takes priority; it is marked as shown before opening, and the
        // rate-us prompt is only considered when the promo is not due.
        if (PromotionUtils.shouldShowPageFlowPromo(intent, context)) {
            Preferences.putBooleanRes(R.string.pref_page_flow_shown_promotion, true);
            openPageFlowPromo();

        } else if (PromotionUtils.shouldShowRateUs()) {
            scheduleRateUsPrompt();
        }

    }


    private void setupPanels() {

        // Wires the tab strip, the category pager and the panel handle to this activity before the
        // panel is sized.
        bottomTabStrip.setListener(this);

        LayersCategoriesPagerAdapter pagerAdapter = new LayersCategoriesPagerAdapter(getSupportFragmentManager());
        categoriesViewPager.setAdapter(pagerAdapter);

        panelHandle.setSlidingPanelHandleListener(this);

        // Anchored, the panel rises to 30 percent of the sliding layout's height.
        slidingLayout.setAnchorPoint(0.30f);

        ViewTreeObserver viewTreeObserver = panelHandle.getViewTreeObserver();

        // Waits for the first layout pass so the handle's measured height is known; the listener
        // removes itself at once so the sizing and delayed anchor happen only once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                panelHandle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int panelHeight = panelHandle.getMeasuredHeight();
                // The panel's collapsed height is set to the handle's measured height, so a
                // collapsed panel shows just the handle.
                slidingLayout.setPanelHeight(panelHeight);

                cancellationSource = new CancellationTokenSource();

                // After 1300 ms on the UI thread the panel anchors itself if it is still hidden
                // and no shared media suppressed it; cancellation or a null layout makes the task
                // return early.
                Task.delay(1300, cancellationSource.getToken()).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) {

                        if (task.isCancelled() || slidingLayout == null) {
                            return null;
                        }

                        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN && !suppressAnchor) {
                            setSlidingPanel(SlidingUpPanelLayout.PanelState.ANCHORED);
                        }
                        // Cleared whether or not the anchor happened, so the suppression only ever
                        // covers this one delayed task.
                        suppressAnchor = false;

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            }

        });

        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                if (isFinishing() || slidingLayout == null) {
                    return;
                }

                // The pager's height follows the panel: anchored, it is the anchor share plus the
                // handle (for a 2000 px layout, 0.30 and a 120 px handle give 2000 × 0.30 + 120 =
                // 720); hidden, expanded and dragging use the full layout height.
                int slidingPanelHeight = slidingLayout.getMeasuredHeight();

                int newCategoriesViewPagerHeight = slidingPanelHeight;

                switch (slidingLayout.getPanelState()) {

                    case HIDDEN:
                    case EXPANDED:
                    case DRAGGING:
                        break;

                    case ANCHORED:
                        newCategoriesViewPagerHeight = Math.round(slidingPanelHeight * slidingLayout.getAnchorPoint() + panelHandle.getMeasuredHeight());
                        break;
                    // A collapsed panel is pushed on to HIDDEN and the pager is not resized; any
                    // other unlisted state also returns without resizing.
                    case COLLAPSED:
                        setSlidingPanel(SlidingUpPanelLayout.PanelState.HIDDEN);
                        return;
                    default:
                        return;
                }

                ViewGroup.LayoutParams params = categoriesViewPager.getLayoutParams();
                params.height = newCategoriesViewPagerHeight;
                categoriesViewPager.setLayoutParams(params);

            }
        });

    }

    private boolean isCategorySelected(int index) {
        // False when the pager is missing, so callers treat that as no page being selected.
        return (categoriesViewPager != null && categoriesViewPager.getCurrentItem() == index);
    }

    /**
     * Any state other than HIDDEN, including COLLAPSED and DRAGGING, counts as visible.
     */
    private boolean isPanelVisible() {
        return slidingLayout != null && slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    private boolean hasBoardOverlay() {
        // True only when the activity is alive, the board fragment exists and it reports a
        // selection.
        return !Utils.isActivityGone(this) && boardFragment != null && boardFragment.hasSelection();
    }

    /* Cached Drawer Menu Messages */

    private void requestAboutMessage() {
        // Each request only prepares a message from the handler and stores it; nothing runs until
        // onDrawerClosed sends it.
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = 305;
    }

    private void requestFacebookMessage() {
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = 311;
    }

    private void requestInstagramMessage() {
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = 312;
    }

    private void requestLogoMakerMessage() {
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = 308;
    }

    private void requestPosterMakerMessage() {
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = 309;
    }

    private void requestSubscriptionMessage() {
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = 307;
    }

    private void requestFeedbackMessage() {
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = 302;
    }

    private void requestShareMessage() {
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = 304;
    }

    /* Drawer Menu Actions */

    private void openSubscriptionLink() {

        if (SubsExpManager.getInstance().isSubscriptionEnabled()) {

            if (SubsExpManager.getInstance().isActiveSubscription()) {

                // The store link is formatted from the active subscription's SKU and the app's
                // package name.
                Uri uri = Uri.parse(getString(R.string.subs_link_google_play, SubsExpManager.getInstance().getActiveSubscriptionSku(), "com.ellezo.salt"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                //Try to browse to the website for managing subscriptions, we will refresh the next time the application becomes active
                boolean didNavigateToSubscription = Utils.startActivitySafely(this, intent);

                // The refresh flag is set only when the link actually opened; if no activity could
                // take it, a general error toast is shown.
                if (didNavigateToSubscription) {
                    needsBillingRefresh = true;
                } else {
                    Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_LONG).show();
                }

            } else {

                // Without an active subscription the promo screen opens; when subscriptions are
                // disabled entirely nothing happens.
                openSubscriptionPromo();

            }
        }

    }

    private void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        // Opened for a result with request code 4.
        startActivityForResult(intent, 4);
    }

    private void showFollowUs() {
        FollowUsFragment followUsFragment = FollowUsFragment.newInstance();
        followUsFragment.show(getSupportFragmentManager(), "dialog_tag_follow_us");
    }

    private void openFacebookPage() {

        // Does nothing once the activity is gone, so a late drawer message cannot start the page.
        if (Utils.isActivityGone(this)) {
            return;
        }

        Intent intent = Utils.createFacebookPageIntent(this);
        Utils.startActivitySafely(this, intent);

        // The visit preference is set after the start attempt whatever its outcome, because the
        // result of startActivitySafely is not checked.
        Preferences.putBooleanRes(R.string.pref_about_visit_facebook, true);

    }

    private void openInstagramPage() {

        if (Utils.isActivityGone(this)) {
            return;
        }

        Intent intent = Utils.createInstagramAppIntent(this);
        // As with Facebook, the Instagram visit preference is recorded without checking whether
        // the app or page actually opened.
        Utils.startActivitySafely(this, intent);
        Preferences.putBooleanRes(R.string.pref_about_visit_instagram, true);

    }

    private void openFaq() {
        Intent intent = new Intent(this, FaqActivity.class);
        // Opened for a result with request code 3.
        startActivityForResult(intent, 3);
    }

    private void showRateUs() {

        // Re-checked here because the prompt is started from a delayed runnable and the activity
        // may be finishing by then.
        if (!isFinishing()) {
            Intent intent = new Intent(this, RateUsNewActivity.class);
            startActivity(intent);
        }


    }

    private void sendFeedbackEmail() {

        // The feedback email intent is built and started on a new worker thread, with
        // FLAG_ACTIVITY_NEW_TASK on the chooser; any exception there is logged and the user sees
        // nothing.
        Thread thread = new Thread() {


            @Override
            public void run() {

                try {

                    Timber.d("userId: %s", SaltAccount.getCurrentUserId());

                    Intent emailIntent = EmailUtil.createFeedbackEmailIntent(MainActivity.this);
                    Intent chooseEmailIntent = Intent.createChooser(emailIntent, getString(R.string.action_send_email_with));
                    chooseEmailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooseEmailIntent);

                } catch (Exception e) {
                    Timber.e(e, "onSendFeedbackPressed");
                }

            }

        };

        thread.start();

    }

    private void shareApp() {
        // Sharing is handed entirely to Utils.shareApp with this activity as context.
        Utils.shareApp(this);
    }

    private void openLogoMakerPromo() {

        // The promo opens only while the activity is resumed; unlike EVENT_CLOSE extras, a
        // notification arriving in the background is dropped rather than kept for later.
        if (!isActivityResumed()) {
            return;
        }

        Intent intent = new Intent(this, PromoActivity.class);
        intent.putExtra("extra_screen_type", PromoActivity.ScreenType.LogoMaker.ordinal());
        startActivity(intent);

    }

    private void openPosterMakerPromo() {

        // Same resumed-only rule as the logo maker promo, opening PromoActivity with the
        // PosterMaker screen type ordinal.
        if (!isActivityResumed()) {
            return;
        }

        Intent intent = new Intent(this, PromoActivity.class);
        intent.putExtra("extra_screen_type", PromoActivity.ScreenType.PosterMaker.ordinal());
        startActivity(intent);

    }


}
