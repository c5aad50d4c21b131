/*
 * Wires the three TextViews of a comment row holder to the views with ids tv_name, tv_comment and
 * tv_date_time. Utils.findRequiredViewAsType fails if any of them is missing or has the wrong
 * type. unbind nulls those fields and can be called only once.
 */
package com.torlatia.krishiguru.library.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class CommentArticleAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentArticleAdapter.CommentViewHolder target;

  public CommentArticleAdapter$CommentViewHolder_ViewBinding(CommentArticleAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentArticleAdapter.CommentViewHolder target = this.target;
    // A second unbind finds target already null and throws, which catches double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvComment = null;
    target.tvDateTime = null;
  }
}
