/*
 * Settings screen with back, log-out and clear-cache rows, all routed through one click listener.
 * Log-out asks for confirmation in a DialogChat. A "1" answer clears the saved preferences,
 * finishes every activity tracked by AppManager and opens LoginActivity. Clear cache empties the
 * image loader's disk cache and confirms with a toast.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrelix.yjn.app.AppManager;
import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.ui.widget.DialogChat;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first log-out tap and kept, so later taps show the same dialog and listener.
     */
    DialogChat dialogChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.system_set));
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.rl_exit).setOnClickListener(this);
        findViewById(R.id.rl_cache).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_exit:
                if (dialogChat == null) {
                    dialogChat = new DialogChat(this, "是否退出账号？",new OnSelectListener() {
                        @Override
                        public void selectClick(Object value) {
                            // Only a selection whose string form is "1" logs out. Any other value
                            // closes the prompt without changing stored data.
                            if ("1".equals(value.toString())) {
                                // Preferences are cleared before the activities are finished, so
                                // no screen opened afterwards sees the old user.
                                SPUtils.clearData(SystemSetActivity.this);
                                AppManager.getAppManager().finishAllActivity();
                                mIntent.setClass(SystemSetActivity.this, LoginActivity.class);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(LoginActivity.class);
                            }
                        }
                    });
                }
                dialogChat.show();
                break;
            case R.id.rl_cache:
                // Runs on each tap without confirmation. The toast follows immediately after the
                // call.
                ImageLoader.getInstance().clearDiskCache();
                showToast("清理完成");
                break;
        }
    }
}
