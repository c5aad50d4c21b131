/*
 * Connects a FullQuestionActivity's views to its fields and sends taps on the send icon to its
 * onSendClick, and unbind undoes all of it. The constructor looks up each view by id under source,
 * which defaults to the window's decor view, and stores it in the target's field. unbind may run
 * only once per binding: a second call throws.
 */
package com.torlatia.krishiguru.Comment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class FullQuestionActivity_ViewBinding implements Unbinder {
  private FullQuestionActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View viewIvSend;

  public FullQuestionActivity_ViewBinding(FullQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullQuestionActivity_ViewBinding(final FullQuestionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing from the layout
    // or the view has another type.
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rvComments'", RecyclerView.class);
    target.rlAddComments = Utils.findRequiredViewAsType(source, R.id.rl_add_comments, "field 'rlAddComments'", RelativeLayout.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edtComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onSendClick'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
    viewIvSend = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so rapid taps do not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    FullQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the guard above.
    this.target = null;

    target.rvComments = null;
    target.rlAddComments = null;
    target.edtComment = null;
    target.ivSend = null;
    target.nestedScrollView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewIvSend.setOnClickListener(null);
    viewIvSend = null;
  }
}
