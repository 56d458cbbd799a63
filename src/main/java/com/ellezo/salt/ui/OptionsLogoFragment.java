/*
 * Base for options screens. onCreateView inflates the layout a subclass names, binds its views,
 * fetches the shared OptionsNavigator and then calls initViews, and every onResume calls
 * refreshViews. dismiss pops the navigator's back stack, so it needs onCreateView to have run
 * first.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ellezo.salt.mile.board.LogoLayerInterface;
import com.ellezo.salt.utils.navigation.OptionsNavigator;

import java.lang.ref.WeakReference;

public abstract class OptionsLogoFragment extends Fragment {
    protected OptionsNavigator navigator;
    protected WeakReference logoLayerRef;
    private Unbinder unbinder;

    protected LogoLayerInterface getLogoLayer() {

        // Returns null when no logo layer reference was set or its object has been collected, so
        // callers must check.
        if (logoLayerRef != null) return (LogoLayerInterface) logoLayerRef.get();
        else
            return null;
    }

    protected void dismiss() {
        navigator.popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        navigator = OptionsNavigator.getInstance();
        initViews();
        return rootView;
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews();

    protected abstract void refreshViews();

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {

        super.onResume();
        refreshViews();
    }
}
