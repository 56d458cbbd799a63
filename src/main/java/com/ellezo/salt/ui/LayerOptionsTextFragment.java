/*
 * Shows the bottom options panel for one text layer and writes each change straight into that
 * layer, which it reaches through a weak reference. Five buttons (rotation, opacity, font, color
 * and line spacing) each toggle their own option view, and at most one of those views is open at a
 * time. The other buttons act at once: alignment, visibility, edit text and save as logo. At
 * creation the layer's color, line spacing, alignment, font and rotation are copied into the
 * arguments, so the close button can restore them, while done just navigates back. onResume syncs
 * every control from the layer and registers as its listener, and onPause unregisters it. Save as
 * logo renders the text to an image on an io thread and then inserts that image into the logo
 * list.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Globals;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.events.RefreshLogoListEvent;
import com.ellezo.salt.mile.board.TextLayer;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.mile.utils.ImageCreator;
import com.ellezo.salt.utils.AppObserver;
import com.ellezo.salt.utils.LogoOperations;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.utils.navigation.OptionsNavigator;
import com.ellezo.salt.widget.layeroptions.LayerOptionsColorView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsFontsView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsLineSpacingView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsMainBtn;
import com.ellezo.salt.widget.layeroptions.LayerOptionsOpacityView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsRotationView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Receives layer callbacks for rotation and selection, value callbacks from each option view, and
 * pick events from ObserversCenter.
 */
public class LayerOptionsTextFragment extends Fragment implements
        TextLayer.TextLayerListener,
        LayerOptionsOpacityView.LayerOptionsOpacityViewListener,
        LayerOptionsLineSpacingView.LayerOptionsLineSpacingViewListener,
        LayerOptionsFontsView.LayerOptionsFontsViewListener,
        LayerOptionsColorView.LayerOptionsColorViewListener,
        LayerOptionsRotationView.LayerOptionsRotationViewListener,
        ObserversCenter.ObserversCenterDelegate {

    /**
     * These two request codes tell onActivityResult which started activity is returning: the text
     * editor or the save-as-logo explanation dialog.
     */
    private static final int REQUEST_CODE_EDIT_TEXT = 853;
    private static final int REQUEST_CODE_SHOW_SAVE_AS_LOGO_EXPLANATION = 854;

    /**
     * Stays empty until setTextLayer is called, and can be cleared once the layer is collected;
     * getTextLayer then returns null, which most handlers check.
     */
    private WeakReference textLayerRef;


    @BindView(R.id.layer_options_text_layout)
    LinearLayout layout;
    @BindView(R.id.layer_options_text_btn_opacity)
    LayerOptionsMainBtn opacityBtn;
    @BindView(R.id.layer_options_text_btn_line_spacing)
    LayerOptionsMainBtn lineSpacingBtn;
    @BindView(R.id.layer_options_text_btn_font)
    LayerOptionsMainBtn fontBtn;
    @BindView(R.id.layer_options_text_btn_alignment)
    LayerOptionsMainBtn alignmentBtn;
    @BindView(R.id.layer_options_text_opacity_view)
    LayerOptionsOpacityView opacityView;
    @BindView(R.id.layer_options_text_line_spacing_view)
    LayerOptionsLineSpacingView lineSpacingView;
    @BindView(R.id.layer_options_text_btn_visibility)
    LayerOptionsMainBtn visibilityBtn;
    @BindView(R.id.layer_options_text_btn_edit_text)
    LayerOptionsMainBtn editBtn;
    @BindView(R.id.layer_options_text_font_view)
    LayerOptionsFontsView fontView;
    @BindView(R.id.layer_options_text_color_view)
    LayerOptionsColorView colorView;
    @BindView(R.id.layer_options_text_btn_color)
    LayerOptionsMainBtn colorBtn;
    @BindView(R.id.layer_options_text_btn_rotation)
    LayerOptionsMainBtn rotationBtn;
    @BindView(R.id.layer_options_text_rotation_view)
    LayerOptionsRotationView rotationView;
    @BindView(R.id.layer_options_text_btn_save_as_logo)
    LayerOptionsMainBtn saveAsLogoBtn;

    private OptionsNavigator navigator;

    /**
     * buttons and optionViews are parallel lists, so index i in one matches index i in the other.
     * Buttons without a panel (alignment, visibility, edit, save) are not in the list, and
     * indexOfButton returns -1 for them.
     */
    private ArrayList buttons;
    private ArrayList optionViews;
    /**
     * Sentinel for no visible option view; it matches the -1 that indexOfVisibleView returns.
     */
    private final int defaultIndex = -1;



    /**
     * Flag determines if edit text screen needs to be started if the text has not been edited yet
     */
    private boolean editTextPending = true;

    /**
     * Holds the latest rx subscription: saveTextAsLogo sets it, then saveLogoFromUri overwrites
     * it. onDestroy unsubscribes whichever one is current.
     */
    private Subscription saveLogoSubscription;



    public LayerOptionsTextFragment(){
    }

    /**
     * Snapshots the layer's current properties for the close button but does not keep the layer
     * itself, so callers must also call setTextLayer. Alignment is stored as an enum ordinal and
     * read back with values()[ordinal]. With a null layer the bundle stays empty, and
     * show_edit_text then defaults to false.
     */
    public static LayerOptionsTextFragment newInstance(TextLayerInterface textLayer, boolean editTextPending){

        Bundle bundle = new Bundle();
        if (textLayer != null) {
            bundle.putInt("initialColor", textLayer.getTextColor());
            bundle.putFloat("initialLineSpacing", textLayer.getLineSpacing());
            bundle.putInt("initialAlign", textLayer.getAlignment().ordinal());
            bundle.putString("initialFont", textLayer.getFont());
            bundle.putFloat("initial_rotation", textLayer.getRotation());
            bundle.putBoolean("show_edit_text", editTextPending);
        }

        LayerOptionsTextFragment fragment = new LayerOptionsTextFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layer_options_text, container, false);
        ButterKnife.bind(this, view);

        // Button widths and the parallel lists must be set up before any click can reach
        // toggleOptionPanel.
        navigator = OptionsNavigator.getInstance();

        //Hide rotation button where text rotation is not supported
        if(!Utils.isNougatOrLater()) {
            rotationBtn.setVisibility(View.GONE);
        }
        sizeButtons();
        buildOptionLists();

        // Registered here and removed in onDestroy, so pick events reach this fragment for its
        // whole life.
        ObserversCenter.getInstance().addObserver(this, ObserversCenter.EVENT_PICK);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserversCenter.getInstance().removeObserver(this, ObserversCenter.EVENT_PICK);
        if (saveLogoSubscription != null) {
            saveLogoSubscription.unsubscribe();
        }
    }

    private void sizeButtons(){

        //Size buttons to fit screen
        int totalMargin = (int) getResources().getDimension(R.dimen.bottom_tab_btn_image_size) / 4;

        float visiblePartOfLastBtn = 0.5f;
        float buttonSizeDevisor = 4f + visiblePartOfLastBtn;
        int buttonSize = (int) ((Globals.getScreenWidth() - totalMargin) / buttonSizeDevisor);

        rotationBtn.getLayoutParams().width = buttonSize;
        opacityBtn.getLayoutParams().width = buttonSize;
        fontBtn.getLayoutParams().width = buttonSize;
        colorBtn.getLayoutParams().width = buttonSize;
        lineSpacingBtn.getLayoutParams().width = buttonSize;
        alignmentBtn.getLayoutParams().width = buttonSize;
        visibilityBtn.getLayoutParams().width = buttonSize;
        editBtn.getLayoutParams().width = buttonSize;
        saveAsLogoBtn.getLayoutParams().width = buttonSize;
    }

    /**
     * Rotation stays in these lists even when its button is hidden on older systems, so the
     * indexes keep lining up.
     */
    private void buildOptionLists() {
        buttons = new ArrayList();
        optionViews = new ArrayList();

        buttons.add(rotationBtn);
        optionViews.add(rotationView);

        buttons.add(opacityBtn);
        optionViews.add(opacityView);

        buttons.add(fontBtn);
        optionViews.add(fontView);

        buttons.add(colorBtn);
        optionViews.add(colorView);

        buttons.add(lineSpacingBtn);
        optionViews.add(lineSpacingView);
    }

    @Override
    public void onLayerRotationChanged(float rotation) {
        // Rotation is only supported from Nougat on. On older systems the rotation view is never
        // updated, matching its hidden button.
        if(Utils.isNougatOrLater()) {
            rotationView.setRotationValue(rotation);
        }
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        // The visibility button's selected look mirrors the layer's selection state, which the
        // layer reports through this callback.
        visibilityBtn.setBtnSelected(selected);
    }


    //region ObserversCenter Delegate Methods
    @Override
    public void onNotify(int method, Object... args) {
        if (ObserversCenter.EVENT_PICK == method) {
            // The color view may not be bound yet, so the swatches are refreshed only when it
            // exists.
            if (colorView != null)
                colorView.refreshColors();
        }
    }
    //endregion

    protected void dismiss() {
        navigator.goBack();
    }

    //region LayerOptionsOpacityView Listener Methods
    @Override
    public void onOpacityChanged(int alphaValue) {
        TextLayerInterface textLayer = getTextLayer();
        if(textLayer != null){
            // Keeps the RGB and replaces only the alpha. For example, 0xFF336699 with alpha 128
            // becomes 0x80336699.
            textLayer.setTextColor(ColorUtils.setAlphaComponent(textLayer.getTextColor(), alphaValue));
        }
    }
    //endregion

    //region LayerOptionsLineSpacingView Listener Methods
    @Override
    public void onLineSpacingChanged(int newLineSpacing) {
        TextLayerInterface textLayer = getTextLayer();
        if(textLayer != null){
            textLayer.setLineSpacing(newLineSpacing);
        }
    }
    //endregion

    //region LayerOptionsFontsView Listener Methods
    @Override
    public void onFontSelected(String fontName) {
        TextLayerInterface textLayer = getTextLayer();
        if(textLayer != null){
            textLayer.setFont(fontName);
        }

    }
    //endregion

    //region LayerOptionsColorView Listener Methods
    @Override
    public void onColorSelected(int selectedColor) {
        TextLayerInterface textLayer = getTextLayer();
        if(textLayer != null){
            // The picked color replaces the whole value, including its alpha. The opacity view is
            // re-synced from it the next time its button is tapped.
            textLayer.setTextColor(selectedColor);
        }
    }

    @Override
    public void onPaletteRequested() {

        // The panel height is passed so the palette can size itself. The layer is set again
        // because newInstance only copies values from it.
        LayerOptionsTextPaletteFragment fragment = LayerOptionsTextPaletteFragment.newInstance(getTextLayer(), layout.getHeight());
        fragment.setTextLayer(getTextLayer());
        navigator.addFragment(fragment);
    }
    //endregion

    //region LayerOptionsRotationView Listener Methods
    @Override
    public void onRotationChanged(int newRotationValue) {
        TextLayerInterface textLayer = getTextLayer();
        if(textLayer != null){
            textLayer.setRotation(newRotationValue);
        }

    }
    //endregion

    public TextLayerInterface getTextLayer(){
        return (textLayerRef != null) ? (TextLayerInterface)textLayerRef.get() : null;
    }

    private int indexOfVisibleView() {
        int index;
        // Returns the first visible option view. Since toggling keeps the views exclusive, that is
        // the only one.
        for (index = 0; index < optionViews.size(); index++) {
            View view = (View) optionViews.get(index);
            if (view.getVisibility() == View.VISIBLE) {
                return index;
            }
        }

        return -1;
    }

    private int indexOfButton(LayerOptionsMainBtn button) {
        // Compares references, not equals, because the buttons are the bound view instances.
        for (int i = 0; i < buttons.size(); i++) {
            if(button == buttons.get(i))
                return i;
        }
        return -1;
    }

    //region View Actions

    @OnClick(R.id.layer_options_text_done_btn)
    public void onOkClicked() {
        dismiss();
    }

    @OnClick(R.id.layer_options_text_close_btn)
    public void onCloseClicked() {

        TextLayerInterface textLayer = getTextLayer();
        // Restores the snapshot taken in newInstance; an empty stored font is skipped so the layer
        // keeps its current font.
        if(textLayer != null && getArguments() != null){
            textLayer.setTextColor(getArguments().getInt("initialColor"));
            textLayer.setLineSpacing(getArguments().getFloat("initialLineSpacing"));
            textLayer.setAlignment(TextLayerInterface.Align.values()[getArguments().getInt("initialAlign")]);
            if(!TextUtils.isEmpty(getArguments().getString("initialFont"))){
                textLayer.setFont(getArguments().getString("initialFont"));
            }
            textLayer.setRotation(getArguments().getFloat("initial_rotation"));
        }

        dismiss();
    }
    @OnClick(R.id.layer_options_text_btn_opacity)
    void onOpacityBtnClick() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            // Opacity is re-read from the current color before the panel opens, because a color
            // pick may have changed the alpha.
            syncOpacity(textLayer);
        }

        toggleOptionPanel(opacityBtn);
    }

    @OnClick(R.id.layer_options_text_btn_line_spacing)
    void onLineSpacingBtnClick() {
        toggleOptionPanel(lineSpacingBtn);
    }

    @OnClick(R.id.layer_options_text_btn_font)
    void onFontBtnClick() {
        toggleOptionPanel(fontBtn);
    }

    @OnClick(R.id.layer_options_text_btn_color)
    void onColorBtnClick() {
        toggleOptionPanel(colorBtn);
    }

    @OnClick(R.id.layer_options_text_btn_rotation)
    void onRotationBtnClick(){
        toggleOptionPanel(rotationBtn);
    }

    @OnClick(R.id.layer_options_text_btn_alignment)
    void onAlignmentBtnClick() {
        // The button cycles Left, Center, Right, then back to Left, and the layer gets the
        // matching Align.
        cycleAlignment(alignmentBtn);
        TextLayerInterface textLayer = getTextLayer();
        if(textLayer != null){
            textLayer.setAlignment(toAlign(alignmentBtn.getType()));
        }
    }

    @OnClick(R.id.layer_options_text_btn_visibility)
    void onVisibilityBtnClick() {
        TextLayerInterface textLayer = getTextLayer();
        if(textLayer != null){
            // Only resets the layer bounds; the button's selected state comes from
            // onSelectionChanged.
            textLayer.resetBounds();
        }
    }

    @OnClick(R.id.layer_options_text_btn_edit_text)
    void onEditTextClicked(){
        launchTextEditor();
    }

    @OnClick(R.id.layer_options_text_btn_save_as_logo)
    void onSaveAsLogoClicked(){
        //Show explanation first
        if(Preferences.getBooleanRes(R.string.pref_should_show_save_as_logo_explanation_again, true)) {
            startActivityForResult(new Intent(getActivity(), SaveAsLogoDialogActivity.class), REQUEST_CODE_SHOW_SAVE_AS_LOGO_EXPLANATION);
        }
        else{
            saveTextAsLogo();
        }
    }
    //endregion

    //region Private Methods
    private void toggleOptionPanel(LayerOptionsMainBtn optionButton) {
        // The button must be in the buttons list, otherwise index -1 makes optionViews.get fail. A
        // button that reads as unselected hides its own view. A selected one deselects the rest,
        // then either shows its view or swaps it for the one already visible.
        int index = indexOfButton(optionButton);
        if (!optionButton.isBtnSelected()) {
            // the button was deselected
            setViewVisible((View) optionViews.get(index), false);
        } else {
            // deselect all other buttons
            deselectOthers(optionButton);

            int visibleViewIdx = indexOfVisibleView();
            if (visibleViewIdx == defaultIndex) {
                setViewVisible((View) optionViews.get(index), true);
            } else {
                switchView((View) optionViews.get(visibleViewIdx), (View) optionViews.get(index));
            }
        }
    }

    private void setViewVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void switchView(View current, View other) {
        current.setVisibility(View.GONE);
        other.setVisibility(View.VISIBLE);
    }

    private void syncRotation(TextLayerInterface textLayer) {
        float rotationValue = textLayer.getRotation();
        rotationView.setRotationValue(rotationValue);
        rotationView.setListener(this);
    }

    private void syncOpacity(TextLayerInterface textLayer) {
        // Color.alpha gives 0 to 255, which is the range handed to the opacity view.
        float opacity = Color.alpha(textLayer.getTextColor());
        opacityView.setAlphaValue((int) opacity);
        opacityView.setListener(this);
    }

    private void syncVisibility(TextLayerInterface textLayer) {
        // These buttons have no option view, so their selection background is hidden.
        visibilityBtn.setBackgroundHidden(true);
        onSelectionChanged(textLayer.areHandlesVisible());
    }

    private void syncEditButton(TextLayerInterface textLayer) {
        editBtn.setBackgroundHidden(true);
    }

    private void syncSaveAsLogo(TextLayerInterface textLayer){
        saveAsLogoBtn.setBackgroundHidden(true);
    }

    private void syncLineSpacing(TextLayerInterface textLayer) {
        // Line spacing is cut to an int for the view. For example, 1.5 shows as 1.
        lineSpacingView.setLineSpacingValue((int) textLayer.getLineSpacing());
        lineSpacingView.setListener(this);
    }

    private void syncAlignment(TextLayerInterface textLayer) {
        // The button type is set from the layer's alignment so that cycleAlignment starts from the
        // actual value.
        alignmentBtn.setType(toButtonType(textLayer.getAlignment()));
        alignmentBtn.setBackgroundHidden(true);
    }

    private void syncFontView(TextLayerInterface textLayer) {
        // setup runs before the initial font is set, and the listener is attached last.
        fontView.setup();
        fontView.setInitialFontValue(textLayer.getFont());
        fontView.setListener(this);
    }

    private void syncColorView(TextLayerInterface textLayer) {
        colorView.setup();
        colorView.setListener(this);
    }

    /**
     * Only the three alignment types map to an Align; any other button type throws.
     */
    private TextLayerInterface.Align toAlign(LayerOptionsMainBtn.Type alignmentType) {
        switch (alignmentType) {
            case AlignLeft:
                return TextLayerInterface.Align.Left;
            case AlignCenter:
                return TextLayerInterface.Align.Center;
            case AlignRight:
                return TextLayerInterface.Align.Right;
            default:
                throw new IllegalArgumentException(alignmentType.toString() + " is not an alignment type");
        }
    }

    /**
     * The reverse of toAlign; the two must stay in step when alignments are added.
     */
    private LayerOptionsMainBtn.Type toButtonType(TextLayerInterface.Align align) {
        switch (align) {
            case Left:
                return LayerOptionsMainBtn.Type.AlignLeft;
            case Center:
                return LayerOptionsMainBtn.Type.AlignCenter;
            case Right:
                return LayerOptionsMainBtn.Type.AlignRight;
            default:
                throw new IllegalArgumentException(align.toString() + " is not an alignment type");
        }
    }

    /**
     * Throws if the button is not showing an alignment type, which syncAlignment guards against in
     * onResume.
     */
    private void cycleAlignment(LayerOptionsMainBtn alignmentBtn) {
        switch (alignmentBtn.getType()) {
            case AlignLeft:
                alignmentBtn.setType(LayerOptionsMainBtn.Type.AlignCenter);
                break;
            case AlignCenter:
                alignmentBtn.setType(LayerOptionsMainBtn.Type.AlignRight);
                break;
            case AlignRight:
                alignmentBtn.setType(LayerOptionsMainBtn.Type.AlignLeft);
                break;
            default:
                throw new IllegalArgumentException(alignmentBtn.getType().toString() + " is not an alignment type");
        }
    }

    void launchTextEditor() {
        // editBtn is not in the buttons list, so every option button is deselected and any open
        // view is hidden before the editor opens.
        deselectOthers(editBtn);

        int visibleViewIdx = indexOfVisibleView();
        if (visibleViewIdx != defaultIndex) {
            setViewVisible((View) optionViews.get(visibleViewIdx), false);
        }

        TextLayerInterface textLayer = getTextLayer();
        if (textLayer == null) {
            return;
        }
        String text = textLayer.getText();
        // The comparison ignores case, so the hint in any casing opens an empty editor.
        if (getString(R.string.text_layer_hint).equalsIgnoreCase(text)) {
            text = ""; // The hint text is not passed to the editor
        }

        Intent intent = new Intent(getActivity(), TextOptionEditTextActivity.class);
        intent.putExtra("text", text);
        startActivityForResult(intent, REQUEST_CODE_EDIT_TEXT);
    }

    private void deselectOthers(LayerOptionsMainBtn optionsMainBtn) {
        Iterator iterator = this.buttons.iterator();

        while (iterator.hasNext()) {
            LayerOptionsMainBtn btn = (LayerOptionsMainBtn) iterator.next();
            if (btn == optionsMainBtn) {
                continue;
            }

            btn.setBtnSelected(false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited text is applied only on RESULT_OK; a cancelled editor leaves the layer
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EDIT_TEXT) {
            String text = data.getStringExtra("text");
            TextLayerInterface textLayer = getTextLayer();
            if (textLayer != null) {
                textLayer.setText(text);
            }
        }
        else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SHOW_SAVE_AS_LOGO_EXPLANATION){
            saveTextAsLogo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        TextLayerInterface textLayer = getTextLayer();
        // Without a layer there is nothing to edit, so the panel closes itself.
        if(textLayer == null){
            dismiss();
            return;
        }
        syncOpacity(textLayer);
        syncRotation(textLayer);
        syncVisibility(textLayer);
        syncEditButton(textLayer);
        syncSaveAsLogo(textLayer);
        syncLineSpacing(textLayer);
        syncAlignment(textLayer);
        syncFontView(textLayer);
        syncColorView(textLayer);
        // Paired with removeListener in onPause, so callbacks arrive only while the fragment is
        // resumed.
        textLayer.addListener(this);

        // Opens the editor once, when the text is still the hint or the caller asked for it. The
        // field and the argument are both cleared. Arguments are kept when the fragment is
        // recreated but the field is not, so clearing both stops the editor reopening on later
        // resumes or after recreation.
        if (editTextPending && (getString(R.string.text_layer_hint).equalsIgnoreCase(textLayer.getText()) ||
                getArguments() != null && getArguments().getBoolean("show_edit_text", false))) {
            editTextPending = false;

            if(getArguments() != null)
                getArguments().putBoolean("show_edit_text", false);

            launchTextEditor();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            textLayer.removeListener(this);
        }
    }

    void setTextLayer(TextLayerInterface textLayer) {
        textLayerRef = new WeakReference(textLayer);
    }

    //region Save As Logo
    private void saveTextAsLogo(){
        // Renders the image on the io scheduler and delivers the result on the main thread, where
        // the observer may start the second step, saveLogoFromUri.
        TextLayer.TextLayerInfo textInfo = getTextLayer().getTextInfo();
        saveLogoSubscription = createLogoImageObservable(textInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSaveLogoObserver());
    }



    //Add the logo image at the supplied uri to the logo list
    private void saveLogoFromUri(Uri logoUri){
        // The second step runs the same way: inserting into the logo list happens on io and the
        // result is handled on main.
        saveLogoSubscription = LogoOperations.saveNewLogoObservable(getContext(), logoUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createInsertLogoObserver(logoUri));
    }



    private Observable createLogoImageObservable(final TextLayer.TextLayerInfo textInfo) {
        return Observable.create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                // An exception from rendering is logged and sent to onError, and nothing is
                // emitted. A null result is still emitted through onNext.
                Uri imageUri = null;
                try {
                    imageUri = ImageCreator.saveTextAsLogo(textInfo);
                } catch (Exception e) {
                    Timber.d(e, "getSaveNewLogoObservable");
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(imageUri);
                subscriber.onCompleted();
            }
        });
    }

    private Observer createSaveLogoObserver() {
        return new AppObserver<Uri>() {
            @Override
            public void onNext(Uri logoUri) {
                // A null uri means rendering produced no image, so the user is told it failed and
                // the insert step is skipped.
                if (logoUri == null) {
                    Toast.makeText(getContext(), getString(R.string.text_option_general_text_saved_as_logo_failure), Toast.LENGTH_LONG).show();
                    return;
                }

                saveLogoFromUri(logoUri);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error converting text image to logo");
            }
        };
    }

    private Observer createInsertLogoObserver(final Uri logoUri) {
        return new AppObserver<Boolean>() {
            @Override
            public void onNext(Boolean saveSuccess) {
                //Clean up temp file
                File logoFile = new File(logoUri.getPath());
                if(logoFile.exists())
                    logoFile.delete();

                if(!saveSuccess){
                    Toast.makeText(getContext(), getString(R.string.text_option_general_text_saved_as_logo_failure), Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(getContext(), getString(R.string.text_option_general_text_saved_as_logo), Toast.LENGTH_LONG).show();
                    //Trigger Logo List update
                    EventBus.getDefault().post(new RefreshLogoListEvent());
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error inserting text image to logo list");

                //Clean up temp file
                if(logoUri != null && logoUri.getPath() != null) {
                    File logoFile = new File(logoUri.getPath());
                    if (logoFile.exists())
                        logoFile.delete();
                }
            }
        };
    }
    //endregion
}
