/*
 * One form that edits name, contact and company details together. On continue, it writes all nine
 * values through updateAllFields and moves on to ProfilePic. Normally the fields are filled from
 * view-model emissions. After a recreation, onViewStateRestored puts back the text saved in the
 * bundle and records the view model's current object in restoredOver. onPageFlowUpdated then skips
 * that same object when LiveData redelivers it, so unsaved typing is not overwritten by the stored
 * values.
 */
package com.ellezo.salt.pageflow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ellezo.salt.R;
import com.ellezo.salt.databinding.FragmentPageFlowScanInfoBinding;
import com.ellezo.salt.widget.BigActionButton;

public class PageFlowScanInfoFragment extends Fragment {

  private PageFlowInterface flowListener;
  private PageFlowViewModel viewModel;
  private FragmentPageFlowScanInfoBinding binding;
  /**
   * Holds the object the view model had when the saved state was restored. It is compared by
   * reference and stays null except between a restore and the next emission.
   */
  private PageFlowObj restoredOver;

  private PageFlowEditText firstNameField;
  private PageFlowEditText lastNameField;
  private PageFlowEditText emailField;
  private PageFlowEditText workPhoneField;
  private PageFlowEditText mobilePhoneField;
  private PageFlowEditText linkedinField;
  private PageFlowEditText companyField;
  private PageFlowEditText jobTitleField;
  private PageFlowEditText websiteField;
  private BigActionButton continueButton;

  private void bindViews() {
    firstNameField = binding.flowScanInfoFirstName;
    lastNameField = binding.flowScanInfoLastName;
    emailField = binding.flowScanInfoEmail;
    workPhoneField = binding.flowScanInfoWorkPhone;
    mobilePhoneField = binding.flowScanInfoMobilePhone;
    linkedinField = binding.flowScanInfoLinkedin;
    companyField = binding.flowScanInfoCompanyName;
    jobTitleField = binding.flowScanInfoJobTitle;
    websiteField = binding.flowScanInfoWebsite;
    continueButton = binding.flowScanInfoContinueBtn;
  }

  /**
   * The IME action is Done on last name, mobile phone and website, and Next on every other field.
   */
  private void setupFields() {
    firstNameField.setType(PageFlowEditText.Type.Text);
    firstNameField.setImeAction(PageFlowEditText.ImeAction.Next);
    firstNameField.setTitle(R.string.page_flow_name_first);

    lastNameField.setType(PageFlowEditText.Type.Text);
    lastNameField.setImeAction(PageFlowEditText.ImeAction.Done);
    lastNameField.setTitle(R.string.page_flow_name_last);

    emailField.setType(PageFlowEditText.Type.Email);
    emailField.setImeAction(PageFlowEditText.ImeAction.Next);
    emailField.setTitle(R.string.page_flow_communication_email);

    workPhoneField.setType(PageFlowEditText.Type.Phone);
    workPhoneField.setImeAction(PageFlowEditText.ImeAction.Next);
    workPhoneField.setTitle(R.string.page_flow_communication_work_phone);

    mobilePhoneField.setType(PageFlowEditText.Type.Phone);
    mobilePhoneField.setImeAction(PageFlowEditText.ImeAction.Done);
    mobilePhoneField.setTitle(R.string.page_flow_communication_mobile_phone);

    linkedinField.setType(PageFlowEditText.Type.Text);
    linkedinField.setImeAction(PageFlowEditText.ImeAction.Next);
    linkedinField.setTitle(R.string.page_flow_communication_linkedin);

    companyField.setType(PageFlowEditText.Type.Text);
    companyField.setImeAction(PageFlowEditText.ImeAction.Next);
    companyField.setTitle(R.string.page_flow_company_name);

    jobTitleField.setType(PageFlowEditText.Type.Text);
    jobTitleField.setImeAction(PageFlowEditText.ImeAction.Next);
    jobTitleField.setTitle(R.string.page_flow_company_job_title);

    websiteField.setType(PageFlowEditText.Type.Text);
    websiteField.setImeAction(PageFlowEditText.ImeAction.Done);
    websiteField.setTitle(R.string.page_flow_company_website);

    continueButton.setTitle(R.string.general_continue);
    continueButton.setListener(this::saveAndContinue);
  }

  /**
   * Runs on emissions from the view model, replacing the field text with the stored values.
   */
  private void fillFields(PageFlowObj info) {
    firstNameField.setText(info.getFirstName());
    lastNameField.setText(info.getLastName());
    emailField.setText(info.getWorkEmail());
    workPhoneField.setText(info.getWorkPhone());
    mobilePhoneField.setText(info.getMobilePhone());
    linkedinField.setText(info.getLinkedin());
    companyField.setText(info.getCompanyName());
    jobTitleField.setText(info.getJobTitle());
    websiteField.setText(info.getCompanyWebsite());
  }

  /**
   * onViewStateRestored runs before the view lifecycle reaches STARTED, so the first emission
   * after a restore is normally the object it captured. Example: the user types "Ann" without
   * saving and rotates the screen; the bundle puts "Ann" back, LiveData redelivers the stored
   * object, the references match, and filling is skipped. The marker is cleared on that first
   * emission. The view model emits copies, so every later real update is a new object and fills
   * the fields.
   */
  private void onPageFlowUpdated(PageFlowObj info) {
    boolean redelivered = info == restoredOver;
    restoredOver = null;
    if (redelivered) {
      return;
    }
    fillFields(info);
  }

  public static PageFlowScanInfoFragment newInstance() {
    return new PageFlowScanInfoFragment();
  }

  /**
   * Bundle keys for the unsaved field text, one key per field.
   */
  private static final String EXTRA_FIELD_FIRST_NAME = "extra_field_first_name";
  private static final String EXTRA_FIELD_LAST_NAME = "extra_field_last_name";
  private static final String EXTRA_FIELD_EMAIL = "extra_field_email";
  private static final String EXTRA_FIELD_WORK_PHONE = "extra_field_work_phone";
  private static final String EXTRA_FIELD_MOBILE_PHONE = "extra_field_mobile_phone";
  private static final String EXTRA_FIELD_LINKEDIN = "extra_field_linkedin";
  private static final String EXTRA_FIELD_COMPANY = "extra_field_company";
  private static final String EXTRA_FIELD_JOB_TITLE = "extra_field_job_title";
  private static final String EXTRA_FIELD_WEBSITE = "extra_field_website";

  /**
   * When nothing changed, updateAllFields returns without emitting. Otherwise it clears the
   * config, saves, and emits, which refills the fields with the same text. Navigation happens in
   * both cases.
   */
  private void saveAndContinue() {
    viewModel.updateAllFields(
      firstNameField.getText(),
      lastNameField.getText(),
      emailField.getText(),
      workPhoneField.getText(),
      mobilePhoneField.getText(),
      linkedinField.getText(),
      companyField.getText(),
      jobTitleField.getText(),
      websiteField.getText()
    );
    flowListener.navigateTo(PageFlowScreen.ProfilePic);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      flowListener = (PageFlowInterface) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(getActivity().toString() + " must implement PageFlowInterface");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentPageFlowScanInfoBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    binding = null;
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(EXTRA_FIELD_FIRST_NAME, firstNameField.getText());
    outState.putString(EXTRA_FIELD_LAST_NAME, lastNameField.getText());
    outState.putString(EXTRA_FIELD_EMAIL, emailField.getText());
    outState.putString(EXTRA_FIELD_WORK_PHONE, workPhoneField.getText());
    outState.putString(EXTRA_FIELD_MOBILE_PHONE, mobilePhoneField.getText());
    outState.putString(EXTRA_FIELD_LINKEDIN, linkedinField.getText());
    outState.putString(EXTRA_FIELD_COMPANY, companyField.getText());
    outState.putString(EXTRA_FIELD_JOB_TITLE, jobTitleField.getText());
    outState.putString(EXTRA_FIELD_WEBSITE, websiteField.getText());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bindViews();
    setupFields();

    viewModel = new ViewModelProvider(getActivity()).get(PageFlowViewModel.class);
    viewModel.getInfo().observe(getViewLifecycleOwner(), this::onPageFlowUpdated);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // A null bundle means a first creation: restoredOver stays null, so the first emission fills
    // the fields.
    if (savedInstanceState == null) {
      return;
    }
    // Captured before the fields are overwritten, so onPageFlowUpdated can recognise the stored
    // value when LiveData redelivers it.
    restoredOver = viewModel.getInfo().getValue();
    firstNameField.setText(savedInstanceState.getString(EXTRA_FIELD_FIRST_NAME));
    lastNameField.setText(savedInstanceState.getString(EXTRA_FIELD_LAST_NAME));
    emailField.setText(savedInstanceState.getString(EXTRA_FIELD_EMAIL));
    workPhoneField.setText(savedInstanceState.getString(EXTRA_FIELD_WORK_PHONE));
    mobilePhoneField.setText(savedInstanceState.getString(EXTRA_FIELD_MOBILE_PHONE));
    linkedinField.setText(savedInstanceState.getString(EXTRA_FIELD_LINKEDIN));
    companyField.setText(savedInstanceState.getString(EXTRA_FIELD_COMPANY));
    jobTitleField.setText(savedInstanceState.getString(EXTRA_FIELD_JOB_TITLE));
    websiteField.setText(savedInstanceState.getString(EXTRA_FIELD_WEBSITE));
  }
}
