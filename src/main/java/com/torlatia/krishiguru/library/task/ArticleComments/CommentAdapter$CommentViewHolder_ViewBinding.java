/*
 * Fills a comment row holder's three text views from its item view by id and clears them on
 * unbind. CommentAdapter's holder constructor starts this binding through ButterKnife.bind.
 */
package com.torlatia.krishiguru.library.task.ArticleComments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class CommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
    private CommentAdapter.CommentViewHolder target;

    public CommentAdapter$CommentViewHolder_ViewBinding(CommentAdapter.CommentViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the row layout lacks the id or the view
        // there is not a TextView.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentAdapter.CommentViewHolder target = this.target;
        // Unbinding twice throws. After unbind the holder's fields are null, so nothing may bind
        // data to that holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvComment = null;
        target.tvDateTime = null;

    }
}
