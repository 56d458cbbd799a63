/*
 * Shows a dialog-style explanation and stores whether to show it again, returning RESULT_OK when
 * the user presses OK.
 */
package com.ellezo.salt.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.CheckBoxBtn;

public class SaveAsLogoDialogActivity extends AppCompatActivity {

    @BindView(R.id.save_as_logo_show_again_check_box)
    CheckBoxBtn checkBoxBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_as_logo_dialog);
        ButterKnife.bind(this);

        Utils.setStatusBarColor2(this,
                ColorCompat.getColor(this, R.color.transparent));
    }

    @OnClick(R.id.save_as_logo_ok_btn)
    public void onOkBtnClick() {
        // A checked box means "do not show again", so the stored preference is its negation: a
        // checked box stores false.
        Preferences.putBooleanRes(R.string.pref_should_show_save_as_logo_explanation_again, !checkBoxBtn.isChecked());

        // The result is set before onBackPressed finishes the activity, so the caller receives it.
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }
}
