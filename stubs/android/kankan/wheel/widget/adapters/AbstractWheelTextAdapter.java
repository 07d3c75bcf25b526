// Stand-in for android-wheel's AbstractWheelTextAdapter: item views whose text is getItemText(index).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** No layout (or no text view id) given: the item is a plain TextView. */
	protected static final int NO_RESOURCE = 0;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount())
			return null;
		if (convertView == null)
			convertView = newItemView(parent);
		TextView textView = findTextView(convertView);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}

	private View newItemView(ViewGroup parent) {
		if (itemResource == NO_RESOURCE) {
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(18);
			return textView;
		}
		return inflater.inflate(itemResource, parent, false);
	}

	private TextView findTextView(View view) {
		if (itemTextResource == NO_RESOURCE)
			return view instanceof TextView ? (TextView) view : null;
		View found = view.findViewById(itemTextResource);
		return found instanceof TextView ? (TextView) found : null;
	}
}
