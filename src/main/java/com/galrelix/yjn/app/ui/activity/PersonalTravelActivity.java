/*
 * Shows the list of travel notes passed in the Intent "data" extra, with the "zhiliao" object
 * given to PersonalTravelAdapter for each row; tapping the back view closes the screen.
 */
package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.Travels;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.adapter.PersonalTravelAdapter;

import java.util.List;

public class PersonalTravelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 列表
     */
    private ListView mListView;

    private List<Travels> mList;

    private ZhiLiaoBean mZhiLiaoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // The unchecked cast relies on the sender having put a serializable List of Travels under
        // "data"; a missing extra gives null.
        mList = (List<Travels>) getIntent().getSerializableExtra("data");
        mZhiLiaoBean = (ZhiLiaoBean) getIntent().getSerializableExtra("zhiliao");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ((TextView) findViewById(R.id.imagePerson)).setText("个人游记");
        findViewById(R.id.tv_signature1).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.iv_chat);

        // With a null or empty list no adapter is set, so the ListView stays blank.
        if (mList != null && mList.size() > 0) {
            mListView.setAdapter(new PersonalTravelAdapter(this, mList, mZhiLiaoBean));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.tv_signature1:
                finish();
                break;
            default:
                break;
        }
    }
}
