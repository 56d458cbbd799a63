/*
 * Lets the user edit the selected text layer's string live. Every change in the edit box is
 * written straight to the layer, and the text read during setup is kept so that close can restore
 * it. OK keeps the edits and close reverts them; both hide the keyboard and pop this screen. The
 * layer is read through the base class's weak reference, so each step checks for null.
 */
package com.ellezo.salt.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ellezo.salt.R;
import com.ellezo.salt.mile.board.TextLayerInterface;

public class OptionsTextEditFragment extends OptionsTextFragment {

    @BindView(R.id.text_options_edit_text)
    EditText editText;

    /**
     * Layer text captured in setupViews; onCloseClicked writes it back to undo the live edits.
     */
    private String originalText;

    private void hideKeyboard() {
        // Skips the keyboard call once unbind has cleared the view field.
        if (editText != null) {
            InputMethodManager keyboard = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void loadTextFromLayer() {
        TextLayerInterface layer = getTextLayer();
        if (null == layer) {
            dismiss();
            return;
        }
        originalText = layer.getText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_options_edit;
    }

    @Override
    protected void setupViews() {
        loadTextFromLayer();
    }

    @Override
    protected void refreshViews() {
        TextLayerInterface layer = getTextLayer();
        if (null == layer) {
            // Without a layer there is nothing to edit, so the screen is popped.
            navigator.popBackStack();
            return;
        }

        String text = layer.getText();
        // While the layer still shows the hint text, the box is left unfilled so the user starts
        // from an empty field; the comparison ignores case. Filling the box also fires the text
        // watcher, which writes the same string back to the layer.
        if (!getString(R.string.text_layer_hint).equalsIgnoreCase(text)) {
            editText.setText(text);
        }
    }

    @OnClick(R.id.text_options_close_btn)
    public void onCloseClicked() {
        hideKeyboard();
        TextLayerInterface layer = getTextLayer();
        if (layer != null) {
            // Restores the text captured at setup, discarding every change made through
            // onEditTextChanged.
            layer.setText(originalText);
        }
        dismiss();
    }

    @OnTextChanged(R.id.text_options_edit_text)
    public void onEditTextChanged() {
        TextLayerInterface layer = getTextLayer();
        if (layer != null) {
            layer.setText(editText.getText().toString());
        }
    }

    @OnClick(R.id.text_options_ok_btn)
    public void onOkClicked() {
        hideKeyboard();
        dismiss();
    }

}
