/*
 * Star-rating dialog. Tapping a star fills it and each star before it and records the count. OK
 * saves the count to preferences and reports 10 to the host for five stars and 11 for fewer; later
 * reports 12, and the back key calls onDismissed. onAttach casts the host to
 * RateUsFragmentListener and resets the stored rating to 0, so a rating is saved only when OK is
 * pressed after a star has been chosen.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.ImageUtils;

public class RateUsFragment extends DialogFragment {

    /**
     * The attached activity, kept for showing the toast.
     */
    private Context context;
    private TextView titleTextView, instructionsTextView;
    private ImageView star1ImageView, star2ImageView, star3ImageView, star4ImageView, star5ImageView;
    private Button laterButton;
    private ImageButton okButton;
    /**
     * 0 means no star has been tapped yet, and OK won't proceed until it is between 1 and 5.
     */
    private int selectedRating = 0;

    /**
     * The host activity, set in onAttach; each choice and the back key are reported through it.
     */
    RateUsFragmentListener listener;

    public static RateUsFragment newInstance() {
        return new RateUsFragment();
    }

    /**
     * Sets selectedRating and fills stars 1 to rating, emptying the rest; for example, 3 gives
     * full, full, full, empty, empty. Any value outside 1 to 5 matches no case and changes
     * nothing.
     */
    private void updateStars(final int rating) {
        switch (rating) {
            case 1:
                selectedRating = 1;
                star1ImageView.setImageResource(R.drawable.star_full);
                star2ImageView.setImageResource(R.drawable.star_empty);
                star3ImageView.setImageResource(R.drawable.star_empty);
                star4ImageView.setImageResource(R.drawable.star_empty);
                star5ImageView.setImageResource(R.drawable.star_empty);
                break;
            case 2:
                selectedRating = 2;
                star1ImageView.setImageResource(R.drawable.star_full);
                star2ImageView.setImageResource(R.drawable.star_full);
                star3ImageView.setImageResource(R.drawable.star_empty);
                star4ImageView.setImageResource(R.drawable.star_empty);
                star5ImageView.setImageResource(R.drawable.star_empty);
                break;
            case 3:
                selectedRating = 3;
                star1ImageView.setImageResource(R.drawable.star_full);
                star2ImageView.setImageResource(R.drawable.star_full);
                star3ImageView.setImageResource(R.drawable.star_full);
                star4ImageView.setImageResource(R.drawable.star_empty);
                star5ImageView.setImageResource(R.drawable.star_empty);
                break;
            case 4:
                selectedRating = 4;
                star1ImageView.setImageResource(R.drawable.star_full);
                star2ImageView.setImageResource(R.drawable.star_full);
                star3ImageView.setImageResource(R.drawable.star_full);
                star4ImageView.setImageResource(R.drawable.star_full);
                star5ImageView.setImageResource(R.drawable.star_empty);
                break;
            case 5:
                selectedRating = 5;
                star1ImageView.setImageResource(R.drawable.star_full);
                star2ImageView.setImageResource(R.drawable.star_full);
                star3ImageView.setImageResource(R.drawable.star_full);
                star4ImageView.setImageResource(R.drawable.star_full);
                star5ImageView.setImageResource(R.drawable.star_full);
                break;
        }
    }

    private void requestImprovementFeedback() {
        listener.onRatingAction(11);
    }

    private void requestStoreRating() {
        listener.onRatingAction(10);
    }

    /**
     * Only five stars counts; a 4 goes to improvement feedback like any lower rating.
     */
    private boolean isMaxRating(final int rating) {
        return rating == 5;
    }

    /**
     * If the cast fails, this throws with a message naming the activity, so a host without the
     * listener fails as soon as it attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            context = activity;
            listener = (RateUsFragmentListener) activity;
            // The stored rating is cleared on each attach and written again only when OK is
            // pressed with a star chosen.
            Preferences.putIntRes(R.string.pref_internal_rate_stars, 0);
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RateUsFragmentListener");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog built below holds the view.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_rate_us_dialog, null);

        titleTextView = (TextView) view.findViewById(R.id.rate_us_title_tv);
        // The title and the instructions both use the same bundled typeface file.
        ImageUtils.applyTypeface(titleTextView, "BebasNeue_Bold.otf");

        instructionsTextView = (TextView) view.findViewById(R.id.rate_us_instructions_tv);
        ImageUtils.applyTypeface(instructionsTextView, "BebasNeue_Bold.otf");

        star1ImageView = (ImageView) view.findViewById(R.id.stars_01);
        star1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                updateStars(1);
            }
        });

        star2ImageView = (ImageView) view.findViewById(R.id.stars_02);
        star2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                updateStars(2);
            }
        });

        star3ImageView = (ImageView) view.findViewById(R.id.stars_03);
        star3ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                updateStars(3);
            }
        });

        star4ImageView = (ImageView) view.findViewById(R.id.stars_04);
        star4ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                updateStars(4);
            }
        });

        star5ImageView = (ImageView) view.findViewById(R.id.stars_05);
        star5ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                updateStars(5);
            }
        });

        laterButton = (Button) view.findViewById(R.id.later_btn);
        // Paint flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the later label is drawn underlined.
        laterButton.setPaintFlags(8);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 12 tells the host to close without a rating.
                listener.onRatingAction(12);
            }
        });

        okButton = (ImageButton) view.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With zero, only a toast is shown and nothing is saved or reported.
                if (selectedRating == 0) {
                    // Means nothing was selected, do the following:
                    Toast.makeText(context, R.string.toast_tap_a_star_to_rate, Toast.LENGTH_LONG).show();
                } else {
                    // They clicked one of the 5 stars
                    Preferences.putIntRes(R.string.pref_internal_rate_stars, selectedRating);
                    // For example, 5 reports 10, which leads to the store prompt, while 1 to 4
                    // report 11, which leads to the improvement prompt.
                    if (isMaxRating(selectedRating)) {
                        requestStoreRating();
                    } else {
                        requestImprovementFeedback();
                    }
                }
            }
        });

        // The share_dialog style wrapped around the activity sets the theme the built dialog uses.
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.share_dialog));
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog exists by onResume, so the key listener is set here. Back is consumed on both
        // key down and key up, but onDismissed fires only on ACTION_DOWN, once per press; other
        // keys return false and are handled as usual.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Implemented by the host: onRatingAction receives 10, 11 or 12 from this dialog, and
     * onDismissed is called for the back key.
     */
    public interface RateUsFragmentListener {
        void onRatingAction(int flag);

        void onDismissed();
    }
}
