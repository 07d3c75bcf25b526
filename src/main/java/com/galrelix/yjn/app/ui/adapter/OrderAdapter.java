/*
 * Binds TalkOrder records into item_order rows, recycling views through a ViewHolder stored as the
 * row tag. Each row shows the order's circular avatar and nickname, the order code and a
 * payment-method label. It also shows a state label, the amount, the travel start date and the
 * service city. The constructor's type decides which set of state labels is used, so the same
 * adapter serves two order lists with different state wording.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.TalkOrder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseHouseAdapter<TalkOrder>{
	private int mType;
	/**
	 * Here the type comes before the context, and only the value 1 selects the two-state label set
	 * below.
	 */
	public OrderAdapter(int type,Context con, List<TalkOrder> list) {
		super(con, list);
		mType=type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order, null);
			
			holder = new ViewHolder();

			holder.mIvPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTvOrderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.mTvType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.mTvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TalkOrder mOrder=getItem(position);
		// Avatar loads pass the circle display options from ZyzApplication, so every avatar is
		// drawn round.
		ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(mOrder.getZHeadiconUrl()), holder.mIvPhoto, ZyzApplication.getOptionCircle());
		holder.mTvName.setText(mOrder.getZNickname());
		holder.mTvOrderNumber.setText("订单号："+mOrder.getOrderCode());
		// Codes "0", "1" and "8" each get their own label. Every other code, null included, falls
		// to the last label, and putting the constant first keeps a null code from throwing.
		if("0".equals(mOrder.getPaymentMethod())){
			holder.mTvType.setText("支付宝支付");
		}else if("1".equals(mOrder.getPaymentMethod())){
			holder.mTvType.setText("微信支付");
		}else if("8".equals(mOrder.getPaymentMethod())){
			holder.mTvType.setText("聊天券支付");
		}else{
			holder.mTvType.setText("银联支付");
		}
		
		// With mType 1, only states "0" and "1" have a label, and other states clear the recycled
		// view's text. Otherwise "0" to "5" each have a label, and anything else, null included,
		// shows the reviewed label.
		if(mType==1){
			if("0".equals(mOrder.getOrderState())){
				holder.mTvState.setText("待付款");
			}else if("1".equals(mOrder.getOrderState())){
				holder.mTvState.setText("已付款");
			}else{
				holder.mTvState.setText("");
			}
		}else{
			if("0".equals(mOrder.getOrderState())){
				holder.mTvState.setText("待付款");
			}else if("1".equals(mOrder.getOrderState())){
				holder.mTvState.setText("待出行");
			}else if("2".equals(mOrder.getOrderState())){
				holder.mTvState.setText("退款中");
			}else if("3".equals(mOrder.getOrderState())){
				holder.mTvState.setText("已退款");
			}else if("4".equals(mOrder.getOrderState())){
				holder.mTvState.setText("行程中");
			}else if("5".equals(mOrder.getOrderState())){
				holder.mTvState.setText("已结束");
			}else{
				holder.mTvState.setText("已评价");
			}
		}
		
		// Concatenating with "" turns the amount into text, so 120 shows as "120".
		holder.mTvPrice.setText(""+mOrder.getOrderMoney());
		// The date and city are shown exactly as the record holds them, with no formatting.
		holder.mTvDate.setText(mOrder.getTravelStartTime());
		holder.mTvAddress.setText(mOrder.getZServiceCity());
		
		return convertView;
	}
	
	
	
	class ViewHolder {
		ImageView mIvPhoto;
		TextView mTvName;
		TextView mTvOrderNumber;
		TextView mTvType;
		TextView mTvState;
		TextView mTvPrice;
		TextView mTvDate;
		TextView mTvAddress;
	}
}
