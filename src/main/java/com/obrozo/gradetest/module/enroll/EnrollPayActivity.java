/*
 * Drives payment for the enrollment order passed in the "order" extra. It loads fees and accepted
 * payment methods, lets the user choose a method and whether express delivery is included, then
 * pays. Every server call goes through EnrollPayViewModel, and each result returns on a LiveData
 * observed in initData, so control moves back and forth between requests and these callbacks. A
 * pay tap loads order info. requestPay then signs the order or queries its status, and dispatchPay
 * hands a signed order to the chosen payment SDK. A closed order ends on EnrollCompleteActivity.
 */
package com.obrozo.gradetest.module.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.alipay.sdk.app.PayTask;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.FeeAdapter;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.event.PaySuccessEvent;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.gradetest.viewmodel.EnrollPayViewModel;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.JsonUtils;
import com.obrozo.lib.util.SystemBarUtils;
import com.obrozo.pay.wechat.WxPay;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EnrollPayActivity extends Hilt_EnrollPayActivity {

    /**
     * Selected payment method: 1 pays through WeChat and 0 through Alipay, as onRadioCheck writes
     * and dispatchPay reads it; it starts on 1.
     */
    private int payType = 1;
    /**
     * Time of the last pay tap, updated even when the tap is rejected; it starts at 0, so the
     * first tap always passes.
     */
    private long lastClickTime;
    private long clickIntervalMs = 3000;

    @BindView(R.id.tv_pay)
    TextView mPayTv;
    @BindView(R.id.enroll_pay_amount_tv)
    TextView totalFeeTv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.pay_by_wechat)
    RadioButton pay_by_wechat;
    @BindView(R.id.pay_divider)
    View pay_divider;
    @BindView(R.id.pay_by_alipay)
    RadioButton pay_by_alipay;
    /**
     * Fetched with findViewById because the view binding only attaches listeners to these two
     * buttons and does not store them.
     */
    private RadioButton expressRadio;
    private RadioButton noExpressRadio;
    @BindView(R.id.enroll_pay_fee_rv)
    RecyclerView feeRv;

    private FeeAdapter feeAdapter;

    private Order order;

    private EnrollPayViewModel viewModel;
    /**
     * Whether express delivery is chosen; it is sent as transFlag 1 or 0 when the order is signed
     * or reloaded.
     */
    private boolean useExpress = true;
    /**
     * While true, a newly checked delivery option sends a reload. toggleExpressFee sets it false
     * so its own re-check skips the reload, and onPostChanged sets it back to true.
     */
    private boolean suppressCheck = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_enroll_pay;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);

        order = (Order) getIntent().getSerializableExtra("order");
        if(order == null){
            showLongToast("数据异常");
            finish();
            return;
        }

        final boolean batchType = GradeType.MUSIC_BASIC_GRADE.getType() == order.getBatchType();
        mTitleTv.setText(batchType ? R.string.enroll_pay_title_music_basic : R.string.enroll_pay_title);

        feeAdapter = new FeeAdapter();
        feeRv.setAdapter(feeAdapter);

        viewModel = new ViewModelProvider(this).get(EnrollPayViewModel.class);
        viewModel.getPaidOrderLiveData().observe(this, (result) -> {
            handleOrderStatus(result);
        });
        viewModel.getState().observe(this, this::onLoadStateChanged);
        viewModel.getOrderInfoLiveData().observe(this, this::requestPay);
        viewModel.getSignedOrderLiveData().observe(this, this::dispatchPay);
        viewModel.getClosedOrderLiveData().observe(this, this::onPaySuccess);
        viewModel.getDataLoadEvent().observe(this, this::onOrderUpdated);
        viewModel.getOrderLoadEvent().observe(this, this::onPayInfoLoaded);

        findViewById(R.id.back_img_view).setOnClickListener(v->finish());
        findViewById(R.id.tv_pay).setOnClickListener((View v)->{
            if(order == null){
                return;
            }

            // With the 3000 ms window, a tap at 0 ms loads. A tap at 2000 ms is rejected and moves
            // lastClickTime to 2000, so a tap at 4500 ms is also rejected, since only 2500 ms have
            // passed.
            if(System.currentTimeMillis() - lastClickTime > clickIntervalMs){// 避免快速点击
                viewModel.loadOrderInfo(order.getExamOrderId());
            }else{
                showLongToast("请稍候...");
            }

            lastClickTime = System.currentTimeMillis();
        });

        expressRadio = findViewById(R.id.pay_by_express);
        noExpressRadio = findViewById(R.id.pay_by_no_express);

        viewModel.loadOrderWithEvent(order.getExamOrderId());
    }

    @Override
    public int getPosition() {
        return R.id.activity_pay;
    }

    private void onLoadStateChanged(Integer state){
        if(state == 2){
            showProgress(false);
        }else {
            dismissProgress();
        }
    }

    /**
     * A null order means the request failed. Otherwise a PaySuccessEvent is posted, the completion
     * page opens with the returned order, and this page finishes.
     */
    private void onPaySuccess(Order order){
        if(order == null){
            showLongToast("网络异常");
        }else{
            EventBus.getDefault().post(new PaySuccessEvent());
            EnrollCompleteActivity.start(EnrollPayActivity.this,  order);
            finish();
        }
    }

    private void handleOrderStatus(Order order){
        if(order == null){
            showLongToast("支付异常");
        }else {
            queryOrderStatus(order);
        }
    }

    @OnCheckedChanged({R.id.pay_by_express, R.id.pay_by_no_express})
    public void onPostChanged(CompoundButton view, boolean status){
        // Only the newly checked button acts; a button that becomes unchecked fires with status
        // false and is ignored.
        if(status){

            if(view.getId() == R.id.pay_by_express){
                useExpress = true;
            }else if(view.getId() == R.id.pay_by_no_express){
                useExpress = false;
            }

            // A false flag marks a change made by toggleExpressFee. The flag is reset and no
            // reload is sent, so reverting after a failed update does not request again.
            if(!suppressCheck){
                suppressCheck = true;
            }else {
                updateExpressOption();
            }
        }
    }

    public void updateExpressOption(){
        // 是否使用快递, 0-否, 1-是
        int transFlag = useExpress ? 1 : 0;
        viewModel.loadDataStatus(order.getExamOrderId(), transFlag);

    }

    @OnCheckedChanged({R.id.pay_by_wechat, R.id.pay_by_alipay})
    public void onRadioCheck(CompoundButton view, boolean status){

        if(view.getId() == R.id.pay_by_wechat){
            if(status) payType = 1;
        }else if(view.getId() == R.id.pay_by_alipay){
            if(status) payType = 0;
        }
    }

    /**
     * Handles order info loaded after a pay tap. A trade state of 0 with a null fee or a fee equal
     * to 0 calls cancelOrder with true instead of paying. A nonzero fee signs the order with the
     * current payType and delivery flag. Any other trade state goes straight to the status query.
     */
    public void requestPay(Order order){
        if(order == null){
            showLongToast("获取订单状态异常");
        }
        else if(order.getTradeState() == 0){
            if(order.getTradeFee() == null || Double.compare(order.getTradeFee(), 0) == 0){
                viewModel.cancelOrder(order, true);
            }else {
                // 是否使用快递, 0-否, 1-是
                int transFlag = useExpress ? 1 : 0;
                viewModel.signOrder(order, payType, transFlag);
            }
        }else {
            queryOrderStatus(order);
        }
    }

    private void dispatchPay(Order order){
        switch (payType){
            case 0:
                payByAlipay(order);
                break;
            case 1:
                payByWechat(order);
                break;
        }
    }

    private void payByWechat(final Order order) {
        String payOrderJson = JsonUtils.toJson(order.getWechatOrder());
        // The payment helper is initialised with the application context on every WeChat payment
        // before its shared instance is used.
        WxPay.init(this.getApplicationContext(), "YOUR_WECHAT_APP_ID");
        WxPay.getInstance().doPay(payOrderJson, new WxPay.WxPayResultCallBack(){

            /**
             * 支付成功回调
             */
            @Override
            public void onSuccess() {
                showLongToast("支付成功");
                queryOrderStatus(order);
            }

            /**
             * 支付失败回调
             *
             * @param errorCode 具体失败原因
             *                  1--未安装微信或微信版本过低
             *                  2--参数错误
             *                  3--支付失败
             */
            @Override
            public void onError(int errorCode) {
                switch (errorCode){
                    case 1:
                        showLongToast("未安装微信或微信版本过低");
                        break;
                    case 2:
                        showLongToast("参数错误");
                        break;
                    case 3:
                        showLongToast("支付失败");
                        break;
                    default:
                        Logger.logDebug(getClass(), "pay errorCode--->" + errorCode);

                }

            }

            /**
             * 支付取消回调
             */
            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Status checks reuse cancelOrder with false; requestPay passes true only for an order with no
     * fee.
     */
    private void queryOrderStatus(Order order){
        viewModel.cancelOrder(order, false);
    }

    private void payByAlipay(final Order order) {
        String payInfo = order.getAlipayOrderSign();
        // The PayTask is built on this activity and passed to the view model along with the signed
        // string taken from the order.
        PayTask alipay = new PayTask(this);
        viewModel.payByAlipay(order, alipay, payInfo);
    }

    public static void start(Context context, Order order){
        Intent intent = new Intent(context, EnrollPayActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    /**
     * Refreshes the shown amounts for a changed order; the total and fee list change only when fee
     * info is present, otherwise the old values stay.
     */
    private void bindOrder(Order order){
        this.order = order;
        mPayTv.setText(String.format("￥%.2f 支付", order.getTradeFee()));
        if(order.getFeeInfo() != null){
            totalFeeTv.setText(String.format("¥ %.2f", order.getFeeInfo().getTotalFee()));
            feeAdapter.setNewData(order.getFeeInfo().getFeeDetailList());
        }
    }

    /**
     * pair.first holds an error message and is empty on success; on error the message is shown and
     * the page closes.
     */
    private void onPayInfoLoaded(Pair<String, Order> pair){
        if(TextUtils.isEmpty(pair.first)){

            order = pair.second;
            List<Integer> supportPayTypes = order.getSupportPayTypes();

            boolean useWX = false;
            boolean checkWX = false;
            boolean useAliPay = false;

            // The first listed type picks the default. [0, 1] shows both methods, Alipay checked
            // and the divider visible. [1] shows WeChat only, and [0] shows only Alipay, checked.
            if(supportPayTypes != null && supportPayTypes.size() > 0){
                useWX = supportPayTypes.get(0) == 1;
                checkWX = supportPayTypes.contains(1);
                useAliPay = supportPayTypes.contains(0);
            }

            // A missing or empty list also lands here, so WeChat is the fallback whenever Alipay
            // is not offered.
            if(!useAliPay){// 只支持微信支付
                useWX = true;
                checkWX = true;
            }

            pay_divider.setVisibility(checkWX && useAliPay ? View.VISIBLE : View.GONE);

            pay_by_wechat.setVisibility(checkWX ? View.VISIBLE : View.GONE);
            pay_by_alipay.setVisibility(useAliPay ? View.VISIBLE : View.GONE);

            if(useWX){
                pay_by_wechat.setChecked(true);
            }else {
                pay_by_alipay.setChecked(true);
            }

            mPayTv.setText(String.format("￥%.2f 支付", order.getTradeFee()));
            if(order.getFeeInfo() != null){
                totalFeeTv.setText(String.format("¥ %.2f", order.getFeeInfo().getTotalFee()));
                feeAdapter.setNewData(order.getFeeInfo().getFeeDetailList());
            }

            // Checking an option fires onPostChanged if its state changes, and with suppressCheck
            // true that sends a reload with the matching transFlag.
            useExpress = order.needExpressFee();
            if(useExpress){
                expressRadio.setChecked(true);
            }else {
                noExpressRadio.setChecked(true);
            }

        }else {
            ToastUtils.showShort(pair.first);
            finish();
        }
    }

    /**
     * An empty message means the reload after a delivery change succeeded. A message means it
     * failed, so the delivery choice is flipped back before the message is shown.
     */
    private void onOrderUpdated(Pair<String, Order> pair){
        if(TextUtils.isEmpty(pair.first)){

            // 报名资料变化后更新页面
            this.bindOrder(pair.second);
        }else {
            toggleExpressFee();

            ToastUtils.showShort(pair.first);
        }
    }

    /**
     * Clearing suppressCheck first makes the resulting onPostChanged skip the reload; useExpress
     * is then re-read from the radio so it matches what is shown.
     */
    private void toggleExpressFee(){
        suppressCheck = false;
        if(useExpress){
            noExpressRadio.setChecked(true);
        }else {
            expressRadio.setChecked(true);
        }
        useExpress = expressRadio.isChecked();
    }
}
