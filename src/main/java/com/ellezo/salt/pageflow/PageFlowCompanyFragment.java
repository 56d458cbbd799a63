/*
 * Collects the company name, job title and website on one screen of the page flow and stores them
 * in an activity-scoped PageFlowViewModel that the flow's other screens share. onViewCreated sets
 * up the three PageFlowEditText fields and observes the view model, whose info fills them.
 * onViewStateRestored puts back the texts saved in onSaveInstanceState and records the current
 * view-model value in restoredOver, so that value's next delivery does not overwrite them.
 * Submitting, from the website field's Done action or the continue button, writes the three texts
 * back to the view model and asks the host activity for the ProfilePic screen.
 */
package com.ellezo.salt.pageflow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ellezo.salt.R;
import com.ellezo.salt.databinding.FragmentPageFlowCompanyBinding;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.BigActionButton;

public class PageFlowCompanyFragment extends Fragment {
    private FragmentPageFlowCompanyBinding binding;
    private PageFlowInterface flowHost;
    private PageFlowViewModel viewModel;

    private PageFlowEditText companyName;
    private PageFlowEditText jobTitle;
    private PageFlowEditText website;
    private BigActionButton continueButton;

    /**
     * Holds the view-model value seen when saved texts were restored. It is compared by reference,
     * so only that same object is skipped on its next delivery, and it is cleared after any
     * delivery.
     */
    private PageFlowObj restoredOver;

    private void bindViews() {
        companyName = binding.nameInput;
        jobTitle = binding.jobTitleInput;
        website = binding.websiteInput;
        continueButton = binding.continueBtn;
    }

    /**
     * Company name and job title use Next to move focus on. The website field ends the form with
     * Done, which calls submit, so Done and the continue button take the same path.
     */
    private void setupFields() {
        companyName.setType(PageFlowEditText.Type.Text);
        companyName.setImeAction(PageFlowEditText.ImeAction.Next);
        companyName.setTitle(R.string.page_flow_company_name);

        jobTitle.setType(PageFlowEditText.Type.Text);
        jobTitle.setImeAction(PageFlowEditText.ImeAction.Next);
        jobTitle.setTitle(R.string.page_flow_company_job_title);

        website.setType(PageFlowEditText.Type.Website);
        website.setImeAction(PageFlowEditText.ImeAction.Done);
        website.setTitle(R.string.page_flow_company_website);
        website.setListener(new PageFlowEditText.PageFlowEditTextListener() {
            @Override
            public void onDone() {
                submit();
            }

            @Override
            public void onTextChanged(String text) {

            }
        });

        continueButton.setTitle(R.string.general_continue);
        continueButton.setListener(() -> submit());
    }

    private void onFlowObjLoaded(PageFlowObj info) {
        // This is also true when info and restoredOver are both null, so a null value never
        // reaches populateFields.
        boolean redelivered = info == restoredOver;
        // The field is cleared before the check so only the first delivery after a restore is
        // skipped; any later value set in the view model fills the fields again.
        restoredOver = null;
        if (redelivered) {
            return;
        }
        populateFields(info);
    }

    private void populateFields(PageFlowObj info) {
        companyName.setText(info.getCompanyName());
        jobTitle.setText(info.getJobTitle());
        website.setText(info.getCompanyWebsite());
    }

    public PageFlowCompanyFragment() {
    }

    public static PageFlowCompanyFragment newInstance() {
        PageFlowCompanyFragment fragment = new PageFlowCompanyFragment();
        return fragment;
    }

    private void submit() {
        if (Utils.isFragmentNotReady(this)) {
            return;
        }

        // The keyboard is hidden through the website field, the one whose Done action triggers
        // submit.
        Utils.hideKeyboard(getContext(), website);

        // The view model is updated before navigating so the next screen observes the new company
        // details.
        viewModel.updateCompanyInfo(companyName.getText(), jobTitle.getText(), website.getText());
        flowHost.navigateTo(PageFlowScreen.ProfilePic);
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
        binding = FragmentPageFlowCompanyBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself lives on.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onViewStateRestored.
        outState.putString("extra_field_company", companyName.getText());
        outState.putString("extra_field_job_title", jobTitle.getText());
        outState.putString("extra_field_website", website.getText());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //setup the edit texts
        bindViews();
        setupFields();

        //connect to the view model
        viewModel = new ViewModelProvider(getActivity()).get(PageFlowViewModel.class);
        // Observing with the view lifecycle stops delivery when the view is destroyed, so
        // onFlowObjLoaded only runs while the fields exist.
        viewModel.getInfo().observe(getViewLifecycleOwner(), info -> onFlowObjLoaded(info));
    }

    /**
     * A null bundle means a fresh start with nothing to restore. This runs after onViewCreated,
     * and LiveData only delivers once the view is started, so the value that the view model held
     * here is not applied over these restored texts.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        restoredOver = viewModel.getInfo().getValue();
        companyName.setText(savedInstanceState.getString("extra_field_company"));
        jobTitle.setText(savedInstanceState.getString("extra_field_job_title"));
        website.setText(savedInstanceState.getString("extra_field_website"));
    }
}
