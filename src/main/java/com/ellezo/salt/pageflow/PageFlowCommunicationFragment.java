/*
 * Collects the work email, work phone, mobile phone and LinkedIn fields of the flow. onViewCreated
 * configures the fields and observes the activity-scoped view model, filling them from its info.
 * Submitting, with the continue button or Done on the LinkedIn field, validates the email, hides
 * the keyboard, writes all four values to the view model and asks the host to go to Company. Typed
 * text is saved in onSaveInstanceState and put back in onViewStateRestored. restoredOver marks the
 * model value present at restore time, so the observer's redelivery of it does not overwrite the
 * restored text.
 */
package com.ellezo.salt.pageflow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ellezo.salt.R;
import com.ellezo.salt.databinding.FragmentPageFlowCommunicationBinding;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.BigActionButton;

public class PageFlowCommunicationFragment extends Fragment {

    private FragmentPageFlowCommunicationBinding binding;

    private PageFlowInterface listener;

    private PageFlowViewModel viewModel;

    private PageFlowEditText emailField;

    private PageFlowEditText workPhoneField;

    private PageFlowEditText mobilePhoneField;

    private PageFlowEditText linkedinField;

    private BigActionButton continueButton;

    /**
     * Compared by reference in onModelChanged and cleared on the first delivery, so it can
     * suppress at most one refill.
     */
    private PageFlowObj restoredOver;

    private void fillFields(PageFlowObj obj) {
        emailField.setText(obj.getWorkEmail());
        workPhoneField.setText(obj.getWorkPhone());
        mobilePhoneField.setText(obj.getMobilePhone());
        linkedinField.setText(obj.getLinkedin());
    }

    private void bindViews() {
        emailField = binding.emailInput;
        workPhoneField = binding.workPhoneInput;
        mobilePhoneField = binding.mobilePhoneInput;
        linkedinField = binding.linkedinInput;
        continueButton = binding.continueBtn;
    }

    private void setupFields() {
        emailField.setType(PageFlowEditText.Type.Email);
        emailField.setImeAction(PageFlowEditText.ImeAction.Next);
        emailField.setTitle(R.string.page_flow_communication_email);
        emailField.setListener(new PageFlowEditText.PageFlowEditTextListener() {
            @Override
            public void onTextChanged(String newText) {
                // Typing clears any earlier email error straight away.
                emailField.setError(null);
            }

            @Override
            public void onDone() {

            }
        });

        workPhoneField.setType(PageFlowEditText.Type.Phone);
        workPhoneField.setImeAction(PageFlowEditText.ImeAction.Next);
        workPhoneField.setTitle(R.string.page_flow_communication_work_phone);

        mobilePhoneField.setType(PageFlowEditText.Type.Phone);
        mobilePhoneField.setImeAction(PageFlowEditText.ImeAction.Next);
        mobilePhoneField.setTitle(R.string.page_flow_communication_mobile_phone);

        linkedinField.setType(PageFlowEditText.Type.Website);
        // Only this last field ends with Done, and its onDone submits the form like the continue
        // button.
        linkedinField.setImeAction(PageFlowEditText.ImeAction.Done);
        linkedinField.setTitle(R.string.page_flow_communication_linkedin);
        linkedinField.setListener(new PageFlowEditText.PageFlowEditTextListener() {
            @Override
            public void onTextChanged(String newText) {

            }

            @Override
            public void onDone() {
                submit();
            }
        });

        continueButton.setTitle(R.string.general_continue);
        continueButton.setListener(this::submit);
    }

    private boolean validateEmail() {
        String error = null;

        if (!Utils.isValidEmail(emailField.getText())) {
            error = getString(R.string.general_invalid_email_address);
        }

        emailField.setError(error);

        // Reads the error state back after setting it; an invalid or empty email leaves an error
        // and returns false.
        return !emailField.hasError();
    }

    private void onModelChanged(PageFlowObj pageFlowObj) {
        // The observer starts delivering only once the view is started, which is after
        // onViewStateRestored. Its first delivery after a restore is therefore the same object
        // saved in restoredOver.
        boolean redelivered = pageFlowObj == restoredOver;
        restoredOver = null;
        if (redelivered) {
            return;
        }
        fillFields(pageFlowObj);
    }

    public static PageFlowCommunicationFragment newInstance() {
        return new PageFlowCommunicationFragment();
    }

    private void submit() {
        if (!validateEmail()) {
            return;
        }

        // Validation runs first, so the email error is shown even when the rest of submit is
        // skipped.
        if (Utils.isFragmentNotReady(this)) {
            return;
        }

        Utils.hideKeyboard(getContext(), linkedinField);

        // All four texts go to the view model before navigating, so the next step sees the updated
        // info.
        viewModel.updateContactInfo(emailField.getText(), workPhoneField.getText(), mobilePhoneField.getText(), linkedinField.getText());
        listener.navigateTo(PageFlowScreen.Company);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PageFlowInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement PageFlowInterface");
        }
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentPageFlowCommunicationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onViewStateRestored.
        outState.putString("extra_field_email", emailField.getText());
        outState.putString("extra_field_work_phone", workPhoneField.getText());
        outState.putString("extra_field_mobile_phone", mobilePhoneField.getText());
        outState.putString("extra_field_linkedin", linkedinField.getText());
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupFields();

        viewModel = new ViewModelProvider(getActivity()).get(PageFlowViewModel.class);
        // Refills all four fields on every model change, replacing what is typed, except for
        // the redelivery of the value present when saved texts were restored. Tying the
        // observer to the view lifecycle ends it together with the view.
        viewModel.getInfo().observe(getViewLifecycleOwner(), pageFlowObj -> {
            onModelChanged(pageFlowObj);
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Null on first creation; restoredOver then stays null and the first model delivery fills
        // the fields.
        if (savedInstanceState == null) {
            return;
        }

        // Recorded before the fields are overwritten, so onModelChanged can recognise the
        // redelivered value.
        restoredOver = viewModel.getInfo().getValue();
        emailField.setText(savedInstanceState.getString("extra_field_email"));
        workPhoneField.setText(savedInstanceState.getString("extra_field_work_phone"));
        mobilePhoneField.setText(savedInstanceState.getString("extra_field_mobile_phone"));
        linkedinField.setText(savedInstanceState.getString("extra_field_linkedin"));
    }
}
