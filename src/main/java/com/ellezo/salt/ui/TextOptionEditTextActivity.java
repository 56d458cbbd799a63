/*
 * A full-screen editor for one text value. It fills the field from the "text" extra of the
 * launching intent. Done returns the edited text under the same extra with RESULT_OK. Close and
 * the toolbar's up arrow leave through onBackPressed without setting a result. Focus is requested
 * after every resume, and gaining focus asks the window to show the soft keyboard.
 */
package com.ellezo.salt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.Utils;

public class TextOptionEditTextActivity extends AppCompatActivity {

    /**
     * Kept from ButterKnife.bind so that onDestroy can release the bound views.
     */
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.text_options_edit_text)
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_text_options_edit);

        unbinder = ButterKnife.bind(this);

        setupToolbar();
        loadTextFromIntent(getIntent());
    }

    private void loadTextFromIntent(Intent data) {
        if (data.hasExtra("text")) {
            final String text = data.getStringExtra("text");
            // Missing or empty text leaves the field blank with the cursor in its default place.
            if (!TextUtils.isEmpty(text)) {
                editText.setText(text);
                // set cursor to end of text
                int position = text.length();
                editText.setSelection(position);
            }
        }

        // Shows the keyboard when the field gains focus, which onPostResume causes on each resume.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // An empty title leaves only the back arrow in the toolbar.
            actionBar.setTitle("");
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_thin);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        editText.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true displays the menu even though no items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.text_options_edit_text_done_btn)
    public void onOkClicked() {
        Utils.hideKeyboard(this, editText);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("text", editText.getText().toString());
        setResult(RESULT_OK, returnIntent);
        // The result is set before onBackPressed finishes the activity, so the caller receives it.
        onBackPressed();
    }

    @OnClick(R.id.text_options_edit_text_close_btn)
    public void onCloseClicked() {
        Utils.hideKeyboard(this, editText);
        onBackPressed();
    }
}
