/*
 * Connects an AskQuestionActivity's fields to views in its layout and routes clicks on the publish
 * button and the image chooser to the activity's handler methods. The constructor looks up each
 * required view by id and assigns it to the target. It also keeps the two clickable views so that
 * unbind can detach their listeners. unbind clears every reference it set and may run only once; a
 * second call throws.
 */
package com.torlatia.krishiguru.questionPost;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class AskQuestionActivity_ViewBinding implements Unbinder {
  private AskQuestionActivity target;

  private View publishView;
  private View chooseImageView;

  @UiThread
  public AskQuestionActivity_ViewBinding(AskQuestionActivity target) {
    // Uses the window's decor view as the root to search, so any view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskQuestionActivity_ViewBinding(final AskQuestionActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is missing or
    // the view has the wrong type.
    target.edtQuestionTitle = Utils.findRequiredViewAsType(source, R.id.et_qns_title, "field 'edtQuestionTitle'", EditText.class);
    target.edtQuestionDesc = Utils.findRequiredViewAsType(source, R.id.et_question_desc, "field 'edtQuestionDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onPublishClicked'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    publishView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap triggers onPublishClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishClicked();
      }
    });
    target.selectImage = Utils.findRequiredViewAsType(source, R.id.ivPicture, "field 'selectImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlChooseImage, "field 'rlChooseImage' and method 'onChooseImageClicked'");
    target.rlChooseImage = Utils.castView(view, R.id.rlChooseImage, "field 'rlChooseImage'", RelativeLayout.class);
    chooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseImageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AskQuestionActivity target = this.target;
    // A null target means unbind already ran; clearing it first makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtQuestionTitle = null;
    target.edtQuestionDesc = null;
    target.btnPublish = null;
    target.selectImage = null;
    target.rlChooseImage = null;

    // Listeners are removed because the anonymous listeners capture the activity, and the views
    // would otherwise keep it reachable.
    publishView.setOnClickListener(null);
    publishView = null;
    chooseImageView.setOnClickListener(null);
    chooseImageView = null;
  }
}
