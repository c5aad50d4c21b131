/*
 * Connects an ArticleCommentsActivity to its views: the constructors fill the activity's comment
 * list and text field by id and send taps on the send view to onSendClick, and unbind undoes all
 * of it. The activity's view fields hold values only between construction and unbind, and unbind
 * may run once.
 */
package com.torlatia.krishiguru.library.task.ArticleComments;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class ArticleCommentsActivity_ViewBinding implements Unbinder {
    private ArticleCommentsActivity target;

    /**
     * Kept so that unbind can remove the click listener this binding installed.
     */
    private View ivSend;

    /**
     * The window's decor view is the search root, so the activity's content view must already be
     * set, or the required lookups throw.
     */
    public ArticleCommentsActivity_ViewBinding(ArticleCommentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ArticleCommentsActivity_ViewBinding(final ArticleCommentsActivity target, View source) {
        this.target = target;

        View view;
        target.rvComments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rvComments'", RecyclerView.class);
        target.edtComment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edtComment'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_send, "method 'onSendClick'");
        ivSend = view;
        // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a fast
        // double tap calls onSendClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSendClick();
            }
        });
    }

    @Override
    public void unbind() {
        ArticleCommentsActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvComments = null;
        target.edtComment = null;

        ivSend.setOnClickListener(null);
        ivSend = null;

    }
}
