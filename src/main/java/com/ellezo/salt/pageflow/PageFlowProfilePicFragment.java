/*
 * Lets the user choose a profile picture from a gallery app or take one with the camera, then
 * sends it through CropActivity and stores the result in the shared PageFlowViewModel. The gallery
 * URI, or the camera output URI held in photoUri, goes to copyAndCrop, which copies it into a
 * cache file and starts the crop. The crop callback copies the cropped file into the User asset
 * location and passes its prefixed name to updateProfilePic. The view model's LiveData then drives
 * bindProfilePic, which switches between the add buttons and the remove/continue buttons. The
 * three launchers are created in field initializers, so they are registered when the fragment is
 * constructed.
 */
package com.ellezo.salt.pageflow;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ellezo.salt.R;
import com.ellezo.salt.databinding.FragmentPageFlowProfilePicBinding;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.utils.AssetsUtils;
import com.ellezo.salt.utils.DialogUtils;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.BigActionButton;
import com.ellezo.salt.widget.DynamicBtnShape;
import com.ellezo.salt.widget.IconImageView;

import java.io.File;

import timber.log.Timber;

public class PageFlowProfilePicFragment extends Fragment {

  /**
   * Passed to ActivityCompat.requestPermissions along with the host activity, so the grant result
   * goes to that activity's permission callback.
   */
  final public int cameraPermissionRequestCode = 801;

  private PageFlowInterface flowListener;
  private PageFlowViewModel viewModel;
  private FragmentPageFlowProfilePicBinding binding;

  private TextView titleView;
  private IconImageView profilePicView;
  private BigActionButton galleryButton;
  private BigActionButton cameraButton;
  private BigActionButton removeButton;
  private BigActionButton continueButton;
  private BigActionButton skipButton;

  /**
   * Camera output location: openCamera sets it before launching the camera, and the camera
   * callback reads it back; it is null until the camera is first opened.
   */
  private Uri photoUri = null;

  /**
   * Reads from binding, so it only works after onCreateView has inflated the layout.
   */
  private void bindViews() {
    /** binding instance variables with views */
    titleView = binding.titleText;
    profilePicView = binding.profilePicImage;
    galleryButton = binding.galleryBtn;
    cameraButton = binding.cameraBtn;
    removeButton = binding.removeBtn;
    continueButton = binding.continueBtn;
    skipButton = binding.skipBtn;
  }

  /**
   * TextUtils.isEmpty treats null and "" alike, so after the remove button passes null the stub
   * image and the gallery/camera/skip buttons come back. The check reads getProfilePicUrl, but the
   * image shown comes from getProfilePicDeviceUrl.
   */
  private void bindProfilePic(PageFlowObj info) {
    boolean isEmpty = TextUtils.isEmpty(info.getProfilePicUrl());
    if (isEmpty) {
      titleView.setText(R.string.page_flow_profile_pic_title_without_pic);
      profilePicView.setImageResource(R.drawable.ic_profile_pic_stub);
      galleryButton.setVisibility(View.VISIBLE);
      cameraButton.setVisibility(View.VISIBLE);
      removeButton.setVisibility(View.GONE);
      continueButton.setVisibility(View.GONE);
      skipButton.setVisibility(View.VISIBLE);
    } else {
      titleView.setText(R.string.page_flow_profile_pic_title_with_pic);
      profilePicView.setUri(info.getProfilePicDeviceUrl());
      galleryButton.setVisibility(View.GONE);
      cameraButton.setVisibility(View.GONE);
      removeButton.setVisibility(View.VISIBLE);
      continueButton.setVisibility(View.VISIBLE);
      skipButton.setVisibility(View.GONE);
    }
  }

  /**
   * The listeners read viewModel only when a button is clicked, so wiring them before
   * onViewCreated assigns viewModel works for clicks that come after the view is created.
   */
  private void setupButtons() {
    /** setting up the image view. */
    profilePicView.setViewSize(getResources().getDimensionPixelSize(R.dimen.page_flow_round_image_size));
    profilePicView.setShape(DynamicBtnShape.Circular, false);

    /** setting up the buttons. */
    galleryButton.setTitle(R.string.page_flow_profile_pic_btn_gallery);
    galleryButton.setListener(new BigActionButton.BigActionButtonListener() {
      @Override
      public void onAction() {
        openGallery();
      }
    });

    cameraButton.setTitle(R.string.page_flow_profile_pic_btn_camera);
    cameraButton.setListener(new BigActionButton.BigActionButtonListener() {
      @Override
      public void onAction() {
        requestCameraPermission();
      }
    });

    removeButton.setTitle(R.string.page_flow_profile_pic_btn_remove);
    removeButton.applyWatermarkStyle();
    removeButton.setListener(new BigActionButton.BigActionButtonListener() {
      @Override
      public void onAction() {
        // updateProfilePic also clears the server URL and the generated config, then emits a new
        // value, which returns this screen to its empty layout.
        viewModel.updateProfilePic(null); //removing the pic.
      }
    });

    continueButton.setTitle(R.string.general_continue);
    // Continue and skip both lead to Preview; bindProfilePic shows continue only when there is a
    // picture and skip only when there is none.
    continueButton.setListener(this::goToPreview);

    skipButton.setTitle(R.string.page_flow_profile_pic_btn_skip);
    skipButton.applyWatermarkStyle();
    skipButton.setListener(new BigActionButton.BigActionButtonListener() {
      @Override
      public void onAction() {
        goToPreview();
      }
    });
  }

  private void goToPreview() {
    flowListener.navigateTo(PageFlowScreen.Preview);
  }

  private void onPageFlowUpdated(PageFlowObj info) {
    bindProfilePic(info);
  }

  public static PageFlowProfilePicFragment newInstance() {
    return new PageFlowProfilePicFragment();
  }

  /** PERMISSIONS. */
  private void requestCameraPermission() {
    // Stops here when Utils.isFragmentNotReady reports the fragment unready, so the getContext and
    // getActivity calls below are not reached.
    if (Utils.isFragmentNotReady(this)) return;
    final int hasPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
    final String permission = Manifest.permission.CAMERA;

    // Three outcomes: already granted opens the camera at once; denied with rationale shows a
    // dialog first; denied without rationale requests the permission directly.
    if (hasPermission == PackageManager.PERMISSION_DENIED) {
      // When the rationale check is true, the permission request is made only from the dialog's
      // click handler.
      if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {/** Rationale needed. Show explanation. */
        DialogUtils.createInfoDialogFromResources(getActivity(), R.string.dialog_permission_request_rationale_title, R.string.dialog_permission_request_rationale_camera, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, cameraPermissionRequestCode);
          }
        }).show();
      } else {/** No rationale needed. Request directly. */
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, cameraPermissionRequestCode);
      }
    } else { /** We already have permission, lets do the thing. */
      openCamera();
    }
  }

  /**
   * Chooses the extension with Utils.isPngUri: a PNG URI gets ".png" and any other URI gets
   * ".jpeg". The content is then copied into a new cache file, because startCrop hands
   * CropActivity a File rather than a URI.
   */
  private void copyAndCrop(Uri photoUri) {
    if (Utils.isFragmentNotReady(this)) return;
    String extension = Utils.isPngUri(photoUri) ? ".png" : ".jpeg";
    final File tempFile = FileUtils.createTempCacheFile(getContext(), extension);
    FileUtils.copyUriStreamToFile(getContext(), photoUri, tempFile);

    //CropActivity starts from gallery or camera both
    startCrop(tempFile);
  }

  /** LAUNCHERS call new Intent to get file from gallery or camera. */
  ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
    new ActivityResultContracts.StartActivityForResult(),
    new ActivityResultCallback<ActivityResult>() {
      @Override
      public void onActivityResult(ActivityResult result) {
        // All three checks must pass. A cancelled picker, or a result without an intent or URI,
        // only logs.
        if (result.getResultCode() == Activity.RESULT_OK
          && result.getData() != null
          && result.getData().getData() != null) {
          Uri photoUri = result.getData().getData();
          Timber.d("photo uri %s", photoUri.toString());
          copyAndCrop(photoUri);
        } else {
          Timber.d("user did not take photo, RESULT NOT OK");
        }
      }
    });

  ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
    new ActivityResultContracts.StartActivityForResult(),
    new ActivityResultCallback<ActivityResult>() {
      @Override
      public void onActivityResult(ActivityResult result) {
        // The image is read from the photoUri field set in openCamera: with EXTRA_OUTPUT the
        // camera returns no intent data.
        if (result.getResultCode() == Activity.RESULT_OK
          && photoUri != null) {
          copyAndCrop(photoUri);
        } else {
          Timber.d("user did not take photo, RESULT NOT OK");
        }
      }
    });

  protected void openGallery() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    galleryLauncher.launch(intent);
  }

  protected void openCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // These two extras ask the camera app for the front camera. A camera app that does not read
    // them opens its default camera.
    intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
    File photoFile = FileUtils.createPhotoFile();
    // Stored in the field and not a local variable, because the camera callback runs later and
    // needs the same URI.
    photoUri = FileUtils.getAppFileUri(photoFile);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
    try {
      // If no app handles ACTION_IMAGE_CAPTURE, the exception is caught and nothing happens.
      cameraLauncher.launch(intent);
    } catch (ActivityNotFoundException e) {
    }
  }

  /** CROP. */
  ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
    new ActivityResultContracts.StartActivityForResult(),
    new ActivityResultCallback<ActivityResult>() {
      @Override
      public void onActivityResult(ActivityResult result) {
        // Returns silently on cancel or when the crop result has no "extra_file", so the stored
        // picture stays unchanged.
        if (result.getResultCode() != Activity.RESULT_OK
          || result.getData() == null
          || !result.getData().hasExtra("extra_file")) return;

        final File file = (File) result.getData().getSerializableExtra("extra_file");
        if (file == null) return;

        // The cropped file keeps its name but is copied into the User asset location. The view
        // model stores the name with the asset prefix, not the absolute path.
        AssetsUtils.AssetType type = AssetsUtils.AssetType.User;
        final File persistFile = AssetsUtils.getFile(type, file.getName());
        FileUtils.copyFile(file, persistFile);
        Timber.d("persistFile: %s", persistFile.getAbsolutePath());
        // The view model saves and re-emits, so the observer switches this screen to the
        // with-picture layout.
        viewModel.updateProfilePic(AssetsUtils.addPrefix(type, persistFile.getName()));
      }
    });

  private void startCrop(File file) {
    Intent cropIntent = new Intent(getContext(), CropActivity.class);
    cropIntent.putExtra("extra_file", file);
    cropIntent.putExtra("extra_ratio", 1);
    cropLauncher.launch(cropIntent);
  }

  /** Fragment lifecycle */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The host activity must implement PageFlowInterface. A failed cast is rethrown with the
      // activity's name in the message.
      flowListener = (PageFlowInterface) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(getActivity().toString() + " must implement PageFlowInterface");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentPageFlowProfilePicBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    // Drops the binding when the view is destroyed; bindViews reassigns the view fields on the
    // next onViewCreated.
    binding = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bindViews();
    setupButtons();

    // The ViewModelProvider is scoped to the activity, so every page-flow fragment in it shares
    // one PageFlowViewModel. LiveData delivers the current value once the view lifecycle is
    // started, so bindProfilePic runs again each time the view is recreated.
    viewModel = new ViewModelProvider(getActivity()).get(PageFlowViewModel.class);
    viewModel.getInfo().observe(getViewLifecycleOwner(), this::onPageFlowUpdated);
  }
}
