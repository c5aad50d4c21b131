/*
 * Binds three views of a NewsDetailActivity to its fields and clears them again on unbind. Each
 * lookup is required, so a missing id or a view of the wrong type throws while binding. A second
 * unbind finds the target already cleared and throws IllegalStateException.
 */
package com.torlatia.krishiguru.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // The decor view is used as the search root, so the activity's content view must already be
    // set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_descrition, "field 'tvDescription'", HtmlTextView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.tvArticleTitle = null;
    target.ivImage = null;
  }
}
