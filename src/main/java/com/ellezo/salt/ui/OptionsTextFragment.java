/*
 * Base class for the text-layer option screens, and a factory for them. createWithArguments maps a
 * TextOptionsType to a concrete subclass and gives it a copy of the caller's arguments, so screens
 * can pass the same bundle along. setTextLayer must be called before the view is created, because
 * onCreateView inflates the subclass layout, binds views, fetches the navigator and then calls
 * setupViews, which reads the layer. Each onResume calls refreshViews. The layer is held only
 * weakly, so subclasses treat a null from getTextLayer as the layer having gone.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.utils.navigation.OptionsNavigator;

import java.lang.ref.WeakReference;

public abstract class OptionsTextFragment extends Fragment {

    public static OptionsTextFragment create(TextOptionsType textOptionsType) {
        return createWithArguments(textOptionsType, new Bundle());
    }

    public static OptionsTextFragment createWithArguments(TextOptionsType textOptionsType, Bundle args) {
        // The copy means entries the new screen adds or replaces do not alter the caller's bundle.
        Bundle arguments = new Bundle(args);
        OptionsTextFragment optionsTextFragment;
        switch (textOptionsType) {
            case EditText:
                optionsTextFragment = new OptionsTextEditFragment();
                break;
            case General:
                optionsTextFragment = new OptionsTextGeneralFragment();
                break;
            case Spacing:
                optionsTextFragment = new OptionsTextSpacingFragment();
                break;
            case Color:
                optionsTextFragment = new OptionsTextColorFragment();
                break;
            case ColorPicker:
                optionsTextFragment = new OptionsTextColorPickerFragment();
                break;
            case Rotate:
                optionsTextFragment = new OptionsTextRotateFragment();
                break;
            default:
                // Reached only for a TextOptionsType value that has no case above.
                throw new RuntimeException("BSTextOptionsFragment does not recognize child of the given type");
        }
        optionsTextFragment.setArguments(arguments);
        return optionsTextFragment;
    }

    private Unbinder unbinder;

    /**
     * Held weakly so an options screen does not by itself keep the layer alive; the raw type is
     * why getTextLayer casts.
     */
    protected WeakReference textLayerRef;

    protected OptionsNavigator navigator;

    protected TextLayerInterface getTextLayer() {
        if (null != textLayerRef) {
            return (TextLayerInterface) textLayerRef.get();
        }
        return null;
    }

    public void setTextLayer(TextLayerInterface textLayer) {
        textLayerRef = new WeakReference<TextLayerInterface>(textLayer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // The navigator is set before setupViews so that subclasses can already dismiss from
        // there.
        navigator = OptionsNavigator.getInstance();
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and listeners, since the views go away with onDestroyView.
        unbinder.unbind();
    }

    protected void dismiss() {
        navigator.popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    protected abstract void refreshViews();

    public enum TextOptionsType {
        EditText, General, Spacing, Color, ColorPicker, Rotate
    }
}
