/*
 * Binds a list of ProductOrderContent records to list rows, reusing each inflated row through a
 * ViewHolder kept as the row's tag. getView fills in the order number, creation time, name, a
 * coloured status label picked from the numeric status, the deposit amount and a thumbnail. The
 * thumbnail is loaded through MyLruCash after a placeholder is set. The list is kept by reference,
 * so the row count follows the list's current size.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.ProductOrderContent;
import com.evromex.lawyerUser.R;
import com.evromex.lawyeruse.imagedispose.MyLruCash;

import java.util.List;

public class ProductOrderListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Read by position in both getCount and getView, so a null list throws as soon as the view
	 * asks for its count.
	 */
	List<ProductOrderContent> proOrderList;

	public ProductOrderListAdapter(Context context,List<ProductOrderContent> proOrderList){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.proOrderList = proOrderList;
	}
	
	@Override
	public int getCount() {
		return proOrderList.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position; getView reads rows from
	 * proOrderList directly instead of calling these.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row is inflated and given a holder only when no recycled view is offered; a
		// recycled row reuses its tagged holder, so the findViewById lookups run once per inflated
		// row.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.productorderlistadapterlayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		ProductOrderContent poc = proOrderList.get(position);
		vh.product_orderlist_orderid.setText("订单号:"+poc.getOrderNum());
		vh.product_orderlist_time.setText(poc.getCreateAt());
		vh.product_orderlist_name.setText(poc.getName());
		// Status 0 gets the unpaid colour and label, 1 and 2 share the not-finished colour and
		// label, 3 is finished and 4 is cancelled in price_red; any other value sets nothing, so a
		// recycled row keeps the label and colour it last showed.
		switch (poc.getStatus()) {
		case 0:
			vh.product_orderlist_isfinish.setTextColor(context.getResources().getColor(R.color.product_order_notpay));
			vh.product_orderlist_isfinish.setText("未支付");			
			break;
		case 1:
			vh.product_orderlist_isfinish.setTextColor(context.getResources().getColor(R.color.product_order_notfinish));
			vh.product_orderlist_isfinish.setText("未完成");
			break;
		case 2:
			vh.product_orderlist_isfinish.setTextColor(context.getResources().getColor(R.color.product_order_notfinish));
			vh.product_orderlist_isfinish.setText("未完成");
			break;
		case 3:
			vh.product_orderlist_isfinish.setTextColor(context.getResources().getColor(R.color.product_order_finish));
			vh.product_orderlist_isfinish.setText("已完成");
			break;
		case 4:
			vh.product_orderlist_isfinish.setTextColor(context.getResources().getColor(R.color.price_red));
			vh.product_orderlist_isfinish.setText("已取消");
			break;
		default:
			break;
		}
		vh.product_orderlist_price.setText("定金: ￥"+poc.getCurrent());
				// The placeholder is set before setImage so a recycled row shows noimg rather than
				// the thumbnail of the order it held before, unless setImage replaces it.
				vh.product_orderlist_icon.setImageResource(R.drawable.noimg);
				MyLruCash.getInstence(context).setImage(
						poc.getThumb(),
						vh.product_orderlist_icon);
			

		return convertView;
	}
	/**
	 * Caches the row's six child views, looked up once in the constructor when the row is
	 * inflated.
	 */
	public class ViewHolder{
		TextView product_orderlist_orderid;
		TextView product_orderlist_time;
		TextView product_orderlist_name;
		TextView product_orderlist_isfinish;
		TextView product_orderlist_price;
		ImageView product_orderlist_icon;
		public ViewHolder(View view ){
			product_orderlist_orderid = (TextView) view.findViewById(R.id.product_orderlist_orderid);
			product_orderlist_time = (TextView) view.findViewById(R.id.product_orderlist_time);
			product_orderlist_name = (TextView) view.findViewById(R.id.product_orderlist_name);
			product_orderlist_isfinish = (TextView) view.findViewById(R.id.product_orderlist_isfinish);
			product_orderlist_price = (TextView) view.findViewById(R.id.product_orderlist_price);
			product_orderlist_icon = (ImageView) view.findViewById(R.id.product_orderlist_icon);
		}
	}

}
