package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.utils.SPUtils;

/**
 * First-run guide. Its button stores the "Guide" count 1, so StartActivity skips the guide from
 * then on, and opens the main screen.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.btn_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			SPUtils.putCount(this, "Guide", 1);
			startActivityFinish(MainActivity.class);
			break;
		default:
			break;
		}
	}
}
