/*
 * Wires the payment page's views and check listeners at bind time. Four views are looked up and
 * stored on the activity's fields. The two payment-method buttons are stored and routed to
 * onRadioCheck. The two delivery buttons only get listeners routed to onPostChanged and are not
 * stored. Each lookup is required, so a layout missing any of these ids fails here at bind time.
 */
package com.obrozo.gradetest.module.enroll;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class EnrollPayActivity_ViewBinding implements Unbinder {
  @UiThread
  public EnrollPayActivity_ViewBinding(final EnrollPayActivity target, View source) {
    // The description string goes into the exception message when the id is missing or the view
    // has the wrong type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mPayTv = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mPayTv'", TextView.class);
    target.feeRv = Utils.findRequiredViewAsType(source, R.id.enroll_pay_fee_rv, "field 'feeRv'", RecyclerView.class);
    target.totalFeeTv = Utils.findRequiredViewAsType(source, R.id.enroll_pay_amount_tv, "field 'totalFeeTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pay_by_wechat, "field 'pay_by_wechat' and method 'onRadioCheck'");
    target.pay_by_wechat = Utils.castView(view, R.id.pay_by_wechat, "field 'pay_by_wechat'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onRadioCheck(button, isChecked);
      }
    });
    target.pay_divider = Utils.findRequiredView(source, R.id.pay_divider, "field 'pay_divider'");
    view = Utils.findRequiredView(source, R.id.pay_by_alipay, "field 'pay_by_alipay' and method 'onRadioCheck'");
    target.pay_by_alipay = Utils.castView(view, R.id.pay_by_alipay, "field 'pay_by_alipay'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onRadioCheck(button, isChecked);
      }
    });
    // These listeners are the only link from the delivery buttons to onPostChanged; the activity
    // fetches the buttons itself with findViewById.
    view = Utils.findRequiredView(source, R.id.pay_by_express, "method 'onPostChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onPostChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_by_no_express, "method 'onPostChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onPostChanged(button, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
