/*
 * Shows a progress dialog for an export that the user cannot close, in one of two modes picked by
 * the "type" argument. Type 1 gets a spinning indeterminate bar and no cancel button. Any other
 * value gets a determinate bar, a stage title and a cancel button. newInstance stores the type,
 * and onCreateDialog inflates the layout, binds the views through ButterKnife and applies the
 * mode. Updates then arrive through onProgress, and a cancel tap is forwarded to whichever
 * listener was last passed to setListener.
 */
package com.ellezo.salt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.mile.utils.ImageCreator;

import java.lang.ref.WeakReference;

public class ExportProgressFragment extends DialogFragment implements ImageCreator.VideoProgressListener {

    @BindView(R.id.export_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.export_progress_indeterminate_bar)
    ProgressBar indeterminateProgressBar;
    @BindView(R.id.export_progress_text)
    TextView titleTextView;
    @BindView(R.id.export_progress_cancel_btn)
    TextView cancelBtn;

    /**
     * Static, so one listener is shared by every instance and outlives a recreated fragment; held
     * weakly, so the caller must keep its own strong reference or cancel taps reach nobody.
     */
    private static WeakReference listenerRef;

    public interface ExportProgressFragmentListener {
        void onCancelClick();
    }

    public static ExportProgressFragment newInstance(int type) {
        ExportProgressFragment fragment = new ExportProgressFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(ExportProgressFragmentListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Calls are ignored unless the determinate bar is visible, so in type 1 mode they do nothing;
     * the views must already be bound by onCreateDialog. A stage other than Create or Save keeps
     * the current title but still moves the bar.
     */
    @Override
    public void onProgress(Stage stage, int progress) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            switch (stage) {
                case Create:
                    titleTextView.setText(R.string.save_video_progress_dialog_create);
                    break;
                case Save:
                    titleTextView.setText(R.string.save_video_progress_dialog_save);
                    break;
            }

            progressBar.setProgress(progress);
        }
    }

    /*
       ##########################################################
       ############# Button click event handlers #################
       ##########################################################
     */

    @OnClick(R.id.export_progress_cancel_btn)
    public void onCancelClick() {
        // Does nothing when setListener was never called or the listener has already been garbage
        // collected.
        if (listenerRef == null) {
            return;
        }

        ExportProgressFragmentListener listener = (ExportProgressFragmentListener) listenerRef.get();
        if (listener != null) {
            listener.onCancelClick();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View fragView = inflater.inflate(R.layout.fragment_export_progress, null);
        ButterKnife.bind(this, fragView);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // A missing argument falls back to 1, the indeterminate mode with no cancel button.
        int type = getArguments().getInt("type", 1);

        if (type == 1) {
            titleTextView.setText(R.string.save_image_progress_dialog_text);
            indeterminateProgressBar.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            titleTextView.setText(R.string.save_video_progress_dialog_create);
            indeterminateProgressBar.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        alertDialogBuilder.setView(fragView);
        // Back presses and touches outside do not close the dialog, so it has to be dismissed from
        // code.
        alertDialogBuilder.setCancelable(false);

        return alertDialogBuilder.create();
    }
}
