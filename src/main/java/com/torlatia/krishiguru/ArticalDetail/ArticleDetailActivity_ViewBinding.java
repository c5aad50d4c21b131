/*
 * Connects ArticleDetailActivity's annotated fields and click handlers to the views of its layout,
 * in the shape of ButterKnife's generated bindings. The constructor looks up each required view by
 * id and assigns it to the activity's field; for the like, comments and share layouts it also
 * installs a debouncing click listener that calls the matching activity method. Those three views
 * are kept in fields so that unbind can remove their listeners and then drop every reference.
 */
package com.torlatia.krishiguru.ArticalDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which makes a second unbind fail.
   */
  private ArticleDetailActivity target;

  /**
   * Clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewLlLike;

  private View viewLlComments;

  private View viewLlShare;

  /**
   * Binding an activity searches its whole window, starting from the decor view.
   */
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and names the field in the message.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_descrition, "field 'tvDescription'", HtmlTextView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.tvArticleType = Utils.findRequiredViewAsType(source, R.id.tv_article_type, "field 'tvArticleType'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvCreatedAt = Utils.findRequiredViewAsType(source, R.id.tv_created_at, "field 'tvCreatedAt'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvShareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    // The view is found once and used for both the field and the click listener, and the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onLikeClicked'");
    target.llLike = Utils.castView(view, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    viewLlLike = view;
    // DebouncingOnClickListener drops further clicks until its reset has run on the main thread,
    // so a quick double tap makes only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comments, "field 'llComments' and method 'onGetComments'");
    target.llComments = Utils.castView(view, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
    viewLlComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetComments();
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'doShare'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tvDescription = null;
    target.tvArticleTitle = null;
    target.tvArticleType = null;
    target.tvAuthor = null;
    target.tvCreatedAt = null;
    target.tvLikeCount = null;
    target.tvCommentCount = null;
    target.tvShareCount = null;
    target.tvLike = null;
    target.llLike = null;
    target.llComments = null;
    target.ivImage = null;
    target.llShare = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    viewLlLike.setOnClickListener(null);
    viewLlLike = null;
    viewLlComments.setOnClickListener(null);
    viewLlComments = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
  }
}
