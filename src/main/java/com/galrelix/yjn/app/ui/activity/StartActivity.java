/*
 * Splash screen that waits three seconds, then opens the next screen and finishes itself. The
 * delayed task reads the stored "Guide" count: a value of 1 opens MainActivity, and any other
 * value opens GuideActivity.
 */
package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.utils.SPUtils;

public class StartActivity extends BaseActivity implements Handler.Callback {
    private Handler hand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        hand = new Handler(this);
        final AppUser mLogin = SPUtils.getUserInfoBean(this);

        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SPUtils.getCount(StartActivity.this, "Guide") == 1) {
                    if (mLogin != null && !TextUtils.isEmpty(mLogin.getToken())) {
                        startActivityFinish(MainActivity.class);
                    } else {
                        startActivityFinish(MainActivity.class);
                    }
                } else {
                    startActivityFinish(GuideActivity.class);
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed task, so leaving the splash early does not start another
        // screen after this one is gone.
        hand.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
