/*
 * Lets the current user rate a TalkOrder with stars and an optional text review. onCreate loads
 * the user from SPUtils and the order passed in the Intent, and initView shows the avatar and
 * nickname from getZHeadiconUrl and getZNickname plus the order code, and wires the back and save
 * views. save sends user id, token, order id, the star rating and the trimmed text to
 * ORDER_EVALUATE, then closes with a result on success or shows a toast otherwise.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.TalkOrder;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEditScore;
    private TextView mTvSave;
    private UserInfo mUserInfo;
    private RatingBar mRatingBar;
    private TalkOrder mTalkOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        mUserInfo=SPUtils.getUserInfoBean(this);
        // The caller must put a TalkOrder under "data"; initView reads it without a null check.
        mTalkOrder= (TalkOrder) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        TextView mTvTitle= (TextView) findViewById(R.id.imagePerson);
        mTvTitle.setText(getResources().getString(R.string.comment));
        mTvSave= (TextView) findViewById(R.id.tv_booking_time);
        mTvSave.setText(getResources().getString(R.string.save));
        mTvSave.setOnClickListener(this);
        findViewById(R.id.tv_signature1).setOnClickListener(this);
        mEditScore= (EditText) findViewById(R.id.tv_sex1);
        mRatingBar= (RatingBar) findViewById(R.id.rl_sex);
        ImageView mIvPhoto=(ImageView) findViewById(R.id.cb_approve);
        TextView mTvName= (TextView) findViewById(R.id.lay_fankui);
        TextView mTvOrderNumber= (TextView) findViewById(R.id.edit_signature);
        // The avatar path is turned into a full URL by HttpUrl.getZhiLiaoImageURL and drawn with
        // the application's circle display options.
        ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(mTalkOrder.getZHeadiconUrl())
                ,mIvPhoto, ZyzApplication.getOptionCircle());
        mTvName.setText(mTalkOrder.getZNickname());
        mTvOrderNumber.setText("订单号："+mTalkOrder.getOrderCode());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_signature1:
                finish();
                break;
            case R.id.tv_booking_time:
                save();
                break;
        }
    }

    private void save() {
        float number = mRatingBar.getRating();
        // A rating of 0 means the bar was left untouched, so nothing is sent until it is above
        // zero.
        if(number<=0){
            showToast("请先评分");
        }else{
            RequestParams params = new RequestParams();
            params.put("vid",mUserInfo.getId());
            params.put("vtoken",mUserInfo.getToken());
            params.put("orderId",mTalkOrder.getId());
            // The cast truncates, so a rating of 3.5 is sent as "3" and 0.5 as "0".
            params.put("orderGrade",String.valueOf((int)number));
            params.put("orderGradeContent",mEditScore.getText().toString().trim());

            mClient.post(HttpUrl.ORDER_EVALUATE, params, new HttpHandler<String>(this, true) {
                @Override
                public void onFinish(StatusType type, Result<String> content) {
                    if (type == StatusType.SUCCESS) {
                        // Result code 100 lets the opening screen tell a saved review from the
                        // back button, which finishes without setting a result and so returns
                        // RESULT_CANCELED.
                        setResult(100,new Intent());
                        finish();
                    }
                    else if(type==StatusType.FAIL){
                        showToast(content.getMsg());
                    }
                    else{
                        showToast("评论失败，请稍后再试");
                    }
                }
            });
        }
    }
}
