/*
 * Runs the paid membership signup screen: the tier code passed in the Intent sets the shown price
 * and the amount charged, and the user picks WeChat or Alipay before paying. For Alipay, the order
 * string built here is signed by the app server, then run by the Alipay SDK on a worker thread,
 * and the result comes back through mHandler. For WeChat, the server creates the order and returns
 * prepay fields, which weiXin sends to WeChat. A "yjn_pay" broadcast or a successful Alipay result
 * calls payState, which reloads the user by token, stores it and closes the screen.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.PayResult;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.WeiXinPay;
import com.galrelix.yjn.app.utils.L;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * WeChat API handle, created and registered in onCreate; weiXin uses it to hand the PayReq to
     * WeChat.
     */
    private IWXAPI api;
    private Button mBtnwx, mBtnzfb, mBtnpay;
    private TextView mTvPrice;
    /**
     * 1 means Alipay (the default, so paying works without a tap) and 0 means WeChat; the two
     * method buttons set it and pay reads it.
     */
    private int selectpay = 1;
    /**
     * mpay is the tier code "1" to "4" from the Intent; mOrderNumber keeps the id of the last
     * order sent by either payment path.
     */
    private String mOrderId, mOrderNumber, mpay;

    /**
     * Logged-in user from SPUtils; its id and token go into the requests, and payState replaces it
     * after a successful reload.
     */
    private AppUser mLogin;

    private ReceiveMessageBroadcastReciver mBroadcastReciver;

    // 商户PID
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户收款账号
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";

    /**
     * Receives the raw Alipay result string with what == 1 from the pay thread; a no-arg Handler
     * binds to the looper of the thread that creates it (here the main thread), so the toast and
     * payState run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Reloading the user lets the new membership state reach local storage
                        // before the screen closes.
                        payState();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果还在等待确认
                        payState();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        L.i("答应", payResult.getMemo() + "---" + payResult.getResult() + "----" + resultStatus);
                        // The screen stays open, so the user can pick a method and pay again.
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    private Handler mLianLianHandler = createHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        mClient = new TwitterRestClient(this);
        mLogin = SPUtils.getUserInfoBean(this);
        // Must be present: initView and onClick call equalsIgnoreCase on it, so a missing extra
        // throws there.
        mpay = getIntent().getStringExtra("mpay");
        // The app id is registered with WeChat before any PayReq can be sent through api.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        initView();

        // 注册广播实例
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action, whatever its sender, triggers payState; onDestroy
        // unregisters the receiver.
        intentFilter.addAction("yjn_pay");
        if (mBroadcastReciver == null) {
            mBroadcastReciver = new ReceiveMessageBroadcastReciver();
        }
        registerReceiver(mBroadcastReciver, intentFilter);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("注册支付");
        findViewById(R.id.ib_back).setOnClickListener(this);
        mBtnwx = (Button) findViewById(R.id.wxbtn);
        mBtnzfb = (Button) findViewById(R.id.zfbbtn);
        mBtnpay = (Button) findViewById(R.id.btn_pay);
        mTvPrice = (TextView) findViewById(R.id.price);

        mBtnwx.setOnClickListener(this);
        mBtnzfb.setOnClickListener(this);
        mBtnpay.setOnClickListener(this);
        // Only codes "1" to "4" set a price label; any other code leaves the layout's default
        // text.
        if (mpay.equalsIgnoreCase("1")) {
            mTvPrice.setText("普通会员：9.90");
        } else if (mpay.equalsIgnoreCase("2")) {
            mTvPrice.setText("年费会员：88.00");
        } else if (mpay.equalsIgnoreCase("3")) {
            mTvPrice.setText("终身会员：8888.00");
        } else if (mpay.equalsIgnoreCase("4")) {
            mTvPrice.setText("包月会员：99.00");
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 微信
            case R.id.wxbtn:
                // The two backgrounds act as a radio pair: the chosen method shows checked and the
                // other is reset.
                mBtnwx.setBackgroundResource(R.drawable.ssdk_oks_classic_check_checked);
                mBtnzfb.setBackgroundResource(R.drawable.ssdk_oks_classic_check_default);
                selectpay = 0;
                break;
            // 支付宝
            case R.id.zfbbtn:
                selectpay = 1;
                mBtnzfb.setBackgroundResource(R.drawable.ssdk_oks_classic_check_checked);
                mBtnwx.setBackgroundResource(R.drawable.ssdk_oks_classic_check_default);
                break;
            // 支付
            case R.id.btn_pay:
                Random random = new Random();
                // nextInt(90) gives 0 to 89, so s is always a two-digit number from 10 to 99.
                int s = random.nextInt(90) + 10;
                // Order id = tier code + random two digits + the user id with its first three
                // characters dropped; for mpay "2", s 47 and id "U001234" this gives "2471234".
                // The user id needs at least three characters, or substring throws.
                String id = mpay + s + mLogin.getId().substring(3, mLogin.getId().length());
                // Each tier maps to a fixed subject, body and amount string; an unknown code sends
                // no payment.
                if (mpay.equalsIgnoreCase("1")) {
                    pay(id, "普通会员注册", "普通会员注册", "9.9");
                } else if (mpay.equalsIgnoreCase("2")) {
                    pay(id, "年费会员注册", "年费会员注册", "88");
                } else if (mpay.equalsIgnoreCase("3")) {
                    pay(id, "终身会员注册", "终身会员注册", "8888");
                } else if (mpay.equalsIgnoreCase("4")) {
                    pay(id, "包月会员注册", "包月会员注册", "99");
                }
                break;
            // 返回
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 立即支付
     */
    private void pay(String id, String subject, String body, String price) {
        Log.i("money", price + "<---");
        // Any selectpay value other than 0 or 1 does nothing.
        if (selectpay == 1) {
            aliPay(id, subject, body, price);
        } else if (selectpay == 0) {
            payWeiXin(id, body, price);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReciver != null) {
            unregisterReceiver(mBroadcastReciver);//在onDestroy()中取消注册
        }
    }

    private void payWeiXin(String id, String body, String price) {
        // The server's unified-order call receives the user id, token, order code, amount and
        // body, and returns the prepay id, nonce, timestamp and sign that weiXin needs.
        mOrderNumber = id;
        RequestParams params = new RequestParams();
        params.put("uid", mLogin.getId());
        params.put("token", mLogin.getToken());
        params.put("ordercode", id);
        params.put("ordermoney", price);
        params.put("body", body);
        mClient.post(HttpUrl.WECHAT_PAY_UNIFIEDORDER, params, new HttpHandler<WeiXinPay>(PayActivity.this, true) {

            @Override
            public void onFinish(StatusType type, Result<WeiXinPay> content) {
                if (type == StatusType.SUCCESS) {
                    WeiXinPay mWeiXinPay = content.getData();
                    // If the server reports success but returns no data, mWeiXinPay is null and
                    // this line throws.
                    weiXin(mWeiXinPay.getPrepayid(), mWeiXinPay.getNoncestr(), mWeiXinPay.getTimestamp(), mWeiXinPay.getSign());

                } else {
                    showToast("支付失败");
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void aliPay(String id, String subject, String body, String price) {
        // 订单
        final String orderInfo = getOrderInfo(id, subject, body, price);
        // The unsigned order string goes to the server for signing; the same orderInfo object is
        // then reused to build payInfo, so the signed text and the text sent to Alipay match.
        mOrderNumber = id;
        RequestParams params = new RequestParams();
        params.put("content", orderInfo);
        mClient.post(HttpUrl.SIGN, params, new HttpHandler<String>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<String> content) {
                if (type == StatusType.SUCCESS) {
                    // 服务端返回的签名拼接成完整的符合支付宝参数规范的订单信息
                    final String payInfo = orderInfo + "&sign=\"" + content.getData() + "\"&" + getSignType();

                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(payInfo, true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            // what = 1 matches the only case mHandler acts on.
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    showToast("支付失败");
                }
            }
        });
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String id, String subject, String body, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + id + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + HttpUrl.NOTIFY_URL + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Every value is wrapped in double quotes and joined with &; fields must be changed here,
        // before signing, because the signature covers this exact string.
        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended after the signature in aliPay, outside the signed content.
        return "sign_type=\"RSA\"";
    }

    /**
     * Builds the WeChat pay request from the server's prepay fields plus a fixed app id, partner
     * id and package value; sendReq only hands it to WeChat, and this method gets no payment
     * result back.
     */
    private void weiXin(String prepayid, String noncestr, String timestamp, String sign) {

        Log.i("text", noncestr);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        req.extData = "app data"; // optional
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        api.sendReq(req);
    }

    /**
     * Reads msg.obj as a JSON result string: ret_code "0000" shows success, "2008" shows that the
     * result is being confirmed (and logs it when result_pay is PROCESSING), and any other code
     * shows failure and logs ret_msg.
     */
    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case 1: {
                        // A string that won't parse yields an empty object, so retCode is "" and
                        // the failure branch runs.
                        JSONObject objContent = string2JSON(strRet);
                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");
                        if ("0000".equals(retCode)) {
                            showToast("支付成功");
                        } else if ("2008".equals(retCode)) {
                            String resulPay = objContent.optString("result_pay");

                            // 打印下单结果反馈的交易信息和交易状态码
                            if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                                L.i("lianlian", objContent.optString("ret_msg") + "交易状态码：" + retCode);
                            }
                            showToast("支付结果确认中");
                        } else {
                            showToast("支付失败");
                            L.i("lianlian", retMsg + "，交易状态码:" + retCode);
                        }
                    }
                    break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Parses str as JSON; on a JSONException it prints the trace and returns an empty JSONObject,
     * so callers never get null for text that fails to parse.
     */
    public static JSONObject string2JSON(String str) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            jo = new JSONObject();
        }
        return jo;
    }

    /**
     * 实现动态广播接收器BroadcastReceiver
     */
    private class ReceiveMessageBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "yjn_pay" action is acted on.
            if (intent.getAction().equals("yjn_pay")) {
                payState();
            }
        }
    }

    /**
     * Logs in again with the stored token to fetch the updated user record, saves it to SPUtils,
     * then closes the activity.
     */
    public void payState() {
        RequestParams mParams = new RequestParams();
        mParams.put("token", mLogin.getToken());
        mClient.post(HttpUrl.LOGINBYTOKEN, mParams, new HttpHandler<AppUser>(this, true) {

            @Override
            public void onFinish(StatusType type, Result<AppUser> content) {
                if (type == StatusType.SUCCESS) {
                    // Saving first and then reading back keeps mLogin equal to the stored copy.
                    SPUtils.putUserInfoBean(PayActivity.this, content.getData());
                    mLogin = SPUtils.getUserInfoBean(PayActivity.this);
                    // The screen closes only on success; a failed reload leaves it open with no
                    // message.
                    finish();
                }
            }
        });
    }
}
