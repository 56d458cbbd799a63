/*
 * Lets the user edit a text layer's string in an EditText with the soft keyboard shown, then
 * either writes the new text into the layer or restores an initial text. The layer is handed in
 * through setTextLayer and held only weakly. onResume checks it is still reachable, then fills the
 * field and opens the keyboard, or leaves at once when it is gone. Both buttons end in dismiss,
 * which hides the keyboard and pops the options back stack through the shared OptionsNavigator.
 */
package com.ellezo.salt.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.utils.navigation.OptionsNavigator;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class LayerOptionsTextInputFragment extends Fragment {
    @BindView(R.id.layer_options_text_input_edit_view)
    EditText inputView;
    private final int noResult = -1;
    private OptionsNavigator optionsNavigator;
    /**
     * Weak so this fragment does not keep the layer alive; getTextLayer returns null both before
     * setTextLayer is called and after the layer has been collected.
     */
    private WeakReference textLayerRef;

    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputView.getWindowToken(), 0);
    }

    private void setupText(TextLayerInterface textLayer) {
        Timber.d("setupText %s", textLayer.getText());
        this.inputView.setText(textLayer.getText());
        showKeyboard();
        // The back key only hides the keyboard and returns true to mark the event handled; every
        // other key returns false and is processed by the EditText as usual.
        this.inputView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                LayerOptionsTextInputFragment.this.hideKeyboard();
                return true;
            }
        });
    }

    private void showKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.inputView, 0);
    }

    public TextLayerInterface getTextLayer() {
        return this.textLayerRef != null ? (TextLayerInterface) this.textLayerRef.get() : null;
    }

    void setTextLayer(TextLayerInterface textLayer) {
        this.textLayerRef = new WeakReference(textLayer);
    }

    /**
     * Hides the keyboard before popping, while inputView is still attached and has a window token
     * to pass.
     */
    protected void dismiss() {
        hideKeyboard();
        this.optionsNavigator.popBackStack();
    }

    @OnClick(R.id.layer_options_text_input_close_btn)
    public void onCloseClick() {
        TextLayerInterface textLayer = getTextLayer();
        // Restores the text stored under initial_text only when the layer still exists and the
        // argument is non-empty; with initial_text "Hi" the layer is set back to "Hi" whatever was
        // typed, while a missing or empty argument leaves the layer's text as it is.
        if (!(textLayer == null || getArguments() == null || TextUtils.isEmpty(getArguments().getString("initial_text")))) {
            textLayer.setText(getArguments().getString("initial_text"));
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_options_text_input_view, container, false);
        ButterKnife.bind(this, view);
        this.optionsNavigator = OptionsNavigator.getInstance();
        return view;
    }

    @OnClick(R.id.layer_options_text_input_done_btn)
    public void onDoneClick() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            textLayer.setText(this.inputView.getText().toString());
        }
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, because the weakly held layer may have been collected while the
        // fragment was paused.
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer == null) {
            dismiss();
        } else {
            setupText(textLayer);
        }
    }
}
