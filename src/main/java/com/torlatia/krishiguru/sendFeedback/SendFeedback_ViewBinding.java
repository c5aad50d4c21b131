/*
 * Connects the `SendFeedback` view fields to their layout views and sends clicks on the send
 * button to `onSendClick`; `unbind` reverses both steps.
 */
package com.torlatia.krishiguru.sendFeedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class SendFeedback_ViewBinding implements Unbinder {
  private SendFeedback target;

  private View viewBtnSend;

  /**
   * Uses the window's decor view as the search root, which covers the whole activity layout.
   */
  public SendFeedback_ViewBinding(SendFeedback target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendFeedback_ViewBinding(final SendFeedback target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails with an exception naming the field if the id is missing from the
    // layout.
    target.edtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'edtFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onSendClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    viewBtnSend = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSendClick();
      }
    });
  }

  @Override
  public void unbind() {
    SendFeedback target = this.target;
    // A second call throws, since the first call already cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFeedback = null;
    target.btnSend = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
  }
}
