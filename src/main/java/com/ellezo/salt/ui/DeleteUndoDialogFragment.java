/*
 * A dialog whose listener is set from outside through setListener. Each path checks the listener
 * for null first, so a dialog without one just closes. Undo is the negative button and OK the
 * positive one.
 */
package com.ellezo.salt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ellezo.salt.R;

/**
 * Tells that a logo was deleted and offers to undo it. Undo reaches the listener's onUndo; OK,
 * back or a tap outside reach onCancelled.
 */
public class DeleteUndoDialogFragment extends DialogFragment {

    /**
     * Not kept in arguments or saved state, so after recreation it is null until set again, and
     * the buttons then only close the dialog.
     */
    private DeleteUndoDialogFragmentListener listener;

    public static DeleteUndoDialogFragment newInstance() {
        return new DeleteUndoDialogFragment();
    }

    public void setListener(DeleteUndoDialogFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_undo_message);
        // Undo takes the negative slot and OK the positive one, so the platform places them in
        // those button positions.
        builder.setNegativeButton(R.string.delete_undo_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onUndo();
                }
            }
        });
        builder.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
        return builder.create();
    }

    /**
     * Back and an outside tap arrive here; button clicks dismiss without cancelling, so
     * onCancelled fires once for each way of closing.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * Callers implement both; each user action that closes the dialog calls at most one of them.
     */
    public interface DeleteUndoDialogFragmentListener {
        void onCancelled();

        void onUndo();
    }
}
