/*
 * Base for bottom sheets that edit a text layer: newInstance picks the concrete sheet for a
 * TextOptionsType and stores its layout id in the arguments, and setupDialog inflates that layout,
 * binds it, sizes it and then hands off to the subclass's setupContent. The text layer is held
 * only through a weak reference, so setTextLayer must be called before the sheet is shown and
 * every reader must handle null once the layer is gone. In onStart the window drops its dimming
 * and wraps its content height.
 */
package com.ellezo.salt.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ellezo.salt.R;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.utils.Utils;

import java.lang.ref.WeakReference;

public abstract class BSTextOptionsFragment extends BottomSheetDialogFragment {

    public enum TextOptionsType{
        General,
        Spacing
    }

    private Unbinder binding;
    protected WeakReference<TextLayerInterface> textLayerRef;

    /**
     * Any type without a case here reaches the RuntimeException; a new TextOptionsType needs a
     * case with both a subclass and its layout.
     */
    public static BSTextOptionsFragment newInstance(TextOptionsType type){

        BSTextOptionsFragment fragment;
        Bundle args = new Bundle();

        switch (type){
            case General:
                fragment = new BSTextOptionsGeneralFragment();
                args.putInt("layout", R.layout.fragment_text_options_general);
                break;
            case Spacing:
                fragment = new BSTextOptionsSpacingFragment();
                args.putInt("layout", R.layout.fragment_text_options_spacing);
                break;
            default:
                throw new RuntimeException("BSTextOptionsFragment does not recognize child of the given type");
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    protected TextLayerInterface getTextLayer(){
        // Null either when no layer was set or when the layer has been garbage collected.
        return textLayerRef != null ? textLayerRef.get() : null;
    }

    public void setTextLayer(TextLayerInterface textLayer){
        textLayerRef = new WeakReference<>(textLayer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Clears FLAG_DIM_BEHIND, so dimming stays off however many times this runs.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Only instances made through newInstance carry the "layout" key.
        if(!getArguments().containsKey("layout")){
            throw new RuntimeException("BSTextOptionsFragment child must provide a layout resource in its arguments");
        }

        int layoutId = getArguments().getInt("layout");
        View contentView = View.inflate(getContext(), layoutId, null);
        // ButterKnife picks the binding for the runtime subclass, so the subclass's @BindView
        // fields and @OnClick methods are wired here, before setupContent uses them.
        binding = ButterKnife.bind(this, contentView);
        int screenHeight = Utils.getScreenHeight(getActivity());
        // Content height is 30% of the screen height, truncated: for a 2000-pixel screen,
        // (int)(2000 * 0.3) = 600.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(screenHeight * 0.3)));
        ((Dialog) dialog).setContentView(contentView);

        setupContent();
    }

    protected abstract void setupContent();

}
