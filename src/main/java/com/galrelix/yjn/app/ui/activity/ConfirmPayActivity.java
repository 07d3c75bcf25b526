/*
 * Confirms and pays for one of three purchase kinds, picked by the "species" extra, through a
 * payment channel picked by the "type" extra. A click on the confirm view calls addOrder,
 * addTalkOrder or payment. Each posts to the server and, on success, passes the returned order
 * code and amount to pay, which routes to aliPay, payWeiXin or lianLian. aliPay and payWeiXin
 * store the order code in mOrderNumber. payState later sends that code to the server to ask
 * whether the order was paid, and it runs from the Alipay result handler or from a "zyz_pay"
 * broadcast. When the server confirms payment, the activity finishes with mType as its result code
 * and mOrderId as the "id" extra.
 */
package com.galrelix.yjn.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.engine.MobileSecurePayer;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.Booking;
import com.galrelix.yjn.app.model.CardPay;
import com.galrelix.yjn.app.model.Discount;
import com.galrelix.yjn.app.model.DiscountPay;
import com.galrelix.yjn.app.model.PayResult;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.model.WeiXinPay;
import com.galrelix.yjn.app.ui.widget.DialogDeduction;
import com.galrelix.yjn.app.utils.L;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;

public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener {
    // 商户PID
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户收款账号
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
    /**
     * Message code the Alipay worker thread posts its result under; mHandler handles only this
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView mTvDiscount;
    private TextView mTvPrice;
    /**
     * Purchase kind: 1, 2 or 3 choose the order call in onClick and how initView prices the order;
     * any other value makes the confirm click do nothing.
     */
    private int mSpecies;
    private int mAmount;
    /**
     * Channel code: 300, 400 and 500 map to the method strings "0", "1" and "2" sent to the
     * server, and pay uses the same values to pick aliPay, payWeiXin or lianLian.
     */
    private int mType;
    /**
     * Set only by payment from the card purchase response, so after addOrder or addTalkOrder
     * payState returns whatever value it already holds, null if none.
     */
    private String mOrderId;
    private RelativeLayout mRlytDeduction;
    /**
     * Order code that the latest aliPay or payWeiXin call started with, and which payState sends
     * as out_trade_no; lianLian does not set it.
     */
    private String mOrderNumber;
    private DialogDeduction mDialogDeduction;
    /**
     * Filled by discount from the latest coupon list; addTalkOrder reads the id of whichever one
     * matches the tag stored on mTvDiscount.
     */
    private Discount mDiscountOne;//1元折扣券
    private Discount mDiscountTwo;//2元折扣券
    private Booking mBooking;
    private UserInfo mUserInfo;
    private String mZhiLiaoId;
    private IWXAPI api;
    /**
     * Created with the no-argument constructor during field setup, so it runs on the main thread.
     * It receives the Alipay result string that the background thread in aliPay posts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both this status and "8000" only start a server query, so the server's
                        // answer to payState decides success, not the SDK status.
                        payState();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        payState();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        L.i("\u7b54\u5e94", payResult.getMemo() + "---" + payResult.getResult() + "----" + resultStatus);
                        // Any other status only shows a toast; mOrderNumber is kept, so a later
                        // "zyz_pay" broadcast still queries that order.
                        Toast.makeText(ConfirmPayActivity.this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only triggers payState while
     * this activity exists.
     */
    private ReceiveMessageBroadcastReciver mBroadcastReciver;
    /**
     * Built during field setup, like mHandler, so it handles messages on the main thread. It
     * handles only message code 1, the code lianLian passes to MobileSecurePayer.
     */
    private Handler mLianLianHandler = createHandler();

    /**
     * Reads the purchase parameters from the launching intent. Missing int extras default to 0,
     * which leaves the price text unset and makes confirm do nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);

        Intent intent = getIntent();
        mSpecies = intent.getIntExtra("species", 0);
        mAmount = intent.getIntExtra("amount", 0);
        mType = intent.getIntExtra("type", 0);
        mZhiLiaoId = intent.getStringExtra("id");
        // The booking is read only by addOrder, so it is needed only when species is 1.
        mBooking = (Booking) intent.getSerializableExtra("data");
        mUserInfo = SPUtils.getUserInfoBean(this);
        // The registered API object is kept because weiXin sends its PayReq through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zyz_pay");
        if (mBroadcastReciver == null) {
            mBroadcastReciver = new ReceiveMessageBroadcastReciver();
        }
        // From here any broadcast with action "zyz_pay" makes this activity run payState against
        // the current mOrderNumber.
        registerReceiver(mBroadcastReciver, intentFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReciver != null) {
            unregisterReceiver(mBroadcastReciver);
        }
    }

    /**
     * Binds the clickable views and sets the shown price from mSpecies and mAmount. The deduction
     * row is visible only for species 2.
     */
    private void initView() {

        TextView tvTitle = (TextView) findViewById(R.id.imagePerson);
        tvTitle.setText(getResources().getString(R.string.confirm_pay));

        findViewById(R.id.tv_signature1).setOnClickListener(this);
        //确认支付
        findViewById(R.id.t_shiting).setOnClickListener(this);
        mTvPrice = (TextView) findViewById(R.id.chaoxiang);
        mRlytDeduction = (RelativeLayout) findViewById(R.id.t_danyuan);
        mRlytDeduction.setOnClickListener(this);
        mTvDiscount = (TextView) findViewById(R.id.t_shi);
        if (mSpecies == 1) {
            mRlytDeduction.setVisibility(View.GONE);
            mTvPrice.setText(mAmount + "\u5143");
        } else if (mSpecies == 2) {
            // Species 2 and 3 show five per unit; for example mAmount 3 shows 15 followed by the
            // unit suffix.
            mTvPrice.setText((mAmount * 5) + "\u5143");
            mRlytDeduction.setVisibility(View.VISIBLE);
        } else if (mSpecies == 3) {
            mTvPrice.setText((mAmount * 5) + "\u5143");
            mRlytDeduction.setVisibility(View.GONE);
        }
    }

    /**
     * The back view finishes the activity, the confirm view starts the order call for the current
     * species, and the deduction row loads coupons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signature1:
                finish();
                break;
            case R.id.t_shiting:
                if (mSpecies == 1) {//预约支付
                    addOrder();
                } else if (mSpecies == 2) {//聊天付款
                    addTalkOrder();
                } else if (mSpecies == 3) {//购买聊天券
                    payment();
                }
                break;
            case R.id.t_danyuan:
                discount();
                break;
            default:
                break;
        }
    }

    /**
     * Creates a booking order on the server. User id and token travel in the query string, and the
     * order fields go as one JSON string in the "orderJson" form field.
     */
    private void addOrder() {
        String zhifu = "0";

        // An mType outside 300/400/500 keeps "0", but pay then starts no channel.
        if (mType == 300) {
            zhifu = "0";
        } else if (mType == 400) {
            zhifu = "1";
        } else if (mType == 500) {
            zhifu = "2";
        }
        String url = HttpUrl.ADD_ORDER + "?vid=" + mUserInfo.getId() + "&vtoken=" + mUserInfo.getToken();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("zhiliaoId", mBooking.getZhiliaoId());
        jsonObject.put("visitorId", mUserInfo.getId());
        jsonObject.put("oppointmentId", mBooking.getId());
        jsonObject.put("travelType", mBooking.getBookingType());
        jsonObject.put("paymentMethod", zhifu);
        // The booking time is expected to be a date alone, since fixed start and end clock times
        // are appended to it.
        jsonObject.put("travelStartTime", mBooking.getBookingTime() + " 08:00:00");
        jsonObject.put("travelEndTime", mBooking.getBookingTime() + " 20:00:00");
        L.i("ddddddd", mUserInfo.getId());
        L.i("ddddddd", jsonObject.toString());
        RequestParams params = new RequestParams();
        params.put("orderJson", jsonObject.toString());
        mClient.post(url, params, new HttpHandler<DiscountPay>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<DiscountPay> content) {
                if (type == StatusType.SUCCESS) {
                    // On success the server's order code and money become the Alipay out_trade_no
                    // and total_fee, or the WeChat ordercode and ordermoney.
                    pay(3, content.getData().getOrderCode(), "\u9884\u7ea6\u652f\u4ed8", "\u9884\u7ea6\u652f\u4ed8", content.getData().getOrderMoney() + "");
                } else if (type == StatusType.FAIL) {
                    showToast(content.getMsg());
                } else {
                    showToast("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    /**
     * Loads the visitor's coupons each time the deduction row is clicked. The selection dialog is
     * created on the first successful load and reused afterwards.
     */
    private void discount() {

        RequestParams params = new RequestParams();
        params.put("vid", mUserInfo.getId());
        params.put("vtoken", mUserInfo.getToken());
        mClient.post(HttpUrl.VISITOR_DISCOUNT, params, new HttpHandler<List<Discount>>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<List<Discount>> content) {
                if (type == StatusType.SUCCESS) {
                    if (mDialogDeduction == null) {
                        mDialogDeduction = new DialogDeduction(ConfirmPayActivity.this, new OnSelectListener() {
                            @Override
                            public void selectClick(Object e) {
                                // The selection is cast to Integer and accepted only if a coupon
                                // of that value was loaded. The price text is then set to fixed
                                // values that equal five minus the coupon, for example 2 gives 3,
                                // whatever mAmount is.
                                if (((1 == (Integer) e) && mDiscountOne != null) || ((2 == (Integer) e) && mDiscountTwo != null)) {
                                    mTvDiscount.setText(e.toString() + "\u5143");
                                    // The tag holds the chosen value; addTalkOrder reads it to
                                    // choose which coupon id to send.
                                    mTvDiscount.setTag(e);
                                    if ("2".equals(e.toString())) {
                                        mTvPrice.setText("3\u5143");
                                    } else {
                                        mTvPrice.setText("4\u5143");
                                    }
                                }
                            }
                        });
                    }
                    // Flags of 0 or 1 tell the dialog which coupon values exist. Coupons worth
                    // anything other than 1 or 2 are skipped, and for duplicates the last one in
                    // the list wins.
                    int one = 0;
                    int two = 0;
                    for (Discount mDiscount : content.getData()) {
                        if (mDiscount.getMoney() == 2) {
                            mDiscountTwo = mDiscount;
                            two = 1;
                        } else if (mDiscount.getMoney() == 1) {
                            mDiscountOne= mDiscount;
                            one = 1;
                        }
                    }
                    mDialogDeduction.show(one, two);

                }

            }
        });
    }

    /**
     * Creates the chat payment order, adding a discountId only when a coupon has been picked.
     */
    private void addTalkOrder() {
        String zhifu = "0";

        if (mType == 300) {
            zhifu = "0";
        } else if (mType == 400) {
            zhifu = "1";
        } else if (mType == 500) {
            zhifu = "2";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("zhiliaoId", mZhiLiaoId);
        jsonObject.put("visitorId", mUserInfo.getId());
        jsonObject.put("paymentMethod", zhifu);

        // Until the dialog accepts a coupon, mTvDiscount keeps its default text. Any other text
        // means the tag was set too: tag "1" sends mDiscountOne's id, and anything else sends
        // mDiscountTwo's.
        if (!"\u8bf7\u9009\u62e9".equals(mTvDiscount.getText().toString())) {
            String discountId;
            if (mTvDiscount.getTag().toString().equals("1")){
                discountId=mDiscountOne.getId();
            }else{
                discountId=mDiscountTwo.getId();
            }
            jsonObject.put("discountId", discountId);
        }
        RequestParams params = new RequestParams();
        params.put("orderJson", jsonObject.toString());
        mClient.post(HttpUrl.ADD_TALK_ORDER + "?vid=" + mUserInfo.getId() + "&vtoken=" + mUserInfo.getToken(), params, new HttpHandler<DiscountPay>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<DiscountPay> content) {
                if (type == StatusType.SUCCESS) {
                    pay(2, content.getData().getOrderCode(), "\u804a\u5929\u4ed8\u6b3e", "\u804a\u5929\u4ed8\u6b3e", content.getData().getOrderMoney() + "");
                } else if (type == StatusType.FAIL) {
                    showToast(content.getMsg());
                } else {
                    showToast("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    /**
     * Buys mAmount chat cards with plain form parameters instead of an orderJson body.
     */
    private void payment() {

        RequestParams params = new RequestParams();
        params.put("vid", mUserInfo.getId());
        params.put("vtoken", mUserInfo.getToken());
        String payMethod = "0";

        if (mType == 300) {
            payMethod = "0";
        } else if (mType == 400) {
            payMethod = "1";
        } else if (mType == 500) {
            payMethod = "2";
        }
        params.put("payMethod", payMethod);
        params.put("count", mAmount);
        mClient.post(HttpUrl.BUY_TALK_CARD, params, new HttpHandler<CardPay>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<CardPay> content) {
                if (type == StatusType.SUCCESS) {
                    // Keeps the card record id so payState can return it to the caller as the "id"
                    // extra.
                    mOrderId = content.getData().getId();
                    pay(1, content.getData().getOrderNumber(), "\u8d2d\u4e70\u804a\u5929\u5238", "\u8d2d\u4e70\u804a\u5929\u5238", content.getData().getCardMoney() + "");
                } else if (type == StatusType.FAIL) {
                    showToast(content.getMsg());
                } else {
                    showToast("\u8d2d\u4e70\u804a\u5929\u5238\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });

    }
    /**
     * Routes to a channel by mType alone. payKind is only logged, subject is used only by aliPay,
     * and any mType other than 300/400/500 starts nothing.
     */
    private void pay(int payKind,String id,String subject,String body, String price){
        Log.i("money",price+"<---"+payKind);
        if (mType==300){
            aliPay(id,subject,body,price);
        }else if (mType==400){
            payWeiXin(id,body,price);
        }else if (mType==500){
            lianLian();
        }
    }
    /**
     * Asks the server to create the WeChat prepay order for this code and amount, then passes the
     * returned prepay id, nonce, timestamp and sign to weiXin. Only this method's failure path
     * gives feedback here.
     */
    private void payWeiXin(String id,String body, String price) {
        mOrderNumber=id;
        RequestParams params = new RequestParams();
        params.put("vid", mUserInfo.getId());
        params.put("vtoken", mUserInfo.getToken());
        params.put("ordercode", id);
        params.put("ordermoney", price);
        params.put("body", body);
        mClient.post(HttpUrl.WECHAT_PAY_UNIFIEDORDER, params, new HttpHandler<WeiXinPay>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<WeiXinPay> content) {
                if (type == StatusType.SUCCESS) {
                    WeiXinPay weiXinPay = content.getData();

                    weiXin(weiXinPay.getPrepayid(), weiXinPay.getNoncestr(), weiXinPay.getTimestamp(), weiXinPay.getSign());
                } else {
                    showToast("\u652f\u4ed8\u5931\u8d25");
                }

            }
        });
    }
    /**
     * Builds the unsigned order string and has the server sign it through HttpUrl.SIGN. The signed
     * string then goes to PayTask on a new thread, and the result reaches mHandler as an
     * SDK_PAY_FLAG message.
     */
    private void aliPay(String id,String subject,String body, String price) {
        String orderInfo = getOrderInfo(id,subject,body, price);
        L.i("\u7b54\u5e94", orderInfo);
        mOrderNumber=id;
        RequestParams params = new RequestParams();
        params.put("content", orderInfo);
        mClient.post(HttpUrl.SIGN, params, new HttpHandler<String>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<String> content) {
                if (type == StatusType.SUCCESS) {
                    // The signature is wrapped in quotes and appended with the sign type, giving
                    // orderInfo&sign="..."&sign_type="RSA", the same text the server signed plus
                    // the signature.
                    String sign = content.getData();
                    // 完整的符合支付宝参数规范的订单信息
                    final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask nPayTask = new PayTask(ConfirmPayActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = nPayTask.pay(payInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    // PayTask.pay blocks until the payment UI returns, which is why it runs off
                    // the main thread and reports back through a Message.
                    payThread.start();
                } else {
                    showToast("\u652f\u4ed8\u5931\u8d25");
                }
            }
        });
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String id,String subject,String body, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // Each value is quoted and the pairs are joined by &. For example, id A1 and price 15 add
        // &out_trade_no="A1" and, further on, &total_fee="15".
        orderInfo = orderInfo + "&out_trade_no=" + "\"" + id + "\"";

        orderInfo = orderInfo + "&subject=" + "\"" + subject + "\"";

        orderInfo += "&body=" + "\"" + body + "\"";

        // The price is the server's order money already turned into a string by the caller, so its
        // format is whatever that number prints as.
        orderInfo = orderInfo + "&total_fee=" + "\"" + price + "\"";

        orderInfo = orderInfo + "&notify_url=" + "\"" + HttpUrl.NOTIFY_URL + "\"";

        // The remaining service, payment type, charset, timeout and return fields are fixed and
        // identical for every order.
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        // 未付款交易的超时时间
        orderInfo = orderInfo + "&it_b_pay=" + "\"30m\"";

        orderInfo = orderInfo + "&return_url=" + "\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // The returned text is appended verbatim after the signature, so it must state the key
        // type the server signs with.
        return "sign_type=\"RSA\"";
    }

    /**
     * Fills a WeChat PayReq with fixed app and merchant ids, the server's prepay id, nonce,
     * timestamp and sign, and the fixed package value. It then hands the request to the WeChat app
     * through api.
     */
    private void weiXin(String prepayid, String noncestr, String timestamp, String sign) {
        Log.i("text", noncestr);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_MCH_ID";
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign = sign;
        request.extData = "app data"; // optional
        api.sendReq(request);
    }

    /**
     * Decodes the ret_code of the JSON result carried in message 1. "0000" shows success, "2008"
     * shows a pending notice and logs when result_pay is PROCESSING, and anything else shows
     * failure. Unlike the Alipay path, none of these branches calls payState.
     */
    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case 1: {
                        // An unparsable string yields an empty object, so retCode becomes "" and
                        // falls into the failure branch.
                        org.json.JSONObject objContent = string2JSON(strRet);
                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");

                        if ("0000".equals(retCode)) {
                            showToast("\u652f\u4ed8\u6210\u529f");
                        } else {
                            if ("2008".equals(retCode)) {
                                String resulPay = objContent.optString("result_pay");
                                if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                                    L.i("lianlian", objContent.optString("ret_msg") + "\u4ea4\u6613\u72b6\u6001\u7801\uff1a" + retCode);
                                }
                                showToast("\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d");
                            } else {
                                showToast("\u652f\u4ed8\u5931\u8d25");
                                L.i("lianlian", retMsg + "\uff0c\u4ea4\u6613\u72b6\u6001\u7801:" + retCode);
                            }
                        }
                    }
                    break;
                }
                super.handleMessage(msg);
            }

        };
    }
    /**
     * Hands MobileSecurePayer the handler and message code 1 that createHandler's handler matches.
     * The boolean it returns is only logged.
     */
    private void lianLian() {
        MobileSecurePayer msp = new MobileSecurePayer();
        boolean bRet = msp.pay("", mLianLianHandler, 1, this, false);
        L.i(ConfirmPayActivity.class.getSimpleName(), String.valueOf(bRet));

    }
    /**
     * string 转 JSON对象
     *
     * @param content
     * @return
     */
    public static org.json.JSONObject string2JSON(String content) {
        // Returns an empty object on a parse error instead of throwing, so callers can use
        // optString and get "" for every key.
        org.json.JSONObject json;
        try {
            json = new org.json.JSONObject(content);

        } catch (JSONException e) {
            e.printStackTrace();
            json = new org.json.JSONObject();
        }
        return json;
    }
    /**
     * Asks the server whether mOrderNumber has been paid. Data "1" shows success, sets the result
     * code to mType with mOrderId as "id", and finishes. Any other data only shows a failure toast
     * and keeps the activity open so the user can retry.
     */
    public void payState() {
        RequestParams params = new RequestParams();
        params.put("out_trade_no", mOrderNumber);
        params.put("vid", mUserInfo.getId());
        params.put("vtoken", mUserInfo.getToken());
        mClient.post(HttpUrl.PAY_STATE, params, new HttpHandler<String>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<String> content) {
                if (type == StatusType.SUCCESS) {
                    if ("1".equals(content.getData())) {
                        Toast.makeText(ConfirmPayActivity.this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("id", mOrderId);
                        setResult(mType, intent);
                        finish();
                    } else {
                        Toast.makeText(ConfirmPayActivity.this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }

                } else if (type == StatusType.FAIL) {
                    showToast(content.getMsg());
                } else {
                    showToast("\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }
    /**
     * Turns "zyz_pay" broadcasts into a payState query for the current order.
     */
    private class ReceiveMessageBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("zyz_pay")) {
                payState();
            }

        }
    }
}
