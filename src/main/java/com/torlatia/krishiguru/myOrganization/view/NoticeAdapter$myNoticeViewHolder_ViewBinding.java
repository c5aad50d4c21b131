/*
 * Looks up the twelve view fields of a full notice card holder under the root view passed in, and
 * on unbind drops the holder reference and nulls each field. Each lookup checks the view against
 * the declared type, so a missing id or a view of another class in the layout makes construction
 * fail with a message naming the field. The constructor's assignments and the unbind list must
 * both stay in step with the holder's annotated fields.
 */
package com.torlatia.krishiguru.myOrganization.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class NoticeAdapter$myNoticeViewHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.myNoticeViewHolder target;

  public NoticeAdapter$myNoticeViewHolder_ViewBinding(NoticeAdapter.myNoticeViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    // Several fields use snake_case ids whose names differ from the field names, so renaming
    // either side also needs the matching change in the holder's annotation.
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvDaysLeft = Utils.findRequiredViewAsType(source, R.id.tv_day_left, "field 'tvDaysLeft'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvCreatedAt = Utils.findRequiredViewAsType(source, R.id.tv_created_at, "field 'tvCreatedAt'", TextView.class);
    target.llCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rlImage, "field 'rlImage'", RelativeLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeAdapter.myNoticeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw instead of nulling the same
    // fields twice.
    this.target = null;

    target.tvTitle = null;
    target.tvType = null;
    target.tvOrgName = null;
    target.tvDaysLeft = null;
    target.tvNotice = null;
    target.tvCommentCount = null;
    target.tvCreatedAt = null;
    target.llCall = null;
    target.llShare = null;
    target.ivPhoto = null;
    target.rlImage = null;
    target.tvCount = null;
  }
}
