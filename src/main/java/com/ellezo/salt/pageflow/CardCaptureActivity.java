/*
 * Hosts a CardCaptureView full screen: it gives the view its lifecycle owner, reads which card
 * side is being captured from the starting intent, and asks for camera permission. Once permission
 * is granted the view is shown and gets this activity as its listener. A captured image file comes
 * back through onCardCaptured and is returned to the caller as the activity result. onDestroy
 * detaches the lifecycle owner and unbinds the camera.
 */
package com.ellezo.salt.pageflow;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ellezo.salt.R;
import com.ellezo.salt.databinding.ActivityCardCaptureBinding;
import com.ellezo.salt.utils.DialogUtils;

import java.io.File;

public class CardCaptureActivity extends AppCompatActivity implements CardCaptureView.CardCaptureViewListener {

    private ActivityCardCaptureBinding binding;
    /**
     * Matched in onRequestPermissionsResult to recognize the answer to the camera prompt.
     */
    public final int CAMERA_PERMISSION_REQUEST_CODE = 801;
    private boolean cardSideFront = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case CAMERA_PERMISSION_REQUEST_CODE: {
                // A denial, or the empty result array returned when the prompt is cancelled,
                // leaves showCameraPreview uncalled, so no listener is set and captures never
                // reach this activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCameraPreview();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardCaptureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Clears the owner before releasing, so the view no longer refers to this activity;
        // releaseCamera unbinds only if a provider was obtained.
        binding.cardCaptureView.setLifecycleOwner(null);
        binding.cardCaptureView.releaseCamera();
        super.onDestroy();
    }

    /**
     * Three outcomes: if permission is already granted the preview is shown at once; if a
     * rationale is due, an info dialog is shown and its button sends the request; otherwise the
     * request goes out directly, with the answer arriving in onRequestPermissionsResult.
     */
    private void requestCameraPermission() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                DialogUtils.createInfoDialogFromResources(
                                this,
                                R.string.dialog_permission_request_rationale_title,
                                R.string.dialog_permission_request_rationale_camera,
                                view -> ActivityCompat.requestPermissions(CardCaptureActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        CAMERA_PERMISSION_REQUEST_CODE))
                        .show();
            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_REQUEST_CODE);
            }
        } else {
            showCameraPreview();
        }
    }


    private void setupViews() {

        binding.toolbarBtnBack.setOnClickListener(this::onBackClicked);

        // The view passes this owner to bindToLifecycle in startCamera, so it has to be set before
        // the provider and the first layout are both ready, which happens after onCreate returns.
        binding.cardCaptureView.setLifecycleOwner(this);

        // Defaults to true when there is no intent or no extra, so only an explicit false marks
        // the back side; for example, an extra of false gives false and a missing extra gives
        // true.
        cardSideFront = getIntent() == null
                || !getIntent().hasExtra("extra_card_side_front")
                || getIntent().getBooleanExtra("extra_card_side_front", true);

        requestCameraPermission();
    }



    @SuppressWarnings("unused")
    private void onBackClicked(final View v) {
        onBackPressed();
    }

    private void showCameraPreview() {
        binding.permissionErrorView.setVisibility(View.GONE);
        binding.cardCaptureView.setVisibility(View.VISIBLE);
        // Setting the listener is what lets a capture reach onCardCaptured; without it the view
        // only returns to its capture state.
        binding.cardCaptureView.setListener(this);
    }

    @Override
    public void onCardCaptured(File cardImage) {

        final Intent data = new Intent();

        // Echoes the side flag under the same key it was read from; the File is put as a
        // Serializable extra under extra_lead_json.
        data.putExtra("extra_card_side_front", cardSideFront);
        data.putExtra("extra_lead_json", cardImage);

        setResult(RESULT_OK, data);
        finish();
    }
}
