package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ellezo.salt.FirebaseStart;
import com.ellezo.salt.R;
import com.ellezo.salt.account.SaltAccount;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BusinessCategoryTest {

    @Test
    public void listsTheCategoriesAndStoresTheChosenOne() throws Exception {
        SaltAccount.loginAnonymously();
        Idle.until(() -> SaltAccount.getCurrentUserId() != null);
        String uid = SaltAccount.getCurrentUserId();

        BusinessCategoryActivity activity = Robolectric.buildActivity(BusinessCategoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.categories_lv);
        Idle.until(() -> list.getAdapter().getCount() > 0);

        // The seeded categories sorted by name, then Other.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((BusinessCategoryFragment.BusinessCategory) list.getAdapter().getItem(i)).getName()).append('|');
        }
        assertEquals("Beauty salon|Restaurant|Retail shop|Other|", names.toString());

        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Idle.until(() -> "1".equals(FirebaseStart.read(FirebaseDatabase.getInstance()
                .getReference("users").child(uid).child("category_id")).getValue(String.class)));
    }
}
