/*
 * A dialog-style activity that loops a tutorial video chosen by the "video_type" extra and closes
 * on OK. The extra maps to an OnboardManager.Type. AddPhoto, AddLogo and AddText each pick a raw
 * video resource, and other types leave no video set. If the checkbox is checked when OK is
 * pressed, onboarding of that type is hidden through OnboardManager.
 */
package com.ellezo.salt.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.utils.OnboardManager;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.CheckBoxBtn;

public class VideoTutorialDialogActivity extends AppCompatActivity {

    @BindView(R.id.video_tutorial_video_view)
    VideoView videoView;

    @BindView(R.id.video_tutorial_show_again_check_box)
    CheckBoxBtn checkBoxBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tutorial_dialog);
        ButterKnife.bind(this);

        Utils.setStatusBarColor2(this, ColorCompat.getColor(this, R.color.transparent));

        // Without the extra there is no video to choose, so the activity finishes before setup.
        if (!getIntent().hasExtra("video_type")) {
            finish();
            return;
        }

        setupVideoView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so playback restarts when the activity returns to the foreground.
        videoView.start();
    }

    @OnClick(R.id.video_tutorial_ok_btn)
    public void onOkBtnClick() {
        if (checkBoxBtn.isChecked()) {
            // A missing extra falls back to the ordinal of Type.None.
            OnboardManager.Type onboardingType = OnboardManager.Type.intToType(getIntent().getIntExtra("video_type", OnboardManager.Type.None.ordinal()));
            OnboardManager.hideOnboarding(onboardingType);
        }

        finish();
    }

    public void setupVideoView() {
        Uri videoUri = resolveVideoUri();
        if (videoUri == null) {
            return;
        }

        // With no media controller, the user has no pause or seek controls.
        videoView.setMediaController(null);
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set once the player is prepared, so the clip repeats until the dialog
                // closes.
                mp.setLooping(true);
            }
        });
    }

    private Uri resolveVideoUri() {
        OnboardManager.Type onboardingType = OnboardManager.Type.intToType(getIntent().getIntExtra("video_type", OnboardManager.Type.None.ordinal()));
        String videoUriPath = null;

        switch (onboardingType) {
            case AddPhoto: {
                // Each URI is built from the package name and the raw resource id.
                videoUriPath = "android.resource://com.ellezo.salt/" + R.raw.tutorial_add_photo_video;
                break;
            }
            case AddLogo: {
                videoUriPath = "android.resource://com.ellezo.salt/" + R.raw.tutorial_add_logo_video;
                break;
            }
            case AddText: {
                videoUriPath = "android.resource://com.ellezo.salt/" + R.raw.tutorial_add_text_video;
                break;
            }

        }

        // Types without a video, None among them, leave the path null and produce no URI.
        if (TextUtils.isEmpty(videoUriPath)) {
            return null;
        }

        return Uri.parse(videoUriPath);
    }

}
