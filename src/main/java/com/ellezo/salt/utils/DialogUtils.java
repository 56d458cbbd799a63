/*
 * Builds rounded-corner dialogs from two layouts. One is a prompt with an optional icon and two
 * buttons; the other is an info box with a title, a message and one button. The show methods turn
 * string resource ids into text and pass it to the create methods. None of them calls show(), so
 * callers must show the returned Dialog themselves. Each button runs the caller's listener when it
 * is non-null and then dismisses the dialog. Cancelling with back closes the dialog without
 * running any listener.
 */
package com.ellezo.salt.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ellezo.salt.R;

public abstract class DialogUtils {
    /**
     * Only the title is turned into text here. Button ids are passed on unchanged, and
     * createDialog replaces a 0 with OK or Cancel.
     */
    public static Dialog showDialog(Context context, @DrawableRes int drawableId, @StringRes int titleId,
                                    @StringRes int buttonPositiveId, @StringRes int buttonNegativeId, View.OnClickListener onOkClick,
                                    View.OnClickListener onNonClick) {
        return DialogUtils.createDialog(context, drawableId, context.getString(titleId), buttonPositiveId, buttonNegativeId, onOkClick,
                onNonClick);
    }

    public static Dialog showSimpleDialog(Context context, @DrawableRes int drawableId, @StringRes int titleId, View.OnClickListener onOkClick,
                                          View.OnClickListener onNonClick) {
        // Passes 0 for both button text ids, so the buttons read OK and Cancel.
        return DialogUtils.showDialog(context, drawableId, titleId, 0, 0, onOkClick, onNonClick);
    }


    /**
     * text is already a String, so callers can pass text they have formatted. drawableIcon,
     * textPositive and textNegative are resource ids, and 0 means unset for each.
     */
    public static Dialog createDialog(Context context, int drawableIcon, String text, int textPositive, int textNegative, View.OnClickListener onPositiveClick, View.OnClickListener onNonClick) {
        Dialog dialog = new Dialog(context, R.style.DialogThemeWithCorners);
        dialog.setContentView(R.layout.dialog_simple);
        // No cancel listener is set, so closing with back runs neither onPositiveClick nor
        // onNonClick.
        dialog.setCancelable(true);

        // An icon id of 0 hides the icon; a button text id of 0 gives OK or Cancel.
        ImageView iconView = dialog.findViewById(R.id.dialog_simple_icon);
        if (drawableIcon != 0) {
            iconView.setImageResource(drawableIcon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((TextView) dialog.findViewById(R.id.dialog_simple_text_view)).setText(text);

        TextView positiveBtn = dialog.findViewById(R.id.dialog_simple_btn_positive);
        positiveBtn.setText(textPositive != 0 ? textPositive : R.string.general_ok);
        TextView negativeBtn = dialog.findViewById(R.id.dialog_simple_btn_negative);
        negativeBtn.setText(textNegative != 0 ? textNegative : R.string.general_cancel);

        // Each button runs the caller's listener, if any, then dismisses the dialog.
        positiveBtn.setOnClickListener(view -> {
            if (onPositiveClick != null)
                onPositiveClick.onClick(view);
            dialog.dismiss();
        });
        negativeBtn.setOnClickListener(view -> {
            if (onNonClick != null)
                onNonClick.onClick(view);
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * context must not be null here: getString runs before the null check in createInfoDialog.
     */
    public static Dialog showInfoDialog(Context context, int titleResId, int msgResId, View.OnClickListener onPositiveListener) {
        return DialogUtils.createInfoDialog(context, context.getString(titleResId), context.getString(msgResId), onPositiveListener);
    }

    public static Dialog createInfoDialog(Context context, String title, String msg, View.OnClickListener onPositiveListener) {
        // A null context returns null rather than a dialog, so callers must check the result.
        if (context == null)
            return null;
        Dialog dialog = new Dialog(context, R.style.DialogThemeWithCorners);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView titleTextView = dialog.findViewById(R.id.dialog_info_title_text_view);
        TextView msgTextView = dialog.findViewById(R.id.dialog_info_msg_text_view);
        View positiveBtn = dialog.findViewById(R.id.dialog_info_btn_positive);

        titleTextView.setText(title);
        msgTextView.setText(msg);

        // The caller's listener runs before the dismiss. With a null listener, the button only
        // closes the dialog.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPositiveListener != null)
                    onPositiveListener.onClick(view);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Works like createInfoDialog, but passes the resource ids straight to setText so the
     * TextViews look up the strings. It repeats the layout setup instead of calling
     * createInfoDialog.
     */
    public static Dialog createInfoDialogFromResources(Context context, int titleResId, int msgResId, View.OnClickListener onPositiveListener) {
        if (context == null)
            return null;
        Dialog dialog = new Dialog(context, R.style.DialogThemeWithCorners);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView titleTextView = dialog.findViewById(R.id.dialog_info_title_text_view);
        TextView msgTextView = dialog.findViewById(R.id.dialog_info_msg_text_view);
        View positiveBtn = dialog.findViewById(R.id.dialog_info_btn_positive);

        titleTextView.setText(titleResId);
        msgTextView.setText(msgResId);

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPositiveListener != null)
                    onPositiveListener.onClick(view);
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
