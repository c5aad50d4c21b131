/*
 * Connects DetailProdcutActivity's annotated fields to views under a source view and sends clicks
 * on the call, comments and buy rows to onCall, onComments and onBuy. unbind nulls those fields
 * and removes the three listeners.
 */
package com.torlatia.krishiguru.productDetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class DetailProdcutActivity_ViewBinding implements Unbinder {
  private DetailProdcutActivity target;

  /**
   * Each clickable view has its own field so unbind can detach its listener after the target's
   * fields are cleared.
   */
  private View viewLlCall;

  private View viewLlComments;

  private View viewLlBuy;

  public DetailProdcutActivity_ViewBinding(DetailProdcutActivity target) {
    // Searches the window's decor view. DetailProdcutActivity calls ButterKnife.bind right after
    // setContentView, so the views already exist.
    this(target, target.getWindow().getDecorView());
  }

  public DetailProdcutActivity_ViewBinding(final DetailProdcutActivity target, View source) {
    this.target = target;

    View view;
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // findRequiredView throws IllegalStateException, naming the field and method, when the layout
    // has no view with this id.
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onCall'");
    target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    viewLlCall = view;
    // Debounced, so a quick double tap on the call row opens the dialer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comments, "field 'llComments' and method 'onComments'");
    target.llComments = Utils.castView(view, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
    viewLlComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComments();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy, "field 'llBuy' and method 'onBuy'");
    target.llBuy = Utils.castView(view, R.id.ll_buy, "field 'llBuy'", LinearLayout.class);
    viewLlBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy();
      }
    });
    // rlVideo is bound without a listener. getProduct sets its visibility and attaches the click
    // handler to the thumbnail itself.
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'rlVideo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DetailProdcutActivity target = this.target;
    // A second unbind throws, because target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.llCall = null;
    target.llComments = null;
    target.llBuy = null;
    target.rlVideo = null;

    viewLlCall.setOnClickListener(null);
    viewLlCall = null;
    viewLlComments.setOnClickListener(null);
    viewLlComments = null;
    viewLlBuy.setOnClickListener(null);
    viewLlBuy = null;
  }
}
