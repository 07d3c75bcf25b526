package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.ui.adapter.BuyTicketAdapter;
import com.galrelix.yjn.app.ui.widget.DialogPay;

import java.util.Arrays;
import java.util.List;

/**
 * 购买聊天券: a list of ticket packs; a tapped pack opens the pay dialog for that many tickets.
 */
public class BuyTicketActivity extends BaseActivity implements View.OnClickListener {
	/** Ticket counts of the packs; the adapter shows row 0 as the one-ticket pack. */
	private final List<Integer> mList = Arrays.asList(1, 5, 10, 20);
	private DialogPay mPayDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_ticket);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("购买聊天券");
		findViewById(R.id.ib_back).setOnClickListener(this);
		ListView mListView = (ListView) findViewById(R.id.lv_ticket);
		mListView.setAdapter(new BuyTicketAdapter(this, mList));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mPayDialog == null) {
					mPayDialog = new DialogPay(BuyTicketActivity.this, 3);
				}
				// The price passed is the ticket count; the pay screen (species 3) charges 5 per ticket.
				mPayDialog.show(mList.get(position), null, null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}
}
