/*
 * Shows a full-screen onboarding overlay that dims the screen, leaves a lit area over one part of
 * it and shows a title, info text and OK button for one step chosen by OnboardManager.Type. show
 * fades the view in, shows the top or bottom frame, paints that frame with a linear or radial
 * gradient and fills the middle texts. Tapping OK reports the step to OnboardManager, then
 * hideThenContinue fades the view out, resets the frames and texts and, for ChooseRatio and
 * AddSticker, calls show again for the next step. The current type is the state shared by show,
 * the click handler and the saved instance state.
 */
package com.ellezo.salt.widget.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.compat.DrawableCompat;
import com.ellezo.salt.utils.OnboardManager;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.SaltTextView;

import java.lang.ref.WeakReference;

public class OnboardView extends RelativeLayout {
    /**
     * Static, so one reference is shared by every OnboardView; show replaces it on each call, and
     * the chained call through dismiss stores a reference to null.
     */
    private static WeakReference listenerRef;
    /**
     * Milliseconds, used for both the fade-in in show and the fade-out in hideThenContinue.
     */
    private final int animationDuration = 600;
    /**
     * Set in onFinishInflate and released in onDetachedFromWindow; unbinding nulls the bound
     * fields below.
     */
    private Unbinder unbinder;

    /**
     * The step now shown; None until show is called, and it decides both the branch taken in
     * onOkClicked and the value written to the saved state.
     */
    private OnboardManager.Type type = OnboardManager.Type.None;

    @BindView(R.id.top_frame) RelativeLayout topFrame;
    @BindView(R.id.middle_frame) RelativeLayout middleFrame;
    @BindView(R.id.bottom_frame) RelativeLayout bottomFrame;
    @BindView(R.id.middle_title_tv) TextView middleTitleTextView;
    @BindView(R.id.middle_info_tv) SaltTextView middleInfoTextView;
    @BindView(R.id.middle_action_tv) SaltTextView middleActionTextView;
    @BindView(R.id.middle_ok_tv) SaltTextView middleOkBtn;

    public interface OnboardViewListener {

    }

    public OnboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are inflated straight into this layout, so the bound ids below exist by the
        // time onFinishInflate binds them.
        LayoutInflater.from(context).inflate(R.layout.onboard_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        unbinder = ButterKnife.bind(this);
    }

    /**
     * The view starts fully transparent and fades to opaque, and each branch picks one frame, then
     * paints it and sets the texts. None matches no case, so only the fade-in runs.
     */
    public void show(OnboardManager.Type type, OnboardViewListener listener) {
        listenerRef = new WeakReference(listener);
        this.type = type;

        setAlpha(0f);
        setVisibility(View.VISIBLE);
        // setListener(null) is needed because animate() reuses one animator per view. Without it,
        // the end listener left by hideThenContinue would fire again when this fade-in ends and
        // hide the view at once.
        animate().alpha(1f).setDuration(animationDuration).setListener(null);

        switch (type) {
            case AddPhoto:
                showBottomFrame();
                setBottomGradient();
                setMiddleTexts(R.string.onboard_add_photo_title, R.string.onboard_add_photo_info, R.string.onboard_add_photo_action);
                break;
            case ChooseRatio:
                showBottomFrame();
                // The colours run transparent, transparent, dark from the centre outward, so the
                // radial fill leaves a clear spot at the centre that darkens towards the edges.
                GradientDrawable ratioGD = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {
                                ColorCompat.getColor(getContext(), R.color.transparent),
                                ColorCompat.getColor(getContext(), R.color.transparent),
                                ColorCompat.getColor(getContext(), R.color.cream_black_alpha_88),
                        });
                ratioGD.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                ratioGD.setGradientRadius(Utils.dpToPx(getContext(), 160));
                // Centre is given as fractions of the frame's width and height. On a 400 by 300 px
                // frame it lands at about (368, 282) px, near the bottom-right corner.
                ratioGD.setGradientCenter(0.92f, 0.94f);
                ratioGD.setShape(GradientDrawable.RECTANGLE);

                DrawableCompat.setBackground(bottomFrame, ratioGD);

                setMiddleTexts(R.string.onboard_ratio_title, R.string.onboard_ratio_info, R.string.onboard_ratio_action);
                break;
            case AddLogo:
                showBottomFrame();
                setBottomGradient();
                setMiddleTexts(R.string.onboard_add_logo_title, R.string.onboard_add_logo_info, R.string.onboard_add_logo_action);
                break;
            case AddSticker:
                showBottomFrame();
                setBottomGradient();
                setMiddleTexts(R.string.onboard_add_sticker_title, R.string.onboard_add_sticker_info, R.string.onboard_add_sticker_action);
                break;
            case GoToStickerMarket:
                showBottomFrame();
                GradientDrawable stickerGD = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {
                                ColorCompat.getColor(getContext(), R.color.transparent),
                                ColorCompat.getColor(getContext(), R.color.transparent),
                                ColorCompat.getColor(getContext(), R.color.cream_black_alpha_88),
                        });
                stickerGD.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                stickerGD.setGradientRadius(Utils.dpToPx(getContext(), 76));
                // On a 400 by 300 px frame this centre sits at about (32, 126) px, near the left
                // edge, with a smaller 76 dp radius than the other spots.
                stickerGD.setGradientCenter(0.08f, 0.42f);
                stickerGD.setShape(GradientDrawable.RECTANGLE);

                DrawableCompat.setBackground(bottomFrame, stickerGD);

                setMiddleTexts(R.string.onboard_sticker_market_title, R.string.onboard_sticker_market_info, R.string.onboard_sticker_market_action);
                break;
            case ExportImage:
                // Only this step uses the top frame; the spot at (0.92, 0.04) sits near its
                // top-right corner.
                showTopFrame();
                GradientDrawable exportGD = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {
                                ColorCompat.getColor(getContext(), R.color.transparent),
                                ColorCompat.getColor(getContext(), R.color.transparent),
                                ColorCompat.getColor(getContext(), R.color.cream_black_alpha_88),
                        });
                exportGD.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                exportGD.setGradientRadius(Utils.dpToPx(getContext(), 150));
                exportGD.setGradientCenter(0.92f, 0.04f);
                exportGD.setShape(GradientDrawable.RECTANGLE);

                DrawableCompat.setBackground(topFrame, exportGD);

                setMiddleTexts(R.string.onboard_export_title, R.string.onboard_export_info, R.string.onboard_export_action);
                break;
        }
    }

    // Shows the next onboarding step after the current one has faded out.
    private void dismiss(OnboardManager.Type nextOnboarding) {
        show(nextOnboarding, null);
    }

    private void showTopFrame() {
        topFrame.setVisibility(View.VISIBLE);
        bottomFrame.setVisibility(View.GONE);
    }

    private void showBottomFrame() {
        topFrame.setVisibility(View.GONE);
        bottomFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Makes all four middle views visible again because hideThenContinue sets them GONE after
     * every fade-out. The third resource goes to the action text; the OK button's own text is left
     * as it is.
     */
    private void setMiddleTexts(int titleRes, int infoRes, int okRes) {
        middleTitleTextView.setVisibility(View.VISIBLE);
        middleInfoTextView.setVisibility(View.VISIBLE);
        middleActionTextView.setVisibility(View.VISIBLE);
        middleOkBtn.setVisibility(View.VISIBLE);

        middleTitleTextView.setText(titleRes);
        middleInfoTextView.setText(infoRes);
        middleActionTextView.setText(okRes);
    }

    private void setBottomGradient() {
        // The three colours are spread evenly along the height, so the bottom frame is dark at its
        // top edge, clear by its midpoint and clear through its lower half.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {
                        ColorCompat.getColor(getContext(), R.color.cream_black_alpha_88),
                        ColorCompat.getColor(getContext(), R.color.transparent),
                        ColorCompat.getColor(getContext(), R.color.transparent),
                });
        DrawableCompat.setBackground(bottomFrame, gd);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state this class did not write is passed straight to the parent.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Only the step type is brought back. Frames, gradients, texts and visibility are not set
        // up again here.
        type = OnboardManager.Type.intToType(ss.typeValue);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // The enum is stored as an int through OnboardManager's converter, and
        // onRestoreInstanceState maps it back with intToType.
        ss.typeValue = OnboardManager.Type.typeToInt(type);

        return ss;
    }

    /**
     * Parcels the parent's view state first and then the type int. The Parcel constructor reads in
     * the same order, so the two must stay in step.
     */
    static class SavedState extends BaseSavedState {
        int typeValue;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.typeValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.typeValue);
        }

        /**
         * Parcelable needs this static CREATOR field to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    @OnClick(R.id.middle_ok_tv)
    public void onOkClicked() {
        // OnboardManager is told which step was seen before any animation starts, so this happens
        // even if the fade-out never finishes.
        OnboardManager.hideOnboarding(type);
        switch (type) {
            case AddPhoto:
                fadeOut();
                break;
            case ChooseRatio:
                // ChooseRatio chains on to ExportImage, and AddSticker chains on to
                // GoToStickerMarket. Every other step simply fades out.
                hideThenContinue(OnboardManager.Type.ExportImage);
                break;
            case AddLogo:
                fadeOut();
                break;
            case AddSticker:
                hideThenContinue(OnboardManager.Type.GoToStickerMarket);
                break;
            case GoToStickerMarket:
                fadeOut();
                break;
            case ExportImage:
                fadeOut();
                break;
        }
    }

    private void fadeOut() {
        hideThenContinue(OnboardManager.Type.None);
    }

    // Fades the view out and, unless the next step is None, shows that step.
    private void hideThenContinue(final OnboardManager.Type nextOnboarding) {
        // The fade-out's end listener stays attached to the view's shared animator until the next
        // show clears it.
        animate().alpha(0f).setDuration(animationDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // topFrame is null once the bindings are released on detach, so the cleanup is
                // skipped if the view left the window mid-fade.
                if(getContext() == null || topFrame == null) {
                    return;
                }

                // Each frame is reset to a plain dim colour, replacing any gradient. The next show
                // then repaints only the frame it uses, and the middle frame stays plain.
                topFrame.setBackgroundColor(ColorCompat.getColor(getContext(), R.color.cream_black_alpha_88));
                middleFrame.setBackgroundColor(ColorCompat.getColor(getContext(), R.color.cream_black_alpha_88));
                bottomFrame.setBackgroundColor(ColorCompat.getColor(getContext(), R.color.cream_black_alpha_88));

                middleTitleTextView.setVisibility(View.GONE);
                middleInfoTextView.setVisibility(View.GONE);
                middleActionTextView.setVisibility(View.GONE);
                middleOkBtn.setVisibility(View.GONE);

                setVisibility(View.GONE);

                if(nextOnboarding == OnboardManager.Type.None) {
                    return;
                }

                // This runs only after the view is GONE, so the next step starts its own fade from
                // zero alpha.
                dismiss(nextOnboarding);
            }
        });
    }
}
