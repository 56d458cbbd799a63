/*
 * Shows the forgot-password form. It pre-fills the email field from the "email_extra" argument and
 * sets padding and typefaces on the fields and labels. Either submit button checks the email and
 * reports through the host's ForgotPasswordFragmentListener: a blank field as EMAIL_FIELD_BLANK, a
 * malformed one as EMAIL_NOT_VALID, and otherwise the address through onEmailSubmitted. The
 * fragment must be built with newInstance, because onCreateView reads its arguments. It must also
 * be attached to a host that implements the listener.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Error;
import com.ellezo.salt.utils.ImageUtils;
import com.ellezo.salt.utils.Utils;

public class ForgotPasswordFireFragment extends SigninBaseFragment {

    private static final String TAG = ForgotPasswordFireFragment.class.getSimpleName();

    /**
     * Stores the email under "email_extra", the key onCreateView reads back. A null email leaves
     * the field empty.
     */
    public static ForgotPasswordFireFragment newInstance(String userEmail) {
        ForgotPasswordFireFragment fragment = new ForgotPasswordFireFragment();

        Bundle args = new Bundle();
        args.putString("email_extra", userEmail);
        fragment.setArguments(args);

        return fragment;
    }

    private Context context;

    LinearLayout formLayout;
    RelativeLayout rootLayout;
    private TextView footerView;
    private TextView bodyView;
    private TextView titleView;
    private EditText emailField;
    private EditText firstField;
    private EditText secondField;
    private ImageButton submitButton;
    private ImageButton secondSubmitButton;

    private ForgotPasswordFragmentListener listener;

    /**
     * Both click handlers call the listener stored here. A host without the interface fails at
     * attach time with a message naming it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            context = activity;
            listener = (ForgotPasswordFragmentListener) activity;
        } catch (ClassCastException ccex) {
            throw new ClassCastException(activity.toString() + " must implement ForgotPasswordFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_forgot_password_fire, container, false);

        // getDimension returns pixels as a float, and the cast truncates it. For example, 12.75
        // becomes 12.
        int dimen = (int)getResources().getDimension(R.dimen.forgot_password_common_text_padding);

        rootLayout = (RelativeLayout)layout.findViewById(R.id.forgot_password_fire_root_layout);

        formLayout = (LinearLayout)layout.findViewById(R.id.forgot_password_form_layout);

        emailField = (EditText)layout.findViewById(R.id.fgp_email_field);
        // Only the left and right padding are set. Top and bottom are zeroed.
        emailField.setPadding(dimen, 0, dimen, 0);
        ImageUtils.applyTypeface(emailField, "RobotoCondensed-Regular.ttf");
        // getArguments is non-null only when the fragment came from newInstance.
        emailField.setText(getArguments().getString("email_extra"));

        firstField = (EditText) layout.findViewById(R.id.forgot_password_first_field);
        firstField.setPadding(dimen, 0, dimen, 0);
        ImageUtils.applyTypeface(firstField, "RobotoCondensed-Regular.ttf");

        secondField = (EditText) layout.findViewById(R.id.forgot_password_second_field);
        secondField.setPadding(dimen, 0, dimen, 0);
        ImageUtils.applyTypeface(secondField, "RobotoCondensed-Regular.ttf");

        titleView = (TextView) layout.findViewById(R.id.forgot_password_title);
        ImageUtils.applyTypeface(titleView, "BebasNeue_Bold.otf");

        bodyView = (TextView) layout.findViewById(R.id.forgot_password_body);
        ImageUtils.applyTypeface(bodyView, "RobotoCondensed-Regular.ttf");

        submitButton = (ImageButton)layout.findViewById(R.id.forgot_password_next_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so leading or trailing spaces reach Utils.isValidEmail
                // unchanged.
                String email = emailField.getText().toString();

                // Blank is checked first, so isValidEmail only ever sees non-empty text.
                if (TextUtils.isEmpty(email)) {
                    listener.onEmailError(Error.Internal.EMAIL_FIELD_BLANK);

                } else if (!Utils.isValidEmail(email)) {
                    listener.onEmailError(Error.Internal.EMAIL_NOT_VALID);

                } else {
                    listener.onEmailSubmitted(email);
                }
            }
        });

        footerView = (TextView) layout.findViewById(R.id.forgot_password_footer);
        ImageUtils.applyTypeface(footerView, "RobotoCondensed-Regular.ttf");

        secondSubmitButton = (ImageButton)layout.findViewById(R.id.forgot_password_second_next_button);
        // Runs the same checks and callbacks as the first submit button, so either button submits
        // the form.
        secondSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString();

                if (TextUtils.isEmpty(email)) {
                    listener.onEmailError(Error.Internal.EMAIL_FIELD_BLANK);

                } else if (!Utils.isValidEmail(email)) {
                    listener.onEmailError(Error.Internal.EMAIL_NOT_VALID);

                } else {
                    listener.onEmailSubmitted(email);
                }
            }
        });

        return layout;
    }

    /**
     * The host receives either a checked address or the reason the email field was rejected.
     */
    public interface ForgotPasswordFragmentListener {
        void onEmailSubmitted(String email);
        void onEmailError(Error.Internal error);
    }
}
