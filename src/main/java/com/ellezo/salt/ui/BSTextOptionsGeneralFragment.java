/*
 * General text-options sheet; its spacing button opens a spacing sheet for the same text layer,
 * handed over before show so that sheet's setupContent can read it.
 */
package com.ellezo.salt.ui;

import butterknife.OnClick;

import com.ellezo.salt.R;

public class BSTextOptionsGeneralFragment extends BSTextOptionsFragment {

    @Override
    protected void setupContent() {

    }

    @OnClick(R.id.text_options_general_spacing_btn)
    public void onSpacingClicked(){
        BSTextOptionsFragment fragment = BSTextOptionsFragment.newInstance(TextOptionsType.Spacing);
        fragment.setTextLayer(getTextLayer());
        fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
    }

    @OnClick(R.id.text_options_general_color_btn)
    public void onColorClicked(){
    }
}
