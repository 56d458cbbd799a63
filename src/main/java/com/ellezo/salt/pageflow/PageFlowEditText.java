/*
 * A compound form field that inflates a title, an input and an error label into itself and gives
 * the page-flow fragments a small API. Callers configure it with setType and setImeAction,
 * register one PageFlowEditTextListener, and read or set the text. The input's editor-action
 * listener and text watcher forward Done presses and every text change to that listener. An error
 * is shown by putting text in the error label, and hasError reads that same label.
 */
package com.ellezo.salt.pageflow;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellezo.salt.databinding.PageFlowEditTextBinding;
import com.ellezo.salt.widget.SaltTextView;

public class PageFlowEditText extends RelativeLayout {
    private final PageFlowEditTextBinding binding;
    private LinearLayout container;
    private SaltTextView titleView;
    private EditText editText;
    private SaltTextView errorView;
    private PageFlowEditTextListener listener;

    public PageFlowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this layout makes the inflated views its children. The views must be bound
        // before setupListeners runs, because the listeners go on editText.
        binding = PageFlowEditTextBinding.inflate(LayoutInflater.from(getContext()), this, true);

        bindViews();
        setupListeners();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        // An empty field returns an empty string.
        return editText.getText().toString();
    }

    public boolean hasError() {
        return !TextUtils.isEmpty(errorView.getText());
    }

    private void bindViews() {
        container = binding.titleLayout;
        titleView = binding.title;
        editText = binding.input;
        errorView = binding.error;
    }

    private void setupListeners() {
        // Only the Done action clears focus and notifies the listener. Returning false leaves the
        // action unconsumed, so the system's own handling, such as moving focus on Next, still
        // runs.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    if (listener != null) {
                        listener.onDone();
                    }
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every change, including text set through setText. The null check
                // lets a field work with no listener.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setImeAction(ImeAction action) {
        switch (action) {
            case Done:
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
            case Next:
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;
        }
    }

    /**
     * Each case replaces the whole input type. Text capitalizes sentences and turns off
     * suggestions, Website only turns off suggestions, Email uses the address variation, and Phone
     * uses the phone class.
     */
    public void setType(Type type) {
        switch (type) {
            case Text:
                editText.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case Email:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case Website:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case Phone:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }

    /**
     * Only one listener is held: a later call replaces the previous one, and null stops
     * notifications.
     */
    public void setListener(PageFlowEditTextListener listener) {
        this.listener = listener;
    }


    public void setError(String error) {
        errorView.setText(error);
        if (TextUtils.isEmpty(error)) {
            // INVISIBLE rather than GONE keeps the label's space, so showing or clearing an error
            // does not shift the layout.
            errorView.setVisibility(INVISIBLE);
        } else {
            errorView.setVisibility(VISIBLE);
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setHint(int hint) {
        editText.setHint(hint);
    }

    public interface PageFlowEditTextListener {

        void onDone();

        void onTextChanged(String text);
    }

    public enum ImeAction {
        Next,
        Done
    }

    public enum Type {
        Text,
        Email,
        Phone,
        Website
    }
}
