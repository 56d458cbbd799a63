/*
 * Main text-layer options screen. It shows the layer's font, bold and italic state, alignment,
 * color and handle state, and applies button taps straight to the layer. Color, spacing and rotate
 * open sibling screens through the navigator with the same arguments bundle. Close restores the
 * initial values stored in that bundle, while OK keeps the changes. Text editing runs in a
 * separate activity whose result is written back to the layer. Save-as-logo renders the text to an
 * image on an IO thread, then stores it as a logo and deletes the temporary file.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.DrawableCompat;
import com.ellezo.salt.events.RefreshLogoListEvent;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.board.TextLayer;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.mile.utils.ImageCreator;
import com.ellezo.salt.utils.ImageUtils;
import com.ellezo.salt.utils.LogoOperations;
import com.ellezo.salt.utils.Utils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OptionsTextGeneralFragment extends OptionsTextFragment implements TextLayer.TextLayerListener {
    private static final String TAG = "OptionsTextGeneralFragment";

    // Checks for font spinner selections
    private static int selectedFontPosition = -1;

    // Opens the text editor automatically once while the layer still shows the hint text
    private static boolean autoEditPending = true;

    @BindView(R.id.text_options_general_align_btn)
    ImageButton alignBtn;

    @BindView(R.id.text_options_general_bold_btn)
    ImageButton boldBtn;

    @BindView(R.id.text_options_general_italic_btn)
    ImageButton italicBtn;

    @BindView(R.id.text_options_general_color_btn)
    ImageView colorBtn;

    @BindView(R.id.text_options_general_handles_visibility_btn)
    ImageView handlesVisibilityImageView;

    @BindView(R.id.text_options_general_font_btn)
    Spinner fontSpinner;

    @BindView(R.id.text_options_general_rotate_btn)
    FrameLayout rotationBtn;

    /**
     * Created before the null-layer check in setupViews, so onDestroy can unsubscribe it even when
     * that setup dismissed early.
     */
    private CompositeSubscription subscriptions;

    /**
     * Alignment read from the layer in refreshViews; onAlignClicked cycles it and writes it back.
     */
    private TextLayerInterface.Align currentAlign;

    /**
     * Nothing is rendered until something subscribes, and each subscription renders again. An
     * exception from the render becomes onError; otherwise one Uri is emitted, followed by
     * completion.
     */
    private Observable renderLogoObservable(final TextLayer.TextLayerInfo info) {

        Observable.OnSubscribe<Uri> onSubscribe = new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                Uri savedImagePath;
                try {
                    savedImagePath = ImageCreator.saveTextAsLogo(info);
                } catch (Exception e) {
                    Log.error(TAG, "getSaveNewLogoObservable", e);
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(savedImagePath);
                subscriber.onCompleted();
            }
        };
        return Observable.create(onSubscribe);
    }

    /**
     * Rendering runs on the IO scheduler and the result arrives on the main thread, where the
     * observer may show a toast or start the insert step. Expects getTextLayer to return a layer.
     */
    private void saveTextAsLogo() {
        TextLayerInterface layer = getTextLayer();
        subscriptions.add(
                renderLogoObservable(layer.getTextInfo())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createSaveLogoObserver())
        );
    }

    /**
     * Second stage: stores the rendered image as a logo off the main thread. The observer receives
     * the image path so it can delete the temporary file afterwards.
     */
    private void insertLogo(Uri savedImagePath) {
        subscriptions.add(
                LogoOperations.saveNewLogoObservable(getContext(), savedImagePath)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createInsertLogoObserver(savedImagePath))
        );
    }

    private Observer createSaveLogoObserver() {

        return new Observer<Uri>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.error(TAG, "Error converting text image to logo", e);
            }

            @Override
            public void onNext(Uri savedImagePath) {
                // A null path counts as a failed render, so it is reported and no insert is
                // attempted.
                if (savedImagePath == null) {
                    Toast.makeText(getContext(), getString(R.string.text_option_general_text_saved_as_logo_failure), Toast.LENGTH_LONG).show();
                } else {
                    insertLogo(savedImagePath);
                }
            }
        };
    }

    private Observer createInsertLogoObserver(final Uri imagePath) {

        return new Observer<Boolean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.error(TAG, "Error inserting text image to logo list", e);
                // The rendered file is only temporary, so both the error path and the success path
                // delete it.
                File imageFile = new File(imagePath.getPath());
                //delete temporal file on Error
                if (imageFile.exists()) {
                    imageFile.delete();
                }
            }

            @Override
            public void onNext(Boolean createdNewLogo) {
                File imageFile = new File(imagePath.getPath());
                //delete temporal file on finish
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                // False means no new logo was created; only a success posts RefreshLogoListEvent
                // so that logo lists reload.
                if (!createdNewLogo) {
                    Toast.makeText(getContext(), getString(R.string.text_option_general_text_saved_as_logo_failure), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.text_option_general_text_saved_as_logo), Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new RefreshLogoListEvent());
                }
            }
        };
    }

    /**
     * Fills the spinner with font names and selects the layer's current font. The listener is
     * attached before setSelection, and the stored position lets the listener skip the selection
     * this method makes. Otherwise the layer's full font name, with any bold or italic variant,
     * would be replaced by the plain family name.
     */
    private void setupFontSpinner(String selectedFont) {
        String[] names = getResources().getStringArray(R.array.font_names);
        FontAdapter adapter = new FontAdapter(getContext(), R.layout.font_item_row, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSpinner.setAdapter(adapter);

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matches both the selection made in code below and a re-selection of the current
                // font. Because the field is static, its value carries across instances of this
                // screen.
                if (position == selectedFontPosition) {
                    // the current font was selected again
                    return;
                }
                selectedFontPosition = position;
                String fontName = (String) parent.getItemAtPosition(position);
                getTextLayer().setFont(fontName);
                // A newly chosen family starts unstyled: bold and italic are enabled according to
                // the ImageUtils checks for that name, and both are deselected.
                boldBtn.setEnabled(ImageUtils.isSyntheticBold(getContext(), fontName));
                italicBtn.setEnabled(ImageUtils.isSyntheticItalic(getContext(), fontName));
                boldBtn.setSelected(false);
                italicBtn.setSelected(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // With no font on the layer, nothing is preselected and the stored position keeps its
        // previous value.
        if (TextUtils.isEmpty(selectedFont)) {
            return;
        }

        // The spinner lists families, so the full font name is first reduced to its family;
        // ArrayAdapter.getPosition returns -1 when the family is not in the list.
        selectedFontPosition = adapter.getPosition(ImageUtils.getFontFamily(selectedFont));

        fontSpinner.setSelection(selectedFontPosition);
        boldBtn.setEnabled(ImageUtils.isSyntheticBold(getContext(), selectedFont));
        italicBtn.setEnabled(ImageUtils.isSyntheticItalic(getContext(), selectedFont));
        // The selected state comes from the full font name, which keeps any style suffix, not from
        // the family.
        boldBtn.setSelected(ImageUtils.isBold(selectedFont));
        italicBtn.setSelected(ImageUtils.isItalic(selectedFont));

    }

    /**
     * Any other Align value leaves the icon as it was.
     */
    private void updateAlignIcon(TextLayerInterface.Align align) {
        switch (align) {
            case Left:
                alignBtn.setImageResource(R.drawable.ic_left_alignment);
                break;
            case Center:
                alignBtn.setImageResource(R.drawable.ic_center_alignment);
                break;
            case Right:
                alignBtn.setImageResource(R.drawable.ic_right_alignment);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_options_general;
    }

    @Override
    protected void setupViews() {
        subscriptions = new CompositeSubscription();
        TextLayerInterface textLayer = getTextLayer();
        if (null == textLayer) {
            dismiss();
            return;
        }

        setupFontSpinner(textLayer.getFont());

        alignBtn.setEnabled(true);

        if (!Utils.isSupportedDevice()) {
            rotationBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshViews() {
        TextLayerInterface layer = getTextLayer();
        if (null == layer) {
            dismiss();
            return;
        }

        // Read again on every resume, because sibling screens and the edit activity can change the
        // layer while this screen is not in front.
        currentAlign = layer.getAlignment();
        updateAlignIcon(currentAlign);

        colorBtn.setBackgroundColor(layer.getTextColor());

        // The editor opens by itself at most once while the layer shows the hint text. For
        // example, a new layer with the hint resumes, the flag drops to false and the edit
        // activity starts; resuming after it returns does not reopen it. onDestroy resets the
        // static flag for the next instance.
        if (autoEditPending
                && getString(R.string.text_layer_hint).equalsIgnoreCase(layer.getText())) {
            autoEditPending = false;
            onTextEditClicked();
        }

        // Syncs the icon now, then registers for later changes; onPause removes the listener, so
        // registration follows each resume and pause pair.
        onSelectionChanged(layer.areHandlesVisible());
        layer.addListener(this);
    }

    @Override
    public void onSelectionChanged(boolean isHighlighted) {
        handlesVisibilityImageView.setImageDrawable(
                DrawableCompat.getDrawable2(getContext(), isHighlighted ? R.drawable.ic_visibility_off_white : R.drawable.ic_visibility_white));
    }

    @Override
    public void onLayerRotationChanged(float rotation) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the layer untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 853 is the request code that onTextEditClicked passes, so this branch handles only
        // results from the edit activity.
        if (requestCode == 853) {
            String text = data.getStringExtra("text");
            TextLayerInterface layer = getTextLayer();
            if (layer != null) {
                layer.setText(text);
            }

        }
    }


    @OnClick(R.id.text_options_general_align_btn)
    public void onAlignClicked() {
        TextLayerInterface layer = getTextLayer();
        if (null == layer) {
            return;
        }

        // Each tap moves Left to Center, Center to Right and Right back to Left, and both the icon
        // and the layer get the new value.
        switch (currentAlign) {
            case Right:
                currentAlign = TextLayerInterface.Align.Left;
                break;
            case Center:
                currentAlign = TextLayerInterface.Align.Right;
                break;
            case Left:
                currentAlign = TextLayerInterface.Align.Center;
        }

        updateAlignIcon(currentAlign);
        layer.setAlignment(currentAlign);
    }

    /**
     * Reverts the layer to the values in the arguments bundle, which is forwarded unchanged to the
     * color, rotate and spacing screens. initialAlign holds an ordinal, so a stored 1 becomes
     * Align.values()[1]; a missing int key reads as 0.
     */
    @OnClick(R.id.text_options_general_close_btn)
    public void onCloseClicked() {
        TextLayerInterface layer = getTextLayer();
        if (layer != null) {
            layer.setTextColor(getArguments().getInt("initialColor"));
            layer.setLineSpacing(getArguments().getInt("initialLineSpacing"));
            layer.setAlignment(TextLayerInterface.Align.values()[getArguments().getInt("initialAlign")]);
            // An empty or missing initial font leaves the current font in place.
            if (!TextUtils.isEmpty(getArguments().getString("initialFont"))) {
                layer.setFont(getArguments().getString("initialFont"));
            }
            layer.setRotation(getArguments().getFloat("initial_rotation"));
        }
        dismiss();
    }

    @OnClick(R.id.text_options_general_color_btn)
    public void onColorClicked() {
        // Forwarding getArguments keeps the initial values available for a later close. The layer
        // is handed over before the replace so that the next screen's setupViews can read it.
        OptionsTextFragment fragment = OptionsTextFragment.createWithArguments(OptionsTextFragment.TextOptionsType.Color, getArguments());
        fragment.setTextLayer(getTextLayer());
        navigator.replaceFragment(fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery of any pending logo results and re-arms the automatic edit for the next
        // instance.
        subscriptions.unsubscribe();
        autoEditPending = true;
    }

    @OnClick(R.id.text_options_general_handles_visibility_btn)
    public void onHandlesVisibilityClicked() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            // The tap only resets the layer's bounds; the icon changes only through
            // onSelectionChanged.
            textLayer.resetBounds();
        }
    }

    @OnClick(R.id.text_options_general_ok_btn)
    public void onOkClicked() {
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();

        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            // Pairs with addListener in refreshViews, so the layer does not call this screen while
            // it is paused.
            textLayer.removeListener(this);
        }
    }

    @OnClick(R.id.text_options_general_rotate_btn)
    public void onRotateClicked() {
        OptionsTextFragment fragment = OptionsTextFragment.createWithArguments(OptionsTextFragment.TextOptionsType.Rotate, getArguments());
        fragment.setTextLayer(getTextLayer());
        navigator.replaceFragment(fragment);
    }

    @OnClick(R.id.text_options_save_as_logo_btn)
    public void onSaveAsLogoClicked() {
        saveTextAsLogo();
    }

    @OnClick(R.id.text_options_general_spacing_btn)
    public void onSpacingClicked() {
        OptionsTextFragment fragment = OptionsTextFragment.createWithArguments(OptionsTextFragment.TextOptionsType.Spacing, getArguments());
        fragment.setTextLayer(getTextLayer());
        navigator.replaceFragment(fragment);
    }

    @OnClick(R.id.text_options_general_bold_btn)
    public void onTextBoldClicked() {
        // The state before the tap decides the direction: a selected button strips the bold
        // suffix, and an unselected one builds the styled name through getStyledFileName.
        boolean selected = boldBtn.isSelected();
        boldBtn.setSelected(!selected);
        String selectedFont = getTextLayer().getFont();
        String boldSelectedFont = selected ?
                ImageUtils.removeBoldSuffix(selectedFont) :
                ImageUtils.getStyledFileName(selectedFont);
        getTextLayer().setFont(boldSelectedFont);
    }

    @OnClick(R.id.text_options_general_edit_text_btn)
    public void onTextEditClicked() {
        String text = getTextLayer().getText();
        // The hint is not real content, so the editor opens empty rather than prefilled with it.
        if (getString(R.string.text_layer_hint).equalsIgnoreCase(text)) {
            text = "";
        }

        Intent intent = new Intent(getActivity(), TextOptionEditTextActivity.class);
        intent.putExtra("text", text);
        // The result returns to onActivityResult under this request code.
        startActivityForResult(intent, 853);
    }

    @OnClick(R.id.text_options_general_italic_btn)
    public void onTextItalicClicked() {
        boolean selected = italicBtn.isSelected();
        italicBtn.setSelected(!selected);
        String selectedFont = getTextLayer().getFont();
        // Same toggle as bold: the state before the tap picks removing or adding the italic
        // suffix.
        String italicSelectedFont = selected ? ImageUtils.removeItalicSuffix(selectedFont) :
                ImageUtils.addItalicSuffix(selectedFont);
        getTextLayer().setFont(italicSelectedFont);
    }

    /**
     * Shows each font name in its own typeface, both in the closed spinner and in its dropdown,
     * using the same steps in both overrides. Rows are reused through a FontHolder tag, so
     * findViewById runs only when a row is first inflated.
     */
    private class FontAdapter extends ArrayAdapter<CharSequence> {
        int layoutResourceId;
        Context context;
        CharSequence[] items;

        FontAdapter(Context context, int layoutResourceId, CharSequence[] items) {
            super(context, layoutResourceId, items);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.items = items;
        }

        @Override
        public View getDropDownView(int position, View row, ViewGroup parent) {
            FontHolder holder;

            if (row == null) {
                // The context is cast to Activity for its inflater, so the adapter has to be built
                // with an activity context.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new FontHolder();
                holder.nameView = (TextView) row.findViewById(R.id.font_name_tv);

                row.setTag(holder);
            } else {
                holder = (FontHolder) row.getTag();
            }

            String item = (String) items[position];
            holder.nameView.setText(item);

            //changing font for item
            ImageUtils.Font font = ImageUtils.Font.fromName(item);
            // A name with no matching Font gets no typeface applied here.
            if (font != null) {
                String shortName = font.getTypefaceFileName();
                ImageUtils.applyTypeface(holder.nameView, shortName);
            }
            return row;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            FontHolder holder;

            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new FontHolder();
                holder.nameView = (TextView) row.findViewById(R.id.font_name_tv);

                row.setTag(holder);
            } else {
                holder = (FontHolder) row.getTag();
            }

            String item = (String) items[position];
            holder.nameView.setText(item);

            //changing font for item
            ImageUtils.Font font = ImageUtils.Font.fromName(item);
            // A name with no matching Font gets no typeface applied here.
            if (font != null) {
                String shortName = font.getTypefaceFileName();
                ImageUtils.applyTypeface(holder.nameView, shortName);
            }
            return row;
        }
    }

    private static class FontHolder {
        TextView nameView;
    }
}
