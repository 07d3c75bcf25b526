package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * Base of the guide-booking list adapters; same contract as BaseHouseAdapter.
 */
public abstract class BaseZyzAdapter<T> extends BaseHouseAdapter<T> {

	public BaseZyzAdapter(Context con, List<T> list) {
		super(con, list);
	}

}
