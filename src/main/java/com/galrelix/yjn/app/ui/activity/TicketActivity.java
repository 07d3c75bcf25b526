/*
 * Lists the visitor's chat cards fetched from VISITOR_TALK_CARD and reloads them on every
 * onResume. The intent's "type" extra (default 0) is passed unchanged to TicketAdapter. The
 * adapter reports each tap as a "kind-index" string. Kind "1" returns the chosen card's id to the
 * caller with result code 200 and finishes. Any other kind opens a share dialog with that card's
 * share link.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.ChatCard;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.ui.adapter.TicketAdapter;
import com.galrelix.yjn.app.ui.widget.DialogShare;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 聊天券列表
 */
public class TicketActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvBuy;
    private ListView mListView;
    /**
     * Replaced on each successful load. The adapter callbacks index into it, so it has to be the
     * same list the current adapter shows.
     */
    List<ChatCard> mList;
    private int mType;
    private UserInfo mUserInfo;
    private DialogShare mDialogShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongqin);
        mType = getIntent().getIntExtra("type", 0);
        // Read once in onCreate. Its id and token go with every card request, and its id also goes
        // into the share link.
        mUserInfo = SPUtils.getUserInfoBean(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen returns,
        // for example after BuyTicketActivity.
        getCard();
    }

    private void initView() {
        ((TextView) findViewById(R.id.imagePerson)).setText(getResources().getString(R.string.i_chat_ticket));
        findViewById(R.id.tv_signature1).setOnClickListener(this);
        mTvBuy = (TextView) findViewById(R.id.tv_booking_time);
        mTvBuy.setText(getResources().getString(R.string.buy_ticket));
        mTvBuy.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.iv_pphoto);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signature1:
                finish();
                break;
            case R.id.tv_booking_time:
                startActivity(BuyTicketActivity.class);
                break;
        }
    }

    /**
     * 获取聊天券
     */
    private void getCard() {
        RequestParams params = new RequestParams();
        params.put("vid", mUserInfo.getId());
        params.put("vtoken", mUserInfo.getToken());

        mClient.post(HttpUrl.VISITOR_TALK_CARD, params, new HttpHandler<List<ChatCard>>(TicketActivity.this, true) {
            @Override
            public void onFinish(StatusType type, Result<List<ChatCard>> content) {
                // Only a successful load builds a new adapter. Any other status leaves the current
                // list on screen.
                if (type == StatusType.SUCCESS) {
                    mList = content.getData();
                    mListView.setAdapter(new TicketAdapter(TicketActivity.this, mList, mType, new OnSelectListener() {
                        @Override
                        public void selectClick(Object value) {
                            // For "1-3", splitting on "-" gives ["1","3"], so the card at index 3
                            // has its id returned.
                            if (value.toString().split("-")[0].equals("1")) {//选中后返回
                                Intent intent = new Intent();
                                int index = Integer.parseInt(value.toString().split("-")[1]);
                                intent.putExtra("id", mList.get(index).getId());
                                setResult(200, intent);
                                finish();

                            } else {//分享
                                // The share dialog is built once and reused. Its own selection
                                // callback does nothing.
                                if (mDialogShare == null) {
                                    mDialogShare = new DialogShare(TicketActivity.this, new OnSelectListener() {
                                        @Override
                                        public void selectClick(Object value) {

                                        }
                                    });
                                }
                                int index = Integer.parseInt(value.toString().split("-")[1]);
                                // The share link carries the visitor id as vid and the selected
                                // card's id as talkcardId.
                                mDialogShare.show(HttpUrl.TALK_CARD_SHARE + "?vid=" + mUserInfo.getId()+ "&talkcardId=" + mList.get(index).getId());
                            }
                        }
                    }));
                }
            }
        });
    }
}
