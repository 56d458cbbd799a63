/*
 * Tests the profile picture step of the page flow. A gallery pick goes to CropActivity and comes
 * back as a square picture, kept under the user assets. It can then be removed again. A camera
 * shot must reach the cropper even when the camera result carries no data. Activity results are
 * fed in through the flow's shadow with receiveResult. CropActivity runs for real, with its
 * maximum texture size preset so it needs no GPU.
 */
package com.ellezo.salt.pageflow;

import static com.ellezo.salt.pageflow.PageFlowStepsTest.click;
import static com.ellezo.salt.pageflow.PageFlowStepsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.LocalServer;
import com.ellezo.salt.R;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.utils.AssetsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageFlowProfilePicTest {

    @Before
    public void setUp() throws Exception {
        // Reuses the page-flow set-up, since JUnit does not run another class's @Before.
        new PageFlowStepsTest().setUp();
    }

    private static void writePhoto(File file) throws Exception {
        // A plain 400 by 300 photo, wider than tall, so a square crop must change its shape.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 140, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static PageFlowActivity pictureStep() {
        PageFlowActivity flow = PageFlowStepsTest.startFlow();
        flow.navigateTo(PageFlowScreen.ProfilePic);
        shown(flow);
        return flow;
    }

    @Test
    public void galleryPictureIsCroppedKeptAndCanBeRemoved() throws Exception {
        PageFlowActivity flow = pictureStep();
        assertEquals(View.VISIBLE, flow.findViewById(R.id.flow_profile_pic_gallery_btn).getVisibility());
        click(flow, R.id.flow_profile_pic_gallery_btn);
        // getNextStartedActivityForResult takes the request off the shadow's list, so the next
        // call returns the crop request started afterwards.
        Intent pick = shadowOf(flow).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File photo = new File(AppLoader.appContext.getFilesDir(), "gallery.jpeg");
        writePhoto(photo);
        // Returning the photo's app file URI as the result data is what the gallery would send
        // back.
        shadowOf(flow).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FileUtils.getAppFileUri(photo)));
        Intent cropRequest = shadowOf(flow).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), cropRequest.getComponent().getClassName());
        assertEquals(1, cropRequest.getIntExtra("extra_ratio", 0));

        // The cropper asks the GPU (EGL) for its largest texture once; there is no GPU here.
        Field maxTexture = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
        maxTexture.setAccessible(true);
        // With the static field set to 2048, the cropper uses that size and never asks EGL.
        maxTexture.setInt(null, 2048);
        ActivityController<CropActivity> cropController = Robolectric.buildActivity(CropActivity.class, cropRequest).setup();
        CropActivity crop = cropController.get();
        // The interceptor sits on the crop button; clicking before it is gone would not reach the
        // button.
        View interceptor = crop.findViewById(R.id.crop_btn).findViewById(R.id.click_interceptor);
        // idleUntil gives up after about 400 rounds without failing, so a timeout shows up only as
        // a failed check further on.
        LocalServer.idleUntil(() -> interceptor.getVisibility() == View.GONE);
        click(crop, R.id.crop_btn);
        // Cropping ends with the activity finishing; its result code and File extra are read after
        // that.
        LocalServer.idleUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File cropped = (File) shadowOf(crop).getResultIntent().getSerializableExtra("extra_file");
        Bitmap oval = BitmapFactory.decodeFile(cropped.getPath());
        // The message names the 1:1 ratio expected, so width and height must match.
        assertEquals("1:1", oval.getWidth(), oval.getHeight());

        // The crop result goes back to the flow as it would on a device, under the same request
        // intent.
        shadowOf(flow).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        shown(flow);
        String kept = PageFlowObj.loadInfo().getProfilePicUrl();
        // The kept URL is the cropped file's name under usr/, and the assets helper must resolve
        // it to an existing file.
        assertEquals("usr/" + cropped.getName(), kept);
        assertTrue(AssetsUtils.getFile(AssetsUtils.AssetType.User, kept).isFile());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.flow_profile_pic_remove_btn).getVisibility());
        assertEquals(View.GONE, flow.findViewById(R.id.flow_profile_pic_gallery_btn).getVisibility());

        // Removing clears the stored URL and brings the gallery button back.
        click(flow, R.id.flow_profile_pic_remove_btn);
        assertNull(PageFlowObj.loadInfo().getProfilePicUrl());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.flow_profile_pic_gallery_btn).getVisibility());
    }

    @Test
    public void cameraPhotoGoesToTheCropperThoughTheCameraReturnsNoData() throws Exception {
        // Camera permission is granted before the step opens, so the camera button starts a
        // capture request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PageFlowActivity flow = pictureStep();
        click(flow, R.id.flow_profile_pic_camera_btn);
        Intent camera = shadowOf(flow).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The shot path is the Salt folder under the external files dir plus the last segment of
        // the EXTRA_OUTPUT URI; writing the photo there does what the camera app would.
        File shot = new File(new File(AppLoader.appContext.getExternalFilesDir(null), "Salt"),
                ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        writePhoto(shot);
        // Null result data is the case checked: the flow must find the shot from its own output
        // URI.
        shadowOf(flow).receiveResult(camera, Activity.RESULT_OK, null);

        Intent cropRequest = shadowOf(flow).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), cropRequest.getComponent().getClassName());
        // The cropper gets a copy of the shot, shown by its byte length matching.
        File copy = (File) cropRequest.getSerializableExtra("extra_file");
        assertNotNull(copy);
        assertEquals(shot.length(), copy.length());
    }
}
