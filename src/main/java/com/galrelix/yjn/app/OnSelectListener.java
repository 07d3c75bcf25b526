/*
 * Callback taking one untyped object; QiNiuModel passes it the uploaded file key.
 */
package com.galrelix.yjn.app;

public interface OnSelectListener {
	void selectClick(Object object);
}
