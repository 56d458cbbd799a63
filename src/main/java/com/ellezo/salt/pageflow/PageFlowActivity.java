/*
 * Runs a multi-step page-creation flow. navigateTo adds the Name, Communication, Company or
 * ScanInfo, ProfilePic and Preview fragments on the back stack in R.id.main_content. The activity
 * mirrors the visible step in currentScreen and a five-step line indicator. onBackPressed moves
 * currentScreen one step back before the fragment manager pops the top fragment. finishFlow sends
 * the info gathered in the shared PageFlowViewModel. On success it stores the card URL, sets a
 * preference flag and replaces the whole stack with the card-created screen, which that flag also
 * selects whenever the activity is created again. currentScreen and scanInfoVisited survive
 * recreation through the saved instance state.
 */
package com.ellezo.salt.pageflow;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.data.AppError;
import com.ellezo.salt.data.DataManager;
import com.ellezo.salt.databinding.ActivityPageFlowBinding;
import com.ellezo.salt.utils.DialogUtils;
import com.ellezo.salt.widget.LineIndicator;
import com.ellezo.salt.widget.RoundIconBtn;

public class PageFlowActivity extends AppCompatActivity implements PageFlowInterface {

    private ActivityPageFlowBinding binding;

    /**
     * Set only by showCardCreated and showNameScreen; fragments added by navigateTo are not
     * recorded here.
     */
    Fragment currentFragment;

    private RoundIconBtn iconButton;

    private LineIndicator progressIndicator;

    /**
     * Drives onBackPressed and restoreIndicator; it is saved in onSaveInstanceState and read back
     * in onCreate.
     */
    private PageFlowScreen currentScreen = PageFlowScreen.Name;

    /**
     * Set on entering ScanInfo and cleared on entering Communication. It decides whether back from
     * ProfilePic returns to ScanInfo or to Company.
     */
    private boolean scanInfoVisited;

    private PageFlowViewModel viewModel;

    private static final String STATE_CURRENT_SCREEN = "current_screen";

    private static final String STATE_SCAN_INFO_VISITED = "scan_info_visited";

    /**
     * Set when creation succeeds after the state was saved, because committing a fragment
     * transaction then throws IllegalStateException. onResumeFragments consumes it.
     */
    private boolean cardCreatedPending;

    private void submitUser() {
        setLoading(true);

        // First and last names are joined with a space and trimmed, so "Ana" with an empty last
        // name gives "Ana", and two empty names give "".
        final String fullName = (viewModel.getInfo().getValue().getFirstName() + " " + viewModel.getInfo().getValue().getLastName()).trim();

        DataManager.getInstance().createUserPage(viewModel.getInfo().getValue().getWorkEmail(),
                fullName,
                viewModel.getInfo().getValue().getConfig(),
                new DataManager.CreateUserPageListener() {
                    @Override
                    public void onFailure(AppError error) {
                        setLoading(false);
                        showError();
                    }

                    @Override
                    public void onSuccess(String url) {
                        setLoading(false);
                        viewModel.updateCardUrl(url);
                        // Written before any UI change, so a later recreation shows the
                        // card-created screen even if the pending transaction never ran here.
                        Preferences.putBooleanRes(R.string.pref_page_flow_card_created, true);
                        // After onSaveInstanceState the transaction is deferred to
                        // onResumeFragments instead of being committed now.
                        if (getSupportFragmentManager().isStateSaved()) {
                            cardCreatedPending = true;
                        } else {
                            showCardCreated(true);
                        }
                    }
                });
    }

    private void showError() {
        DialogUtils.showInfoDialog(this,
                R.string.error_general_title,
                R.string.error_general_try_again,
                null).show();
    }

    private void setLoading(boolean isLoading) {
        binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        progressIndicator = binding.lineIndicator;
        iconButton = binding.toolbarBtnBack;
    }

    private void showCardCreated(boolean addFragment) {
        progressIndicator.setVisibility(View.GONE);
        iconButton.setIconResource(R.drawable.ic_close_black);
        iconButton.setOnClickListener(this::onCloseClick);
        // On recreation the restored fragments are already in place, so only the toolbar and
        // indicator are reset.
        if (!addFragment) return;

        // Pops every back stack entry, including the first, so none of the flow fragments can be
        // returned to by back. The card-created fragment then replaces the container content.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        currentFragment = PageFlowCardCreatedFragment.newInstance();
        ft.replace(R.id.main_content, currentFragment, PageFlowCardCreatedFragment.class.getSimpleName());
        ft.commit();
    }

    private void showNameScreen(boolean addFragment) {
        // Five steps, matching progress values 0 to 4 used by navigateTo and restoreIndicator.
        progressIndicator.setCount(5);
        progressIndicator.setVisibility(View.VISIBLE);
        iconButton.setIconResource(R.drawable.ic_back_thin);
        iconButton.setOnClickListener(this::onBackClick);
        if (!addFragment) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        currentFragment = PageFlowNameFragment.newInstance();
        ft.replace(R.id.main_content, currentFragment, PageFlowNameFragment.class.getSimpleName());
        ft.commit();
    }

    private void onCloseClick(View view) {
        // Calls the superclass directly, skipping this class's step bookkeeping, since the
        // card-created screen has no step to go back to.
        super.onBackPressed();
    }

    /**
     * Company and ScanInfo are alternative third steps and share progress 2. Preview hides the
     * indicator with INVISIBLE, which keeps its layout space.
     */
    private void restoreIndicator() {
        switch (currentScreen) {
            case Name:
                progressIndicator.setProgress(0);
                break;
            case Communication:
                progressIndicator.setProgress(1);
                break;
            case Company:
            case ScanInfo:
                progressIndicator.setProgress(2);
                break;
            case ProfilePic:
                progressIndicator.setProgress(3);
                break;
            case Preview:
                progressIndicator.setProgress(4);
                progressIndicator.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void navigateTo(PageFlowScreen targetScreen) {
        // Each matching branch below sets this to the target, so currentScreen becomes
        // targetScreen whenever a fragment is chosen and stays unchanged otherwise.
        PageFlowScreen previousScreen = currentScreen;

        if (targetScreen == PageFlowScreen.ScanInfo) {
            scanInfoVisited = true;
        }

        if (targetScreen == PageFlowScreen.Communication) {
            scanInfoVisited = false;
        }

        Fragment targetFragment = null;
        String fragmentName = "";

        if (targetScreen == PageFlowScreen.Name) {
            progressIndicator.setProgress(0);
            progressIndicator.setVisibility(View.VISIBLE);
            targetFragment =  PageFlowNameFragment.newInstance();
            fragmentName = PageFlowNameFragment.class.getSimpleName();
            previousScreen = targetScreen;
        }

        if (targetScreen == PageFlowScreen.Communication) {
            progressIndicator.setProgress(1);
            progressIndicator.setVisibility(View.VISIBLE);
            targetFragment =  PageFlowCommunicationFragment.newInstance();
            fragmentName = PageFlowCommunicationFragment.class.getSimpleName();
            previousScreen = targetScreen;
        }

        if (targetScreen == PageFlowScreen.Company) {
            progressIndicator.setProgress(2);
            progressIndicator.setVisibility(View.VISIBLE);
            targetFragment =  PageFlowCompanyFragment.newInstance();
            fragmentName = PageFlowCompanyFragment.class.getSimpleName();
            previousScreen = targetScreen;
        }

        if (targetScreen == PageFlowScreen.ScanInfo) {
            progressIndicator.setProgress(2);
            progressIndicator.setVisibility(View.VISIBLE);
            targetFragment =  PageFlowScanInfoFragment.newInstance();
            fragmentName = PageFlowScanInfoFragment.class.getSimpleName();
            previousScreen = targetScreen;
        }

        if (targetScreen == PageFlowScreen.ProfilePic) {
            progressIndicator.setProgress(3);
            progressIndicator.setVisibility(View.VISIBLE);
            targetFragment =  PageFlowProfilePicFragment.newInstance();
            fragmentName = PageFlowProfilePicFragment.class.getSimpleName();
            previousScreen = targetScreen;
        }

        if (targetScreen == PageFlowScreen.Preview) {
            progressIndicator.setProgress(4);
            progressIndicator.setVisibility(View.INVISIBLE);
            targetFragment =  PageFlowPreviewFragment.newInstance();
            fragmentName = PageFlowPreviewFragment.class.getSimpleName();
            previousScreen = targetScreen;
        }

        // A target matched by no branch above leaves the stack and currentScreen as they are.
        if (targetFragment == null) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // add keeps the previous step's fragment beneath the new one. addToBackStack with the
        // fragment's name lets back pop exactly this step.
        ft.add(R.id.main_content, targetFragment, fragmentName);
        ft.addToBackStack(fragmentName);
        ft.commit();
        currentScreen = previousScreen;
    }

    @Override
    public void onBackPressed() {
        // Rewinds currentScreen and the indicator to the previous step before super pops the top
        // fragment. Name and any unlisted screen fall through unchanged, and super finishes the
        // activity once the back stack is empty.
        switch (currentScreen) {
            case Communication:
                progressIndicator.setProgress(0);
                progressIndicator.setVisibility(View.VISIBLE);
                currentScreen = PageFlowScreen.Name;
                break;

            case Company:
                progressIndicator.setProgress(1);
                progressIndicator.setVisibility(View.VISIBLE);
                currentScreen = PageFlowScreen.Communication;
                break;


            // Back from ScanInfo leads to Name, skipping Communication and Company.
            case ScanInfo:
                progressIndicator.setProgress(0);
                progressIndicator.setVisibility(View.VISIBLE);
                currentScreen = PageFlowScreen.Name;
                break;

            case ProfilePic:
                // Both paths show progress 2; only the screen recorded as current differs.
                if (scanInfoVisited) {
                    progressIndicator.setProgress(2);
                    progressIndicator.setVisibility(View.VISIBLE);
                    currentScreen = PageFlowScreen.ScanInfo;
                }
                else {
                    progressIndicator.setProgress(2);
                    progressIndicator.setVisibility(View.VISIBLE);
                    currentScreen = PageFlowScreen.Company;
                }
                break;


            case Preview:
                progressIndicator.setProgress(3);
                progressIndicator.setVisibility(View.VISIBLE);
                currentScreen = PageFlowScreen.ProfilePic;
                break;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPageFlowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        viewModel = new ViewModelProvider(this).get(PageFlowViewModel.class);

        // Written on every creation, including recreation.
        Preferences.putBooleanRes(R.string.pref_page_flow_creation_started, true);

        // On recreation the fragment manager restores the fragments itself, so only the toolbar
        // and indicator are set up again. Adding a fragment here would show a second copy.
        boolean addFragment = savedInstanceState == null;
        if (!addFragment) {
            // Restored before the screen choice below, because restoreIndicator reads
            // currentScreen.
            currentScreen = (PageFlowScreen) savedInstanceState.getSerializable(STATE_CURRENT_SCREEN);
            scanInfoVisited = savedInstanceState.getBoolean(STATE_SCAN_INFO_VISITED);
        }

        if (Preferences.getBooleanRes(R.string.pref_page_flow_card_created, false)) {
            showCardCreated(addFragment);
        }
        else {
            showNameScreen(addFragment);
            // Runs after showNameScreen, which resets the indicator count and visibility;
            // restoreIndicator then sets the saved step's progress and, for Preview, hides it
            // again.
            if (!addFragment) {
                restoreIndicator();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_CURRENT_SCREEN, currentScreen);
        outState.putBoolean(STATE_SCAN_INFO_VISITED, scanInfoVisited);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (cardCreatedPending) {
            // Cleared before showing, so a later resume does not rebuild the screen a second time.
            cardCreatedPending = false;
            showCardCreated(true);
        }
    }

    @Override
    public void finishFlow() {
        submitUser();
    }
}
