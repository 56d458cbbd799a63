/*
 * Hosts a single promo screen chosen by an int intent extra. The extra holds a ScreenType ordinal,
 * which onCreate maps to a fragment and places in the promo_content container. When no fragment
 * matches, the activity finishes instead. The fragment is only added on a fresh start, since a
 * recreated activity gets its fragment back from the fragment manager.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ellezo.salt.R;

import timber.log.Timber;

public class PromoActivity extends AppCompatActivity {

    /**
     * Passed by ordinal, so the constant order is part of the contract with callers: None is 0,
     * PosterMaker 1, LogoMaker 2, and so on up to Link at 8. Reordering or inserting constants
     * changes which screen a sent number opens.
     */
    public enum ScreenType {
        None,
        PosterMaker,
        LogoMaker,
        LogoMakerChristmas,
        LogoMakerNewYear,
        WatermarkNewIcon,
        WatermarkIos,
        VideoWatermark,
        Link
    }

    @Nullable
    private Fragment getFragment () {
        int typeValue = getIntent().getIntExtra("extra_screen_type", ScreenType.None.ordinal());
        // The value must be 0 to 8, since any other index makes the array access throw; a missing
        // extra falls back to None.
        ScreenType screenType = ScreenType.values()[typeValue];

        Fragment result = null;
        // None and Link have no case and return null. Example: extra 2 selects LogoMaker and
        // returns PromoLogoMakerFragment.
        switch (screenType) {
            case PosterMaker:
                result = PromoPoserMakerFragment.newInstance();
                break;
            case LogoMaker:
                result = PromoLogoMakerFragment.newInstance();
                break;
            case LogoMakerChristmas:
                result = PromoLogoMakerChristmasFragment.newInstance();
                break;
            case LogoMakerNewYear:
                result = PromoLogoMakerNewYearFragment.newInstance();
                break;
            case WatermarkNewIcon:
                result = PromoWatermarkNewLogoFragment.newInstance();
                break;
            case WatermarkIos:
                result = PromoWatermarkIosFragment.newInstance();
                break;
            case VideoWatermark:
                result = PromoVideoWatermarkFragment.newInstance();
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);

        // Only on first creation; after recreation the restored fragment is kept instead of a
        // second one being added.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            Fragment fragment = getFragment();
            if (fragment != null) {
                // The tag is the screen type number as a string, such as "2" for LogoMaker.
                transaction.replace(R.id.promo_content, fragment, "" + getIntent().getIntExtra("extra_screen_type", ScreenType.None.ordinal()));
                transaction.commit();
            } else {
                Timber.d("Could not create promo fragment: screen type is %d", getIntent().getIntExtra("extra_screen_type", ScreenType.None.ordinal()));
                // With nothing to show, the activity closes instead of staying empty.
                finish();
            }
        }
    }
}
