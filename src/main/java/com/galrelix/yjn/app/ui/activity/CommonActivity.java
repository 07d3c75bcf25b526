/*
 * Shows an about screen with a back button and two rows, each of which opens CommonWebActivity
 * with a page title and address. initView attaches this activity as the click listener, and
 * onClick chooses the action by view id.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrelix.yjn.app.R;

public class CommonActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        // All three views share this activity as their listener, and onClick tells them apart by
        // id, so a new row needs both a listener here and a case there.
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.rl_cache1).setOnClickListener(this);
        findViewById(R.id.rl_cache).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_cache://用户协议
                // Each row's title and address travel only as the "name" and "url" intent extras,
                // so these two keys are all the web screen receives.
                Intent intentweb1 = new Intent(CommonActivity.this, CommonWebActivity.class);
                intentweb1.putExtra("name", "用户协议");
                intentweb1.putExtra("url", "http://app.example:8080/zyz/agreement-yk.html");
                startActivity(intentweb1);
                break;
            case R.id.rl_cache1://使用指南
                Intent intentweb = new Intent(CommonActivity.this, CommonWebActivity.class);
                intentweb.putExtra("name", "使用指南");
                intentweb.putExtra("url", "http://app.example:8080/zyz/guide-yk.html");
                startActivity(intentweb);
                break;

            default:
                break;
        }
    }
}
