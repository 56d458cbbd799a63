/*
 * Robolectric tests for the page-flow steps that wait on local servers. Each test builds its input
 * from drawn bitmaps or saved PageFlowObj data. It then drives PageFlowActivity through the shared
 * helpers of PageFlowStepsTest, which run the main looper after every action. Server replies
 * arrive asynchronously, so each test blocks in LocalServer.idleUntil until a fragment, a WebView
 * load or a dialog appears before it asserts. The scan tests feed a capture result back into the
 * activity, and the preview tests start directly on the Preview step.
 */
package com.ellezo.salt.pageflow;

import static com.ellezo.salt.pageflow.PageFlowStepsTest.click;
import static com.ellezo.salt.pageflow.PageFlowStepsTest.field;
import static com.ellezo.salt.pageflow.PageFlowStepsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.LocalServer;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.utils.AssetsUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The jobs that talk to stubs/servers: the card scan and the preview up to the created card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageFlowServersTest {
    /**
     * The class rules are shared by every test in this class, so each server is running for the
     * whole class. The preview test later fetches the created card's URL over the network from one
     * of them.
     */
    @ClassRule public static LocalServer bizLink = new LocalServer("servers/bizlink_server.py", 8765);
    @ClassRule public static LocalServer cardScan = new LocalServer("servers/card_scan_server.py", 8767);

    @Before
    public void setUp() throws Exception {
        // Reuses the other class's setUp so the choreographer is paused here too, and the shown
        // and click helpers advance time the same way in both classes.
        new PageFlowStepsTest().setUp();
    }

    /**
     * Writes the bitmap as a JPEG at quality 95 into a fresh temp cache file. The
     * try-with-resources closes the stream before the file is returned, so its bytes are complete
     * when the flow reads it.
     */
    private static File jpeg(Bitmap bitmap) throws Exception {
        File file = FileUtils.createTempCacheFile(AppLoader.appContext, ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static File printedCard() throws Exception {
        // Draws a 900x600 white card with seven black text lines at size 36. Line i has its
        // baseline at y = 80 + 70*i, so the last one (i = 6) sits at y = 500, inside the 600-pixel
        // height.
        Bitmap card = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        String[] lines = {"Jane Q Doe", "Marketing Director", "Acme Widgets Inc", "jane.doe@acmewidgets.com",
                "Mobile: +1 555 010 2030", "Office: +1 555 010 4000", "www.acmewidgets.com"};
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 60, 80 + 70 * i, paint);
        return jpeg(card);
    }

    /** What CardCaptureActivity hands back once CameraX has saved the shot. */
    private static Intent captured(File image) {
        Intent data = new Intent();
        // The File goes in as a Serializable extra under the lead-JSON key, next to the front-side
        // flag.
        data.putExtra("extra_card_side_front", true);
        data.putExtra("extra_lead_json", image);
        return data;
    }

    /**
     * Returns as soon as the result is delivered. Reading the image happens after this, so callers
     * must still wait for its effect.
     */
    private static PageFlowActivity scan(File image) {
        PageFlowActivity flow = PageFlowStepsTest.startFlow();
        shown(flow);
        flow.findViewById(R.id.flow_name_scan_card_btn).performClick();
        // Consumes the recorded start-for-result. The same intent is handed back to receiveResult
        // so the result matches that request.
        Intent capture = shadowOf(flow).getNextStartedActivityForResult().intent;
        assertEquals(CardCaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(flow).receiveResult(capture, Activity.RESULT_OK, captured(image));
        return flow;
    }

    @Test
    public void scannedCardFillsTheScanInfoStep() throws Exception {
        PageFlowActivity flow = scan(printedCard());
        // Waits until the flow has switched to the scan-info step on its own.
        LocalServer.idleUntil(() -> shown(flow) instanceof PageFlowScanInfoFragment);

        assertTrue(shown(flow) instanceof PageFlowScanInfoFragment);
        // The first word becomes the first name and every remaining word goes to the last name, so
        // a middle initial ends up in the last name.
        assertEquals("Jane", field(flow, R.id.flow_scan_info_first_name).getText());
        assertEquals("Q Doe", field(flow, R.id.flow_scan_info_last_name).getText());
        assertEquals("jane.doe@acmewidgets.com", field(flow, R.id.flow_scan_info_email).getText());
        // The office number fills the work phone and the mobile number fills the mobile field,
        // whatever their order on the card.
        assertEquals("+1 555 010 4000", field(flow, R.id.flow_scan_info_work_phone).getText());
        assertEquals("+1 555 010 2030", field(flow, R.id.flow_scan_info_mobile_phone).getText());
        assertEquals("Acme Widgets Inc", field(flow, R.id.flow_scan_info_company_name).getText());
        assertEquals("Marketing Director", field(flow, R.id.flow_scan_info_job_title).getText());
        assertEquals("www.acmewidgets.com", field(flow, R.id.flow_scan_info_website).getText());

        // From the scan-info step, continue leads straight to the profile picture step.
        click(flow, R.id.flow_scan_info_continue_btn);
        assertTrue(shown(flow) instanceof PageFlowProfilePicFragment);
    }

    @Test
    public void unreadableCaptureShowsTheCardErrorAndStaysOnTheName() throws Exception {
        // The file has a .jpeg name, but its bytes are plain text.
        File notAnImage = FileUtils.createTempCacheFile(AppLoader.appContext, ".jpeg");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("no picture here".getBytes());
        }
        PageFlowActivity flow = scan(notAnImage);
        // Only a dialog is awaited here. The assertions below then check its message and that the
        // name step is unchanged.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(flow.getString(R.string.dialog_error_card_capture_process_msg),
                ((TextView) dialog.findViewById(R.id.dialog_info_msg_text_view)).getText().toString());
        assertTrue(shown(flow) instanceof PageFlowNameFragment);
        // The progress bar shown during processing must be hidden again after the failure.
        assertEquals(View.GONE, flow.findViewById(R.id.flow_name_progress_bar).getVisibility());
    }

    @Test
    public void previewShowsTheServersPageAndDoneCreatesTheCard() throws Exception {
        Bitmap face = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // A 640x480 image of one colour stands in for the profile picture.
        face.eraseColor(Color.rgb(200, 120, 40));
        File picture = jpeg(face);
        // Copied into the User asset folder under the same name, so the prefixed URL set below
        // resolves to a real file.
        FileUtils.copyFile(picture, AssetsUtils.getFile(AssetsUtils.AssetType.User, picture.getName()));
        PageFlowObj info = new PageFlowObj();
        info.setFirstName("Ann");
        info.setLastName("Lee");
        info.setWorkEmail("ann@example.com");
        info.setCompanyName("Acme");
        info.setJobTitle("CTO");
        info.setLinkedin("linkedin.com/in/annlee");
        info.setProfilePicUrl(AssetsUtils.addPrefix(AssetsUtils.AssetType.User, picture.getName()));
        // Saved before the flow starts, so the Preview step reads these values.
        info.saveInfo();

        PageFlowActivity flow = PageFlowStepsTest.startFlow();
        // Jumps straight to Preview without going through the earlier steps.
        flow.navigateTo(PageFlowScreen.Preview);
        shown(flow);
        WebView web = flow.findViewById(R.id.flow_preview_web_view);
        // Waits until the WebView has received data from the server's reply.
        LocalServer.idleUntil(() -> shadowOf(web).getLastLoadData() != null);

        // The last loadData call carried the HTML Base64-encoded, so it is decoded before the text
        // checks.
        String html = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("<h1 class=\"name\">Ann Lee</h1>"));
        assertTrue(html, html.contains("Acme") && html.contains("CTO"));
        assertTrue(html, html.contains("href=\"mailto:ann@example.com\""));
        // The LinkedIn value was stored without a scheme and appears as an https link.
        assertTrue(html, html.contains("href=\"https://linkedin.com/in/annlee\""));
        String uploaded = PageFlowObj.loadInfo().getServerProfilePicUrl();
        // Opening the preview stored a server-side picture URL that starts with "usr/". The page
        // is expected to reference the rest of that path.
        assertTrue(html, html.contains(uploaded.substring("usr/".length())));

        click(flow, R.id.flow_preview_done_btn);
        LocalServer.idleUntil(() -> shown(flow) instanceof PageFlowCardCreatedFragment);
        assertTrue(shown(flow) instanceof PageFlowCardCreatedFragment);
        // Finishing the flow sets the card-created preference, which sends later launches to the
        // card-created screen.
        assertTrue(Preferences.getBooleanRes(R.string.pref_page_flow_card_created, false));
        PageFlowObj made = PageFlowObj.loadInfo();
        assertNotNull("the card URL does not drop the config", made.getConfig());
        // Reads the whole page as one token, because the \A delimiter matches only at the start of
        // input.
        try (InputStream page = new URL(made.getCardUrl()).openStream()) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<h1 class=\"name\">Ann Lee</h1>"));
        }
    }

    @Test
    public void serverErrorOnThePreviewOffersARetryDialog() throws Exception {
        PageFlowObj info = new PageFlowObj();
        info.setFirstName("Ann");
        // A config value the server cannot accept, so the preview request is expected to end in
        // the error dialog.
        info.setConfig("not a config");
        info.saveInfo();
        PageFlowActivity flow = PageFlowStepsTest.startFlow();
        flow.navigateTo(PageFlowScreen.Preview);
        shown(flow);
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(flow.getString(R.string.error_general_try_again),
                ((TextView) dialog.findViewById(R.id.dialog_simple_text_view)).getText().toString());
        TextView retry = dialog.findViewById(R.id.dialog_simple_btn_positive);
        assertEquals(flow.getString(R.string.general_ok), retry.getText().toString());
        assertEquals(flow.getString(R.string.general_cancel),
                ((TextView) dialog.findViewById(R.id.dialog_simple_btn_negative)).getText().toString());
        // The simple dialog is used without its icon.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_simple_icon).getVisibility());

        // Clears the latest-dialog record so the wait below can only succeed on a new dialog,
        // shown after a second request.
        ShadowDialog.reset();
        retry.performClick();
        // Pressing retry dismisses the first dialog before the request is repeated.
        assertFalse(dialog.isShowing());
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue("the retry asked the server again", ShadowDialog.getLatestDialog().isShowing());
    }
}
