/*
 * Runs the name screen of the page flow, where the user either types a first and last name or
 * scans a business card to fill in the whole flow. With manual entry, submitting writes both names
 * to the activity-scoped PageFlowViewModel, and the host then moves to the Communication screen.
 * Scanning launches CardCaptureActivity through cardCaptureLauncher and compresses the returned
 * file. DataManager then parses that file as a card. From the parsed Lead the code picks one
 * email, two phones and a URL, writes every field to the view model and moves to ScanInfo. Saved
 * name texts are restored over the view model's next delivery, which restoredOver skips.
 */
package com.ellezo.salt.pageflow;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ellezo.salt.R;
import com.ellezo.salt.data.AppError;
import com.ellezo.salt.data.DataManager;
import com.ellezo.salt.data.DataUserAssets;
import com.ellezo.salt.data.leads.Lead;
import com.ellezo.salt.data.leads.LeadEmail;
import com.ellezo.salt.data.leads.LeadOrg;
import com.ellezo.salt.data.leads.LeadPhone;
import com.ellezo.salt.data.leads.LeadUrl;
import com.ellezo.salt.databinding.FragmentPageFlowNameBinding;
import com.ellezo.salt.utils.DialogUtils;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.BigActionButton;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

public class PageFlowNameFragment extends Fragment {
    private FragmentPageFlowNameBinding binding;
    private PageFlowInterface flowHost;

    private PageFlowViewModel viewModel;

    private PageFlowEditText firstNameField;
    private PageFlowEditText lastNameField;
    private BigActionButton continueButton;
    /**
     * View-model value present when saved texts were restored. Its next delivery, matched by
     * reference, is skipped so the restored names stay; a null value is skipped the same way.
     */
    private PageFlowObj restoredOver;
    private RelativeLayout manualEntryButton;
    private ImageView scanIcon;
    private RelativeLayout scanCardButton;
    private ProgressBar progressBar;

    /**
     * Length in milliseconds of each half of the scan icon pulse, so one grow-and-shrink cycle
     * takes 1000 ms.
     */
    private final long animationDuration = 500;

    /**
     * The pulse starts by growing. scaleXBy adds 0.2 to the current scale, for example 1.0 to 1.2.
     * When that ends, shrinkListener takes 0.2 back and hands over to growListener, so the two
     * keep alternating for as long as each animation ends.
     */
    private void startPulse() {
        scanIcon.animate()
                .scaleXBy(0.2f)
                .scaleYBy(0.2f)
                .setDuration(animationDuration)
                .setListener(shrinkListener);
    }

    /**
     * Runs after a shrink. Each listener starts the opposite step and names the other as its
     * successor.
     */
    private final Animator.AnimatorListener growListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            scanIcon.animate()
                    .scaleXBy(0.2f)
                    .scaleYBy(0.2f)
                    .setDuration(animationDuration)
                    .setListener(shrinkListener);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

    };

    private final Animator.AnimatorListener shrinkListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            scanIcon.animate()
                    .scaleXBy(-0.2f)
                    .scaleYBy(-0.2f)
                    .setDuration(animationDuration)
                    .setListener(growListener);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private void populateFields(PageFlowObj info) {
        firstNameField.setText(info.getFirstName());
        lastNameField.setText(info.getLastName());
        Timber.d("populateFields first and last %s %s", info.getFirstName(), info.getLastName());
    }

    private void bindViews() {
        firstNameField = binding.firstNameInput;
        lastNameField = binding.lastNameInput;
        continueButton = binding.continueBtn;
        manualEntryButton = binding.manualInputBtn;
        scanCardButton = binding.scanCardBtn;
        scanIcon = binding.scanCardBtnImage;
        progressBar = binding.progressBar;
    }

    private void setupListeners() {
        firstNameField.setType(PageFlowEditText.Type.Text);
        firstNameField.setImeAction(PageFlowEditText.ImeAction.Next);
        firstNameField.setTitle(R.string.page_flow_name_first);

        lastNameField.setType(PageFlowEditText.Type.Text);
        lastNameField.setImeAction(PageFlowEditText.ImeAction.Done);
        lastNameField.setTitle(R.string.page_flow_name_last);
        lastNameField.setListener(new PageFlowEditText.PageFlowEditTextListener() {
            @Override
            public void onDone() {
                submitName();
            }

            @Override
            public void onTextChanged(String text) {

            }
        });

        continueButton.setTitle(R.string.general_continue);
        continueButton.setListener(() -> submitName());

        scanCardButton.setOnClickListener(view -> onScanCardClick(view));
        manualEntryButton.setOnClickListener(view -> onManualEntryClick(view));
        startPulse();
    }

    /**
     * Prefers the first email whose type matches Work, ignoring case, even if its address is
     * empty. Failing that it returns the first non-empty address, and otherwise an empty string,
     * never null. For example, types home then work return the work address.
     */
    private String pickWorkEmail(Lead lead) {
        ArrayList<LeadEmail> emails = lead.getEmails();
        for (LeadEmail c : emails) {
            if (LeadEmail.EmailType.Work.getName().equalsIgnoreCase(c.getType())) {
                return c.getAddress();
            }
        }

        //no work emails, just pick first non-empty
        for (LeadEmail c : emails) {
            if (!TextUtils.isEmpty(c.getAddress())) {
                return c.getAddress();
            }
        }

        return "";
    }

    /**
     * Same order as pickWorkEmail but matching the Mobile type: a typed match first, then the
     * first non-empty number, else an empty string.
     */
    private String pickMobilePhone(Lead lead) {
        ArrayList<LeadPhone> phones = lead.getPhones();
        for (LeadPhone c : phones) {
            if (LeadPhone.PhoneType.Mobile.getName().equalsIgnoreCase(c.getType())) {
                return c.getNumber();
            }
        }

        for (LeadPhone c : phones) {
            if (!TextUtils.isEmpty(c.getNumber())) {
                return c.getNumber();
            }
        }

        return "";
    }

    /**
     * URLs have no type check here, so the first non-empty one wins, or an empty string if there
     * is none.
     */
    private String pickUrl(Lead lead) {
        ArrayList<LeadUrl> urls = lead.getUrls();
        for (LeadUrl u : urls) {
            if (!TextUtils.isEmpty(u.getUrl())) {
                return u.getUrl();
            }
        }

        return "";
    }

    /**
     * Mirrors pickMobilePhone with the Work type. Both methods fall back to the first non-empty
     * number, so a lead whose numbers match neither type gets the same number from both.
     */
    private String pickWorkPhone(Lead lead) {
        ArrayList<LeadPhone> phones = lead.getPhones();
        for (LeadPhone c : phones) {
            if (LeadPhone.PhoneType.Work.getName().equalsIgnoreCase(c.getType())) {
                return c.getNumber();
            }
        }

        //no work phones, just pick first non-empty
        for (LeadPhone c : phones) {
            if (!TextUtils.isEmpty(c.getNumber())) {
                return c.getNumber();
            }
        }

        return "";
    }

    private void onScanCardClick(View v) {
        launchCardCapture();
    }

    /**
     * Hides the input-method chooser and sets the name-entry title. Nothing in the view model
     * changes here.
     */
    private void onManualEntryClick(View v) {
        binding.inputMethodLayout.setVisibility(View.GONE);
        binding.titleText.setText(R.string.page_flow_name_title);
    }

    private void onFlowObjLoaded(PageFlowObj info) {
        boolean redelivered = info == restoredOver;
        restoredOver = null;
        if (redelivered) {
            return;
        }
        populateFields(info);
    }

    public static PageFlowNameFragment newInstance() {
        PageFlowNameFragment fragment = new PageFlowNameFragment();
        return fragment;
    }

    public PageFlowNameFragment() {
    }

    /**
     * Shared by the last name's Done action and the continue button. It returns early when
     * Utils.isFragmentNotReady reports the fragment not ready.
     */
    private void submitName() {
        if (Utils.isFragmentNotReady(this)) {
            return;
        }

        Utils.hideKeyboard(getContext(), lastNameField);

        // Names are stored before navigating so the next screen sees them.
        viewModel.updateName(firstNameField.getText(), lastNameField.getText());

        //move to the next
        flowHost.navigateTo(PageFlowScreen.Communication);
    }

    /**
     * The duplicate check handles the phone fallbacks. A lead with a single number of type home,
     * say 123, yields 123 as both work and mobile phone. Mobile then becomes null, so the number
     * is stored once, as the work phone.
     */
    private void applyScannedLead(Lead lead) {
        String workPhone = pickWorkPhone(lead);
        String mobilePhone = pickMobilePhone(lead);
        if (!TextUtils.isEmpty(workPhone) && workPhone.equalsIgnoreCase(mobilePhone)) {
            mobilePhone = null;
        }

        LeadOrg org = lead.getOrg();
        // The sixth argument is passed as null. The org supplies the company name and title, and
        // the pick methods supply the email, phones and website.
        viewModel.updateAllFields(lead.getFirstName(),
                lead.getLastName(),
                pickWorkEmail(lead),
                workPhone,
                mobilePhone,
                null,
                org.getName(),
                org.getTitle(),
                pickUrl(lead));
        // Loading is hidden only after the view model holds the scanned data.
        setLoading(false);

        //move to the display page
        flowHost.navigateTo(PageFlowScreen.ScanInfo);
    }

    /**
     * Runs with the progress bar already shown. Every exit either hands the file to the parser or
     * hides the bar and, if the fragment is still ready, shows an error dialog.
     */
    private void parseCardFile(File file) {
        //compress the file
        File compressedFile = DataManager.getInstance().compressImage(file, DataUserAssets.FileType.CardFront);
        // A null result means compression failed, and the uncompressed file is not sent to the
        // parser.
        if (compressedFile == null) {
            setLoading(false);
            if (Utils.isFragmentNotReady(this)) {
                return;
            }
            DialogUtils.showInfoDialog(getContext(),
                    R.string.error_general_title,
                    R.string.error_general_try_again,
                    null).show();
            return;
        }

        // The result arrives through the listener: failure shows the card-processing error dialog,
        // and success applies the lead.
        DataManager.getInstance().parseBusinessCard(compressedFile, new DataManager.BusinessCardParserListener() {
            @Override
            public void onFailure(AppError error) {
                Timber.d("Card OCR parser returned with an error");
                setLoading(false);
                if (Utils.isFragmentNotReady(PageFlowNameFragment.this)) {
                    return;
                }
                DialogUtils.showInfoDialog(getContext(),
                        R.string.error_general_title,
                        R.string.dialog_error_card_capture_process_msg,
                        null).show();
            }

            @Override
            public void onSuccess(Lead lead) {
                applyScannedLead(lead);
            }
        });
    }

    private void launchCardCapture() {
        // The front-side extra is set to true for the capture screen.
        Intent intent = new Intent(getContext(), CardCaptureActivity.class);
        intent.putExtra("extra_card_side_front", true);
        cardCaptureLauncher.launch(intent);
    }

    private void setLoading(boolean loading) {
        // GONE when not loading, so the bar takes no space.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //establish the host
        try {
            // The context here is the host activity. If it does not implement PageFlowInterface,
            // attaching fails with a ClassCastException that names the activity.
            flowHost = (PageFlowInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement PageFlowInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //setup the binding and root view
        binding = FragmentPageFlowNameBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releasing the binding lets the old view hierarchy be freed while the fragment instance
        // remains.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onViewStateRestored.
        outState.putString("extra_field_first_name", firstNameField.getText());
        outState.putString("extra_field_last_name", lastNameField.getText());
        Timber.d("onSaveInstanceState");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //setup the edit texts
        bindViews();
        setupListeners();

        //connect to the view model
        viewModel = new ViewModelProvider(getActivity()).get(PageFlowViewModel.class);
        // Tied to the view lifecycle, so deliveries stop once the view is destroyed.
        viewModel.getInfo().observe(getViewLifecycleOwner(), info -> onFlowObjLoaded(info));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        // Captured before the texts are set, so the observer's next delivery of this same object
        // is skipped instead of overwriting them.
        restoredOver = viewModel.getInfo().getValue();
        firstNameField.setText(savedInstanceState.getString("extra_field_first_name"));
        lastNameField.setText(savedInstanceState.getString("extra_field_last_name"));
        Timber.d("onViewStateRestored");
    }

    /**
     * Registered in a field initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires.
     */
    ActivityResultLauncher cardCaptureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled capture, missing data or a result without the extra ends here,
                    // before loading starts, so no progress bar is left showing.
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        return;
                    }

                    Intent resultData = result.getData();
                    if (resultData == null) {
                        return;
                    }

                    if (!resultData.hasExtra("extra_lead_json")) {
                        return;
                    }

                    setLoading(true);
                    // The value stored under this key is read as a File and passed to
                    // parseCardFile for compression and parsing.
                    parseCardFile((File) resultData.getSerializableExtra("extra_lead_json"));
                }
            });
}
