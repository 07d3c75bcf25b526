/*
 * Shows the current user's profile screen and routes taps on its items to other screens. The user
 * info is read from SPUtils in onCreate and read again on every onResume, and then setData fills
 * in the avatar, nickname, gender image, signature and identification status. initView runs inside
 * onCreateView, so the views are bound before onResume first calls setData. Each setData call also
 * starts a DownloadImageTask, which fetches the same head icon off the main thread and sets it as
 * a faded background on mLlPhoto.
 */
package com.galrelix.yjn.app.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.ui.activity.ApproveActivity;
import com.galrelix.yjn.app.ui.activity.CommonActivity;
import com.galrelix.yjn.app.ui.activity.CompileActivity;
import com.galrelix.yjn.app.ui.activity.SystemSetActivity;
import com.galrelix.yjn.app.ui.activity.TicketActivity;
import com.galrelix.yjn.app.ui.widget.DialogShare;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PersonalFragmentBak extends BaseFragment implements View.OnClickListener {

    private View mView;

    private UserInfo mUserInfo;

    private LinearLayout mLlPhoto;
    private ImageView mIvsPhoto;
    private ImageView mIvPhoto;
    private TextView mTvName;

    private TextView mTvSignature;

    private TextView mTvApprove;
    private TextView mTvRenzheng;

    private DialogShare mDialogShare;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here and then reloaded in onResume, so values saved while another activity was in
        // front appear when this fragment is shown again.
        mUserInfo = SPUtils.getUserInfoBean(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no layout params are resolved against the
        // container, and the root is not attached.
        mView = inflater.inflate(R.layout.fragment_personal, null);
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mUserInfo = SPUtils.getUserInfoBean(getActivity());
        setData();
    }

    /**
     * Registers this fragment as the click handler for six views, which onClick tells apart by id,
     * and keeps references to the views that setData fills.
     */
    private void initView() {
        mView.findViewById(R.id.btn_order_remind).setOnClickListener(this);
        mView.findViewById(R.id.tv_order_content).setOnClickListener(this);
        mView.findViewById(R.id.tv_order_time).setOnClickListener(this);
        mView.findViewById(R.id.iv_icon2).setOnClickListener(this);
        mView.findViewById(R.id.tv_booking).setOnClickListener(this);
        mView.findViewById(R.id.tv_message).setOnClickListener(this);

        mIvPhoto = (ImageView) mView.findViewById(R.id.cb_approve);
        mIvsPhoto = (ImageView) mView.findViewById(R.id.rl_order_message);
        mTvName = (TextView) mView.findViewById(R.id.lay_fankui);
        mTvSignature = (TextView) mView.findViewById(R.id.gongjiao);
        mTvApprove = (TextView) mView.findViewById(R.id.rl_booking_message);
        mTvRenzheng = (TextView) mView.findViewById(R.id.tv_order);

        mLlPhoto = (LinearLayout) mView.findViewById(R.id.btn_system_remind);
    }

    private void setData(){
        // Both displayImage calls target mIvPhoto; the second one loads the head icon URL built by
        // HttpUrl.getVisitorImgUrl.
        ImageLoader.getInstance().displayImage("",mIvPhoto, ZyzApplication.getOptionCircle());

        ImageLoader.getInstance().displayImage(HttpUrl.getVisitorImgUrl(mUserInfo.getHeadiconUrl()),mIvPhoto, ZyzApplication.getOptionCircle());
        // A new task is started on every resume, so each return to this screen downloads the icon
        // again for the mLlPhoto background.
        new DownloadImageTask().execute(HttpUrl.getVisitorImgUrl(mUserInfo.getHeadiconUrl()));
        mTvName.setText(mUserInfo.getNickname());
        // Only the exact value "男" selects pic_register_default_head; any other value, including
        // an empty string, selects pic_register_logo, and a null sex throws a
        // NullPointerException.
        if(mUserInfo.getSex().equals("男")){
            mIvsPhoto.setBackgroundResource(R.drawable.pic_register_default_head);
        }else{
            mIvsPhoto.setBackgroundResource(R.drawable.pic_register_logo);
        }
        mTvSignature.setText(mUserInfo.getSignature());
        // Identification states "0" to "3" set both status labels; states "0" and "2" use grey
        // text, and "1" and "3" use check_bg. Any other value leaves the labels as they were from
        // the last bind.
        if(mUserInfo.getIdentificationState().equals("0")){ //未认证
            mTvRenzheng.setText("未认证");
            mTvApprove.setText("未认证");
            mTvApprove.setTextColor(getResources().getColor(R.color.a6a6a6));
        }else if(mUserInfo.getIdentificationState().equals("1")){ //审核中
            mTvRenzheng.setText("审核中");
            mTvApprove.setText("审核中");
            mTvApprove.setTextColor(getResources().getColor(R.color.check_bg));
        }else if(mUserInfo.getIdentificationState().equals("2")){ //已认证
            mTvRenzheng.setText("已认证");
            mTvApprove.setText("已认证");
            mTvApprove.setTextColor(getResources().getColor(R.color.a6a6a6));
        }else if(mUserInfo.getIdentificationState().equals("3")){ //认证失败
            mTvRenzheng.setText("认证失败");
            mTvApprove.setText("认证失败");
            mTvApprove.setTextColor(getResources().getColor(R.color.check_bg));
        }
    }

    /**
     * setCompoundDrawables draws only within the drawable's bounds, so the bounds are first set to
     * the drawable's minimum size; the icon then appears on the right-hand side.
     */
    private void setTextView(TextView btn, int id) {
        Resources res = getResources();
        Drawable mDrawable = res.getDrawable(id);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        btn.setCompoundDrawables(null, null, mDrawable, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message:
                startActivity(CompileActivity.class);
                break;
            case R.id.tv_order_content:
                // The share dialog is created on the first tap and reused afterwards; its
                // selection listener ignores the value it gets.
                if (mDialogShare == null) {
                    mDialogShare = new DialogShare(getActivity(), new OnSelectListener() {
                        @Override
                        public void selectClick(Object value) {

                        }
                    });
                }
                mDialogShare.show(HttpUrl.DOWNLOAD);
                break;
            case R.id.tv_order_time:
                // Reuses the inherited mIntent and passes the extra "type" = 1 to TicketActivity.
                mIntent.setClass(getActivity(), TicketActivity.class);
                mIntent.putExtra("type",1);
                startActivity(mIntent);
                break;
            case R.id.btn_order_remind:
                // Only users whose state is not "2" are sent to ApproveActivity; for a user in
                // state "2", the tap does nothing.
                if (!mUserInfo.getIdentificationState().equals("2")) {
                    startActivity(ApproveActivity.class);
                }
                break;
            case R.id.iv_icon2:
                startActivity(SystemSetActivity.class);
                break;
            case R.id.tv_booking:
                startActivity(CommonActivity.class);
                break;
        }
    }

    /**
     * doInBackground performs the network read on a worker thread, and onPostExecute applies the
     * result on the main thread, where touching mLlPhoto is allowed.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... urls) {
            return loadImageFromNetwork(urls[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A failed download gives null, which clears the background; the null check then skips
            // setAlpha. On a success, alpha 80 out of 255 gives about 31% opacity.
            mLlPhoto.setBackgroundDrawable(result);
            if (mLlPhoto.getBackground() != null) {
                mLlPhoto.getBackground().setAlpha(80);
            }
        }
    }

    /**
     * try-with-resources closes the stream on both success and failure; an IOException is logged
     * and the method returns null.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try (InputStream in = new URL(imageUrl).openStream()) {
            drawable = Drawable.createFromStream(in, null);
        } catch (IOException e) {
            Log.d("sampleuser", e.getMessage());
        }
        if (drawable == null) {
            Log.d("sampleuser", "null drawable");
        } else {
            Log.d("sampleuser", "not null drawable");
        }

        return drawable;
    }
}
