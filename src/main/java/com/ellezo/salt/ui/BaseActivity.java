package com.ellezo.salt.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ellezo.salt.R;

/**
 * Base class for activities with an optional toolbar that tracks the resumed state.
 */
public abstract class BaseActivity extends AppCompatActivity {

    //region indentation : local fields

    /**
     * The main toolbar.
     */
    private Toolbar toolbar;



    /**
     * Flag set if onResume is called and reset if onPause is called.
     */
    private boolean resumed = false;

    //endregion

    //region indentation : activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses supply the layout, and the toolbar lookups below depend on it.
        setContentView(this.getLayoutResId());

        toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_logo);


        // The toolbar is optional. Layouts that have one must also contain R.id.toolbar_logo, or
        // the title line throws.
        if(toolbar != null) {
            //set toolbar as action bar & clear title text
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar_title.setText(null);
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so isActivityResumed already reads false while pausing.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only after super.onResume has completed.
        resumed = true;
    }

    protected boolean isActivityResumed() {
        return resumed;
    }

    //endregion

    //region indentation : abstract functions

    /**
     * Gets the resource id of the layout.
     *
     * @return Layout resource id.
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    //endregion
}
