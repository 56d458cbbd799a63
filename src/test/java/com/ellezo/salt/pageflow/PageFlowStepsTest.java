/*
 * Robolectric tests for the page-flow steps that need no server, plus static helpers that
 * PageFlowServersTest imports. The helpers find views, click the text view inside a big button,
 * and advance the paused main looper by 20 ms after each click and before reading the fragment in
 * main_content. That advance is what commits pending fragment transactions. Most tests start
 * PageFlowActivity, jump to a step with navigateTo, fill PageFlowEditText fields, press continue,
 * and then check both the shown fragment and the data persisted through PageFlowObj.loadInfo.
 * Others cover the promo entry point, the card-created screen, recreation from saved state, step
 * layering and toolbar icons.
 */
package com.ellezo.salt.pageflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PageFlowStepsTest {

    /**
     * Frames come only when a test moves the clock, so the name step's endless pulse cannot keep
     * the looper busy for ever; idle() moves it by one frame's worth. FileProvider keeps the roots
     * of the first test's folders; each test has its own.
     */
    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
    }

    static void idle() {
        // Runs only the tasks due within 20 ms of clock time. Anything posted with a longer delay
        // stays queued.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    static void click(Activity activity, int bigButtonId) {
        // The click goes to the R.id.text_view child inside the button layout, not to its outer
        // view.
        activity.findViewById(bigButtonId).findViewById(R.id.text_view).performClick();
        idle();
    }

    static PageFlowEditText field(Activity activity, int id) {
        // Returns whatever view has the id, typed as PageFlowEditText, so a different view type
        // fails with ClassCastException.
        return activity.findViewById(id);
    }

    static Fragment shown(PageFlowActivity activity) {
        // Idling first lets a transaction started by the last action commit before the fragment is
        // looked up. The result is null if the container is empty.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }


    static PageFlowActivity startFlow() {
        // setup() takes the activity through create, start, resume and visible, so the first step
        // is committed once the looper idles.
        return Robolectric.buildActivity(PageFlowActivity.class).setup().get();
    }

    @Test
    public void promoOpensTheFlowAndAMadeCardGoesStraightToIt() {
        PageFlowPromoActivity promo = Robolectric.buildActivity(PageFlowPromoActivity.class).setup().get();
        assertFalse(promo.isFinishing());
        click(promo, R.id.next_btn);
        assertEquals(PageFlowActivity.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
        // The promo finishes itself after starting the flow.
        assertTrue(promo.isFinishing());

        Preferences.putBooleanRes(R.string.pref_page_flow_card_created, true);
        // With the card-created flag set, the promo finishes at once and forwards to the flow
        // without a click, and the flow opens on the card-created screen.
        PageFlowPromoActivity again = Robolectric.buildActivity(PageFlowPromoActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(PageFlowActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(startFlow()) instanceof PageFlowCardCreatedFragment);
    }

    @Test
    public void nameStepStoresTheNameAndMovesToContacts() {
        PageFlowActivity flow = startFlow();
        assertTrue(shown(flow) instanceof PageFlowNameFragment);
        // Choosing manual input hides the scan/manual chooser.
        flow.findViewById(R.id.flow_name_manual_input_btn).performClick();
        assertEquals(View.GONE, flow.findViewById(R.id.flow_name_input_method_layout).getVisibility());

        field(flow, R.id.flow_name_first_name).setText("Ann");
        field(flow, R.id.flow_name_last_name).setText("Lee");
        click(flow, R.id.flow_name_continue_btn);

        assertTrue(shown(flow) instanceof PageFlowCommunicationFragment);
        // Continue saves the fields before moving on, so loadInfo reads them back.
        assertEquals("Ann", PageFlowObj.loadInfo().getFirstName());
        assertEquals("Lee", PageFlowObj.loadInfo().getLastName());
    }

    @Test
    public void contactStepRejectsABadEmailUntilItIsMended() {
        PageFlowActivity flow = startFlow();
        flow.navigateTo(PageFlowScreen.Communication);
        shown(flow);
        PageFlowEditText email = field(flow, R.id.flow_communication_email);
        // A value with no @ sign, so continue must flag the field and stay on this step.
        email.setText("ann.example.com");
        field(flow, R.id.flow_communication_work_phone).setText("+1 555 010 4000");
        click(flow, R.id.flow_communication_continue_btn);
        assertTrue(email.hasError());
        assertTrue(shown(flow) instanceof PageFlowCommunicationFragment);

        email.setText("ann@example.com");
        // The error clears on new input, before the next submit.
        assertFalse("typing clears the error", email.hasError());
        click(flow, R.id.flow_communication_continue_btn);
        assertTrue(shown(flow) instanceof PageFlowCompanyFragment);
        assertEquals("ann@example.com", PageFlowObj.loadInfo().getWorkEmail());
        assertEquals("+1 555 010 4000", PageFlowObj.loadInfo().getWorkPhone());
    }

    @Test
    public void companyStepStoresTheCompanyAndMovesToThePicture() {
        PageFlowActivity flow = startFlow();
        flow.navigateTo(PageFlowScreen.Company);
        shown(flow);
        field(flow, R.id.flow_company_name).setText("Acme");
        field(flow, R.id.flow_company_job_title).setText("CTO");
        field(flow, R.id.flow_company_website).setText("acme.example");
        click(flow, R.id.flow_company_continue_btn);

        assertTrue(shown(flow) instanceof PageFlowProfilePicFragment);
        PageFlowObj info = PageFlowObj.loadInfo();
        assertEquals("Acme", info.getCompanyName());
        assertEquals("CTO", info.getJobTitle());
        assertEquals("acme.example", info.getCompanyWebsite());

        // The toolbar back button pops the step that was just pushed.
        flow.findViewById(R.id.toolbar_btn_back).performClick();
        assertTrue(shown(flow) instanceof PageFlowCompanyFragment);
    }

    @Test
    public void cardCreatedScreenShowsTheEmailAndOpensTheCardAndTheStore() {
        PageFlowObj info = new PageFlowObj();
        info.setWorkEmail("ann@example.com");
        // Only the browser intent is checked, so no server needs to be running at this address.
        info.setCardUrl("http://127.0.0.1:8765/p/ann-lee");
        info.saveInfo();
        Preferences.putBooleanRes(R.string.pref_page_flow_card_created, true);
        PageFlowActivity flow = startFlow();
        shown(flow);

        assertTrue(((TextView) flow.findViewById(R.id.card_created_msg)).getText().toString().contains("ann@example.com"));
        click(flow, R.id.flow_card_created_see_in_browser_btn);
        Intent browser = shadowOf(flow).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8765/p/ann-lee", browser.getDataString());
        // Only the start of some activity is checked, not its target.
        click(flow, R.id.flow_card_created_download_inperson_btn);
        assertNotNull(shadowOf(flow).getNextStartedActivity());

        RecyclerView strip = flow.findViewById(R.id.card_created_recycler_view);
        // The strip is measured and laid out by hand at 1000x400 so the RecyclerView creates its
        // first item. Before layout, getChildAt(0) would be null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 400);
        ImageView template = strip.getChildAt(0).findViewById(R.id.item_card_created_template_image);
        assertNotNull(template.getDrawable());
    }

    @Test
    public void recreatedFlowKeepsItsStepAndBackButton() {
        // The controller is kept so the same activity's state can be saved and torn down.
        ActivityController<PageFlowActivity> controller = Robolectric.buildActivity(PageFlowActivity.class).setup();
        controller.get().navigateTo(PageFlowScreen.Communication);
        shown(controller.get());
        field(controller.get(), R.id.flow_communication_email).setText("ann@exam");
        android.os.Bundle state = new android.os.Bundle();
        // State is saved before the pause/stop/destroy sequence. That Bundle then seeds a new
        // activity through setup(state).
        controller.saveInstanceState(state).pause().stop().destroy();
        PageFlowActivity flow = Robolectric.buildActivity(PageFlowActivity.class).setup(state).get();
        assertTrue(shown(flow) instanceof PageFlowCommunicationFragment);
        // Text typed but not yet submitted is restored with the step.
        assertEquals("unsent text outlives the recreation", "ann@exam", field(flow, R.id.flow_communication_email).getText());

        flow.findViewById(R.id.toolbar_btn_back).performClick();
        assertTrue(shown(flow) instanceof PageFlowNameFragment);
        // Back after recreation pops the restored step and removes its fragment by its simple
        // class name tag.
        assertNull(flow.getSupportFragmentManager().findFragmentByTag(PageFlowCommunicationFragment.class.getSimpleName()));
    }

    @Test
    public void eachAddedStepHidesAndShieldsTheStepsBelow() {
        PageFlowActivity flow = startFlow();
        // Each navigateTo pushes a step over the one before. Its root must have a fully opaque
        // ColorDrawable (alpha 255, and the cast fails if it is another drawable) and be
        // clickable, so touches do not reach lower steps.
        for (PageFlowScreen step : new PageFlowScreen[]{PageFlowScreen.Communication, PageFlowScreen.Company,
                PageFlowScreen.ScanInfo, PageFlowScreen.ProfilePic, PageFlowScreen.Preview}) {
            flow.navigateTo(step);
            View root = shown(flow).getView();
            assertEquals(step.name(), 255, ((ColorDrawable) root.getBackground()).getAlpha());
            assertTrue(step.name(), root.isClickable());
        }
    }

    static ImageView icon(Activity screen, int buttonId) {
        // The icon is the R.id.image child of the button layout.
        return screen.findViewById(buttonId).findViewById(R.id.image);
    }

    @Test
    public void closeBackAndRotateButtonsShowAnIcon() {
        // create() alone is enough here, since only the toolbar icons are checked.
        Activity promo = Robolectric.buildActivity(PageFlowPromoActivity.class).create().get();
        Activity capture = Robolectric.buildActivity(CardCaptureActivity.class).create().get();
        Activity crop = Robolectric.buildActivity(CropActivity.class).create().get();
        for (Activity screen : new Activity[]{promo, capture, crop}) {
            assertNotNull(screen.getLocalClassName(), icon(screen, R.id.toolbar_btn_back).getDrawable());
        }
        assertNotNull(icon(crop, R.id.rotate_btn).getDrawable());
    }
}
