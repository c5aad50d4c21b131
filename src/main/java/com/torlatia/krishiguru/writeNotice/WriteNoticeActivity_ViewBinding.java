/*
 * Looks up each view the activity binds by its id, casts it to the field's type and stores it in
 * the activity. It also attaches debounced click listeners that call the activity's expiry date,
 * publish and choose image handlers. The three clickable views are kept so that unbind can detach
 * their listeners. unbind clears every bound field and works only once.
 */
package com.torlatia.krishiguru.writeNotice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class WriteNoticeActivity_ViewBinding implements Unbinder {
  private WriteNoticeActivity target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View viewEtExpDate;

  private View viewBtnPublish;

  private View viewRlChooseImage;

  public WriteNoticeActivity_ViewBinding(WriteNoticeActivity target) {
    // This constructor searches the window's decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public WriteNoticeActivity_ViewBinding(final WriteNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'edtComment'", EditText.class);
    // A required lookup fails with a message naming the field and method when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.et_exp_date, "field 'edtExpiryDate' and method 'onExpiryDateClicked'");
    target.edtExpiryDate = Utils.castView(view, R.id.et_exp_date, "field 'edtExpiryDate'", EditText.class);
    viewEtExpDate = view;
    // Debouncing drops rapid repeat taps, so a double tap does not open two pickers or post the
    // notice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpiryDateClicked();
      }
    });
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'edtTitle'", EditText.class);
    target.spType = Utils.findRequiredViewAsType(source, R.id.sp_type, "field 'spType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onBtnPublishClicked'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    viewBtnPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPublishClicked();
      }
    });
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.ivPicture, "field 'ivPicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlChooseImage, "field 'rlChooseImage' and method 'onChooseImageClicked'");
    target.rlChooseImage = Utils.castView(view, R.id.rlChooseImage, "field 'rlChooseImage'", RelativeLayout.class);
    viewRlChooseImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseImageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WriteNoticeActivity target = this.target;
    // Clearing target first makes any second unbind call throw here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtComment = null;
    target.edtExpiryDate = null;
    target.edtTitle = null;
    target.spType = null;
    target.btnPublish = null;
    target.ivPicture = null;
    target.rlChooseImage = null;

    // Listeners are detached so that the views no longer hold the activity through their
    // callbacks.
    viewEtExpDate.setOnClickListener(null);
    viewEtExpDate = null;
    viewBtnPublish.setOnClickListener(null);
    viewBtnPublish = null;
    viewRlChooseImage.setOnClickListener(null);
    viewRlChooseImage = null;
  }
}
