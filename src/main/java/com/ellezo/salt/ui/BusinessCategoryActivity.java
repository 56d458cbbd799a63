/*
 * Hosts the business category list. On a first start it puts a BusinessCategoryFragment into the
 * content layout, the home item in the action bar acts as back, and each creation logs a screen
 * event with GA.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.GA;

/**
 * Activity where the user is displayed the business categories list
 */
public class BusinessCategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_category);
        GA.trackEvent(GA.Event.ScreenBusinessCategory);

        // savedInstanceState is null only on a first creation. After a recreation the fragment
        // manager restores the fragment itself, so adding it again would stack a second copy over
        // the first.
        if (getIntent() != null && savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.content_layout, BusinessCategoryFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected;
        switch (item.getItemId()) {
            // The home (up) arrow runs the same path as the back key rather than navigating up to
            // a parent screen.
            case android.R.id.home:
                onBackPressed();
                selected = true;
                break;
            default:
                selected = super.onOptionsItemSelected(item);
        }

        return selected;
    }
}
