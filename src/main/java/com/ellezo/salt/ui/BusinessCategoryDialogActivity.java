/*
 * Shows BusinessCategoryDialogFragment as a non-cancelable dialog over a titleless activity and
 * serves as that fragment's listener. The fragment's onCancel calls onBackPressed, which sets
 * RESULT_OK before the activity finishes. The caller therefore gets RESULT_OK whether the user
 * chose a category or left through "not a business" or back.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.Window;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.GA;

/**
 * Activity where the user is displayed a list of business categories
 */
public class BusinessCategoryDialogActivity extends FragmentActivity implements BusinessCategoryDialogFragment.BusinessCategoryFragmentListener {

    Context context;
    DialogFragment dialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_business_category);
        this.context = this;
        GA.trackEvent(GA.Event.ScreenBusinessCategory);
        showCategoryDialog();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // receives it.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    private void showCategoryDialog(){
        dialogFragment = BusinessCategoryDialogFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "dialog_tag_business_category");
        // Once the fragment is non-cancelable, back and outside touches do not dismiss the dialog
        // on their own. The fragment's key listener handles back and calls onCancel instead.
        dialogFragment.setCancelable(false);
    }

    @Override
    public void onCancel() {
        onBackPressed();
    }
}
