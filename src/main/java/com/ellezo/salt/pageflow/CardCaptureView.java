/*
 * Compound view that shows a back-camera CameraX preview, takes a maximum-quality photo on a
 * button press, crops it to a card's aspect ratio and hands the resulting file to a listener. The
 * camera is bound only after two asynchronous events have both happened: the camera provider
 * future resolves, and the preview's first global layout sets frontSide. Whichever comes second
 * starts the camera through bindCameraIfReady. During a capture the button's click listener is
 * removed; showCaptureState puts it back after a failure or when no listener is set. releaseCamera
 * unbinds the use cases.
 */
package com.ellezo.salt.pageflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.ellezo.salt.R;
import com.ellezo.salt.data.DataUserAssets;
import com.ellezo.salt.databinding.CardCaptureViewBinding;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.utils.BitmapUtils;
import com.ellezo.salt.utils.DialogUtils;
import com.ellezo.salt.utils.Utils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class CardCaptureView extends LinearLayout {

    public interface CardCaptureViewListener {
        void onCardCaptured(final File cardImage);
    }

    private CardCaptureViewBinding binding;

    private PreviewView previewView;
    private ProgressBar progressBar;

    /**
     * Raw future, so onCameraProviderReady has to cast the result of get to ProcessCameraProvider.
     */
    private ListenableFuture cameraProviderFuture;
    private LifecycleOwner lifecycleOwner;
    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    /**
     * Works as a layout-done flag: set true only on the first global layout and never reset.
     */
    private boolean frontSide;

    private CardCaptureViewListener listener;

    /**
     * With no ImageCapture yet, meaning the camera was never bound, a tap only shows the error
     * dialog and leaves the button active.
     */
    private final View.OnClickListener captureClickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {

            if (imageCapture == null) {
                showErrorDialog();
                return;
            }
            // Removing the listener stops a second tap from starting another capture until
            // showCaptureState puts it back.
            binding.captureBtn.setOnClickListener(null);
            final File photoFile = FileUtils.createTempCacheFile(getContext(), ".jpeg");
            final ImageCapture.OutputFileOptions outputFileOptions =
                    new ImageCapture.OutputFileOptions.Builder(photoFile).build();

            Timber.d("captureClickListener take picture");
            // A new single-thread executor for each capture runs the saved or error callback off
            // the main thread, and each callback shuts it down when it fires.
            final ExecutorService captureExecutor = Executors.newSingleThreadExecutor();
            imageCapture.takePicture(
                    outputFileOptions,
                    captureExecutor,
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {

                            // Runs on the capture worker thread, so showCapturedImage posts its UI
                            // changes to the main thread, while cropAndUploadImage decodes, crops
                            // and calls the listener right here on the worker.
                            captureExecutor.shutdown();
                            Timber.d("captureClickListener picture taken");
                            showCapturedImage(outputFileResults.getSavedUri());
                            cropAndUploadImage(photoFile);
                        }

                        @Override
                        public void onError(ImageCaptureException error) {

                            captureExecutor.shutdown();
                            Timber.e(error, "Capture image failed");
                            showErrorDialog();
                            // Hides the processing state and reattaches the click listener so the
                            // user can try again.
                            showCaptureState();
                        }
                    });
        }
    };

    /**
     * bindViews has to run before setupCamera, because setupCamera adds its layout listener to
     * previewView.
     */
    public CardCaptureView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        binding = CardCaptureViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        bindViews();
        setupCamera();
    }

    /**
     * Builds a preview and an image capture use case for the back lens and binds both to
     * lifecycleOwner, so CameraX starts and stops them with that owner's lifecycle. getDisplay is
     * non-null here because binding waits for the first layout. The preview targets rotation 0,
     * while the capture follows the display's current rotation.
     */
    private void startCamera() {

        Preview preview = new Preview
                .Builder()
                .setTargetRotation(0)
                .build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        Timber.d("Rotation is %d", previewView.getDisplay().getRotation());
        imageCapture = new ImageCapture
                .Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetRotation(previewView.getDisplay().getRotation())
                .build();

        cameraProvider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                imageCapture,
                preview);
    }

    private void bindViews() {
        previewView = binding.previewView;
        progressBar = binding.imageProcessProgressBar;
    }

    private void setupCamera() {
        binding.captureBtn.setOnClickListener(captureClickListener);
        cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());

        // The listener runs on the main executor, so onCameraProviderReady and the startCamera
        // call it may make happen on the main thread.
        cameraProviderFuture.addListener(this::onCameraProviderReady, ContextCompat.getMainExecutor(getContext()));

        // Bind the camera only once the preview has been laid out
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so later layout passes do not try to bind the camera
                // again.
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                frontSide = true;
                bindCameraIfReady();
            }
        });
    }

    /**
     * Decodes the photo and, if it is taller than the CardFront aspect ratio allows, cuts a
     * full-width band centered vertically and writes it to a new JPEG at quality 95; otherwise the
     * original file is passed on unchanged. Runs on the capture worker thread.
     */
    private void cropAndUploadImage(final File cardImageFile) {

        File finalFile = cardImageFile;

        Timber.d("cropImageAndUpload start");
        final Bitmap cardImageBitmap = BitmapUtils.decodeBitmapFromFile(cardImageFile);

        if (cardImageBitmap == null) {
            showCaptureState();
            showErrorDialog();
            return;
        }

        Timber.d("Bitmap width: %d   height %d", cardImageBitmap.getWidth(), cardImageBitmap.getHeight());

        final DataUserAssets.FileType fileType = DataUserAssets.FileType.CardFront;
        // Height over width of the CardFront file type, whichever side is being captured; if
        // CardFront were 600 wide and 400 high, a 3000 px wide photo would get desiredHeight 2000.
        final float ratio = ((float) fileType.getHeight() / (float) fileType.getWidth());
        final int desiredHeight = (int) ((float) cardImageBitmap.getWidth() * ratio);
        Timber.d("ratio: %f desiredHeight %d", ratio, desiredHeight);
        // A photo no taller than desiredHeight is passed on uncropped, so it is never padded or
        // trimmed in width.
        if (cardImageBitmap.getHeight() > desiredHeight) {
            // Top edge of the centered band: for a 4000 px tall photo and a desiredHeight of 2000
            // it is 2000 - 1000 = 1000, so rows 1000 to 2999 are kept; the int cast truncates any
            // fraction.
            final float unroundedXPos = (cardImageBitmap.getHeight() / 2f) - (desiredHeight / 2f);
            Timber.d("Unrounded y pos: %f", unroundedXPos);
            final int yPos = (int) unroundedXPos;
            Timber.d("Rounded y pos: %d", yPos);
            Bitmap croppedImage = Bitmap.createBitmap(cardImageBitmap, 0, yPos, cardImageBitmap.getWidth(), desiredHeight);
            File tempOutputFile = FileUtils.createTempCacheFile(getContext(), ".jpeg");
            FileUtils.compressBitmapToFile(croppedImage, tempOutputFile, Bitmap.CompressFormat.JPEG, 95);
            finalFile = tempOutputFile;
        }

        Timber.d("cropImageAndUpload end");

        // With no listener, the view goes back to capture mode and nothing else happens with the
        // file.
        if (listener != null) {
            listener.onCardCaptured(finalFile);
        } else {
            showCaptureState();
        }
    }

    /**
     * Runs once the future completes; if the future failed, cameraProvider stays null, so the
     * camera is never bound and every tap only shows the error dialog.
     */
    private void onCameraProviderReady() {
        try {
            cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
            bindCameraIfReady();
        } catch (ExecutionException | InterruptedException e) {
            Timber.e(e, "Camera provider unavailable");
            showErrorDialog();
        }
    }

    /**
     * Switches to the processing state: spinner on, captured image shown in outputView, button
     * detached and its icon swapped for text.
     */
    private void showCapturedImage(final Uri capturedImageFile) {

        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setProgressVisible(true);
                binding.outputView.setImageURI(capturedImageFile);
                binding.outputView.setVisibility(VISIBLE);
                binding.captureBtn.setOnClickListener(null);
                binding.captureBtnImage.setVisibility(GONE);
                binding.captureBtnText.setVisibility(VISIBLE);
            }
        });

    }

    /**
     * Reverse of showCapturedImage: hides the spinner, clears and hides outputView, reattaches
     * captureClickListener and shows the icon again.
     */
    private void showCaptureState() {

        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setProgressVisible(false);
                binding.outputView.setImageURI(null);
                binding.outputView.setVisibility(GONE);
                binding.captureBtn.setOnClickListener(captureClickListener);
                binding.captureBtnImage.setVisibility(VISIBLE);
                binding.captureBtnText.setVisibility(GONE);
            }
        });
    }

    private void showErrorDialog() {

        // Posted to the main thread because the capture callbacks call this from the worker
        // thread.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showInfoDialog(getContext(), R.string.error_general_title, R.string.dialog_error_card_capture_process_msg, null)
                        .show();
            }
        });
    }

    private void setProgressVisible(final boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Called from both readiness paths, each of which fires once; the first finds one condition
     * still false, and the second finds both true, so startCamera runs once.
     */
    private void bindCameraIfReady() {
        if (frontSide && cameraProvider != null) {
            startCamera();
        }
    }

    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setListener(CardCaptureViewListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing if the provider never became available; otherwise unbindAll unbinds every use
     * case bound through this process camera provider.
     */
    public void releaseCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }
}
