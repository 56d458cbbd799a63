/*
 * Lets the user crop an image file passed in the launching intent and hands back the cropped file.
 * onCreate binds the views, registers every listener and only then reads the intent, so the load
 * and crop callbacks exist before any async work starts. handleIntent uses the optional
 * "extra_ratio" value to pick the aspect ratio, crop shape and output format. It then creates the
 * temp output file and its URI and starts loading the source image. The crop button writes the
 * result to that URI, and the crop-complete listener returns the output file under "extra_file"
 * with RESULT_OK and finishes.
 */
package com.ellezo.salt.pageflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.canhub.cropper.CropImageView;
import com.ellezo.salt.R;
import com.ellezo.salt.databinding.ActivityCropBinding;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.BigActionButton;

import java.io.File;

import timber.log.Timber;

public class CropActivity extends AppCompatActivity {

    private ActivityCropBinding binding;

    private CropImageView cropImageView;

    private BigActionButton actionButton;

    /**
     * Defaults to JPEG. handleIntent switches this and compressFormat together to PNG for ratio 2,
     * or for ratio 4 when the source is a PNG, so the file suffix always matches the encoder.
     */
    private String outputExtension = ".jpeg";

    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Created in handleIntent from outputExtension; the crop is written to it through outputUri,
     * and it is the file returned to the caller.
     */
    private File outputFile;

    private Uri outputUri;

    private void initViews() {
        cropImageView = binding.cropImageView;
        actionButton = binding.cropBtn;
    }

    private void setupListeners() {
        binding.toolbarBtnBack.setOnClickListener(this::onCancelClick);

        actionButton.setTitle(R.string.general_crop);
        // The flag starts false here and is set to true only when the source image loads without
        // error.
        actionButton.setContentHidden(false);
        actionButton.setListener(new BigActionButton.BigActionButtonListener() {
            @Override
            public void onAction() {
                Timber.d("cropping image");
                // Full quality (100). RESIZE_INSIDE keeps the aspect ratio while scaling the crop
                // to fit within 5000 by 5000 pixels. The result is written to outputUri and
                // reported to the crop-complete listener below.
                cropImageView.croppedImageAsync(compressFormat, 100, 5000, 5000, CropImageView.RequestSizeOptions.RESIZE_INSIDE, outputUri);
            }
        });

        binding.rotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the image a further 270 degrees, so four taps bring it back to
                // where it started.
                cropImageView.rotateImage(270);
            }
        });


        cropImageView.setOnSetImageUriCompleteListener(new CropImageView.OnSetImageUriCompleteListener() {
            @Override
            public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
                // A load error is only logged; the button flag stays unchanged and the activity
                // stays open.
                if (error != null) {
                    Timber.e(error, "Failed to load image into Cropper view");
                }
                else {
                    actionButton.setContentHidden(true);
                }
            }
        });

        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                Timber.d("onCropImageComplete");
                if (result.isSuccessful()) {
                    Timber.d("onCropImageComplete isSuccessful");
                    // A null bitmap returns early, leaving the activity open with no result set.
                    Bitmap bitmap = view.getCroppedImage();
                    if (bitmap == null) {
                        Timber.d("Bitmap is NULL");
                        return;
                    }
                    Intent data = new Intent();
                    // Uses the same key as the input extra; the File travels as a Serializable.
                    data.putExtra("extra_file", outputFile);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                else {
                    Timber.d("Failed to crop image");
                }
            }
        });
    }

    private void handleIntent() {
        // Without the source file nothing can be loaded. The return stops the code below from
        // dereferencing a null file, and the caller gets the default cancelled result.
        if (!getIntent().hasExtra("extra_file")) {
            Timber.d("CropActivity File extra cannot be empty");
            finish();
            return;
        }
        File originalFile = (File) getIntent().getSerializableExtra("extra_file");
        Timber.d("handleIntent originalFile name: %s", originalFile.getName());

        // Ratio 1 is a fixed square oval and 2 a fixed square rectangle saved as PNG. Ratio 3 is a
        // fixed 9:6 rectangle, and 4 a free rectangle that keeps PNG sources as PNG. Any other
        // value, including the default 0, leaves the view's defaults and JPEG.
        if (getIntent().hasExtra("extra_ratio")) {
            int ratio = getIntent().getIntExtra("extra_ratio", 0);

            if (ratio == 1) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1,  1);
                cropImageView.setCropShape(CropImageView.CropShape.OVAL);
            }
            else if (ratio == 2) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1,  1);
                cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);

                outputExtension = ".png";
                compressFormat = Bitmap.CompressFormat.PNG;
            }
            else if (ratio == 3) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(9,  6);
                cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
            }
            else if (ratio == 4) {
                cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);

                if (Utils.isPngFile(originalFile)) {
                    outputExtension = ".png";
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
            }
        }

        // Must come after the ratio branch, because the temp file's suffix is taken from
        // outputExtension.
        outputFile = FileUtils.createTempFile(this, outputExtension);
        outputUri = FileUtils.getAppFileUri(outputFile);
        Timber.d("output uri is %s", outputUri.toString());

        // Loading is asynchronous; its outcome arrives in onSetImageUriComplete.
        cropImageView.setImageUriAsync(FileUtils.getAppFileUri(originalFile));
    }

    private void onCancelClick(View view) {
        // Back finishes the activity without calling setResult, so the caller sees
        // RESULT_CANCELED.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        setupListeners();
        handleIntent();
    }
}
