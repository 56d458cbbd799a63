/*
 * Binds the video view and checkbox fields of VideoTutorialDialogActivity. It also gives the OK
 * button a debounced listener that calls onOkBtnClick. unbind clears both fields and the listener,
 * and throws if called again.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.CheckBoxBtn;

public class VideoTutorialDialogActivity_ViewBinding implements Unbinder {
  private VideoTutorialDialogActivity target;

  private View okBtnView;

  public VideoTutorialDialogActivity_ViewBinding(final VideoTutorialDialogActivity target,
      View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_tutorial_video_view, "field 'videoView'", VideoView.class);
    target.checkBoxBtn = Utils.findRequiredViewAsType(source, R.id.video_tutorial_show_again_check_box, "field 'checkBoxBtn'", CheckBoxBtn.class);
    view = Utils.findRequiredView(source, R.id.video_tutorial_ok_btn, "method 'onOkBtnClick'");
    // The OK button is held only so that unbind can remove its listener.
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoTutorialDialogActivity target = this.target;
    // Nulling target on the first unbind makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.checkBoxBtn = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
