/*
 * Shows an order-cancel confirmation dialog that can also request an SMS verification code.
 * Tapping yes dismisses the dialog and then passes 1 to the listener; tapping no only dismisses
 * it. The code button starts a Countdown on itself and posts the user's phone number to a
 * messaging endpoint, then shows a toast with the server's outcome. The window width is the screen
 * width minus mWidth dp; it is set when the view is built and set again after every show.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.MsgResult;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.utils.Countdown;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

public class DialogCancelOrder extends Dialog implements View.OnClickListener {

    private Button mBtnCode;
    private EditText mEditCode;

    private View mView;

    /**
     * Horizontal margin in dp, subtracted from the screen width in pixels. For example, on a 1080
     * px screen at density 3, 70 dp is 210 px, so the dialog is 870 px wide.
     */
    private int mWidth = 70;

    private Context mContext;

    private Handler mHandler;

    private TwitterRestClient mClient;

    private OnSelectListener mOnSelectListener;

    public DialogCancelOrder(Context context, OnSelectListener onSelectListener) {
        super(context, R.style.CustomProgressDialog);
        this.mContext = context;
        this.mHandler = new Handler();
        this.mOnSelectListener = onSelectListener;
        setContentView(getView());
        // The client is created after the content view, which is safe because it is used only in
        // the code-button click, and that click cannot happen before the constructor returns.
        mClient=new TwitterRestClient(mContext);
    }

    View getView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_cancel, null);

        mEditCode = (EditText) mView.findViewById(R.id.edit_code);

        mView.findViewById(R.id.btn_yes).setOnClickListener(this);
        mView.findViewById(R.id.btn_no).setOnClickListener(this);
        mBtnCode = (Button) mView.findViewById(R.id.btn_code);
        mBtnCode.setOnClickListener(this);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // This width is applied before the dialog is shown; show() writes the same value again
        // after super.show().
        lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setAttributes(lp);
        return mView;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no: //取消
                dismiss();
                break;
            case R.id.btn_yes: //确认
                dismiss();
                // The listener gets the Integer 1, and only after the dialog has been dismissed.
                mOnSelectListener.selectClick(1);
                break;
            case R.id.btn_code:
                // Each tap creates a new Countdown bound to mBtnCode.
                Countdown down=new Countdown(mContext,mBtnCode);
                down.countDown();

                RequestParams params = new RequestParams();
                // The phone number comes from the saved user info; if no user info is stored, the
                // call on its result throws.
                params.add("mobile", SPUtils.getUserInfoBean(mContext).getPhone());
                params.add("appcode", "YOUR_APP_CODE");
                params.add("msgtype", "1");

                mClient.post("https://sms.example/wx.php/Home/User/send_app_message", params, new HttpHandler<String>(mContext, true) {
                    @Override
                    public void onFinish(StatusType type, Result<String> content) {
                        // The response data is parsed as JSON into MsgResult. A status of "0"
                        // (compared ignoring case) counts as success; any other status shows the
                        // server's content text as the toast.
                        MsgResult r = JSON.parseObject(content.getData(), MsgResult.class);
                        if (r.getStatus().equalsIgnoreCase("0")) {
                            showToast("验证码发送成功");
                        } else {
                            showToast(r.getContent());
                        }
                    }
                });

                break;
        }
    }

    protected void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

}
