/*
 * Shows a rate prompt that records each showing and notes when the user chooses to rate.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.Utils;

public class RateUsNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us_new);
        ButterKnife.bind(this);

        // Saves the time of this showing and increments the show count, which starts from 0 when
        // unset, so the first showing stores 1.
        Preferences.putLongRes(R.string.pref_rate_us_new_dialog_show_date, System.currentTimeMillis());
        Preferences.putIntRes(R.string.pref_rate_us_new_dialog_show_times, Preferences.getIntRes(R.string.pref_rate_us_new_dialog_show_times, 0) + 1);
    }

    @OnClick({R.id.later_btn, R.id.rate_us_close_btn})
    public void onLaterClick() {
        finish();
    }

    @OnClick(R.id.rate_btn)
    public void onRateClick() {
        // Records that the user chose to rate before the store opens and this prompt closes.
        Preferences.putBooleanRes(R.string.pref_rate_us_in_store, true);
        Utils.openThirdStore(this);
        finish();
    }

}
