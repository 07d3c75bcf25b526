package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * Options of the price / sex / room-type drop-downs, shown like the area options.
 */
public class ListDropDownAdapter extends GirdDropDownAdapter {

	public ListDropDownAdapter(Context con, List<String> list) {
		super(con, list);
	}

}
