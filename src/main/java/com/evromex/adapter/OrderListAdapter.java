/*
 * Lists orders with a name, creation time, order number and a coloured status. Type 1 orders show
 * the wsType name and, when paid online, check payment before completion. Orders of other types
 * show the zxType name and look only at completion. Recycled rows keep their holder in the view
 * tag, and every branch sets both status text and colour, so no stale status survives reuse.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evromex.jsoncontent.OrderContent;
import com.evromex.lawyerUser.R;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	List<OrderContent> list;
	LayoutInflater inflater;
	Context context;

	public OrderListAdapter(Context context, List<OrderContent> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.askorderadapterlayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// getType must be non-null, since intValue on a null Integer throws NullPointerException.
		if (list.get(position).getType().intValue() == 1) {
			vh.askorder_adapter_name.setText(list.get(position).getWsType());
		} else {
			vh.askorder_adapter_name.setText(list.get(position).getZxType());
		}
		vh.askorder_adapter_time.setText(list.get(position).getCreateAt());
		vh.askorder_adapter_orderid.setText("订单号:"+list.get(position).getRecordNo());
		// Each nullable Boolean flag is null-checked before unboxing, so null counts as false; for
		// example, type 1 with linePay true and payed null shows 未支付 in the six colour.
		if (list.get(position).getType().intValue() == 1) {
			if (list.get(position).getLinePay() != null
					&& list.get(position).getLinePay()) {
				if (list.get(position).getPayed() != null
						&& list.get(position).getPayed()) {
					if (list.get(position).getIsSuccess() != null
							&& list.get(position).getIsSuccess()) {
						vh.askorder_adapter_isfinish.setTextColor(context
								.getResources().getColor(R.color.red));
						vh.askorder_adapter_isfinish.setText("已完成");
					} else {
						vh.askorder_adapter_isfinish.setTextColor(context
								.getResources().getColor(R.color.six));
						vh.askorder_adapter_isfinish.setText("未完成");
					}

				} else {
					vh.askorder_adapter_isfinish.setTextColor(context
							.getResources().getColor(R.color.six));
					vh.askorder_adapter_isfinish.setText("未支付");

				}
			} else {
				// Type 1 orders not paid online skip the payment check and show completion status
				// only.
				if (list.get(position).getIsSuccess() != null
						&& list.get(position).getIsSuccess()) {
					vh.askorder_adapter_isfinish.setTextColor(context
							.getResources().getColor(R.color.red));
					vh.askorder_adapter_isfinish.setText("已完成");
				} else {
					vh.askorder_adapter_isfinish.setTextColor(context
							.getResources().getColor(R.color.six));
					vh.askorder_adapter_isfinish.setText("未完成");
				}

			}
		} else {
			// Any type other than 1 shows completion status only: isSuccess true gives 已完成 in red,
			// while false or null gives 未完成 in six.
			if (list.get(position).getIsSuccess() != null
					&& list.get(position).getIsSuccess()) {
				vh.askorder_adapter_isfinish.setTextColor(context
						.getResources().getColor(R.color.red));
				vh.askorder_adapter_isfinish.setText("已完成");
			} else {
				vh.askorder_adapter_isfinish.setTextColor(context
						.getResources().getColor(R.color.six));
				vh.askorder_adapter_isfinish.setText("未完成");
			}
		}
		return convertView;
	}

	public class ViewHolder {
		TextView askorder_adapter_isfinish, askorder_adapter_name,
				askorder_adapter_time,askorder_adapter_orderid;

		public ViewHolder(View view) {
			askorder_adapter_isfinish = (TextView) view
					.findViewById(R.id.askorder_adapter_isfinish);
			askorder_adapter_name = (TextView) view
					.findViewById(R.id.askorder_adapter_name);
			askorder_adapter_time = (TextView) view
					.findViewById(R.id.askorder_adapter_time);
			askorder_adapter_orderid = (TextView) view
					.findViewById(R.id.askorder_adapter_orderid);
		}
	}
}
