/*
 * Shows each OrderContent as a row with a type name, the creation time, the record number and a
 * coloured status label. getView picks the name field and the status from the order's type and its
 * nullable payment and success flags.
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

/**
 * 未完成的类型的适配器
 */
public class UnfinishAdapter extends BaseAdapter {
	
	
	Context context;
	LayoutInflater inflater;
	List<OrderContent> list;
	
	

	public UnfinishAdapter(Context context,List<OrderContent> list) {
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.list=list;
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
		View view;
		ViewHolder vh;
		// 每次都重新创建行视图
		if(true){
			view=inflater.inflate(R.layout.unfinishiadapterlayout, null);
			vh=new ViewHolder(view);
			view.setTag(vh);
		}else{
			view=convertView;
			vh=(ViewHolder)convertView.getTag();
		}
		// Type 1 orders show getWsType; every other type shows getZxType.
		if(list.get(position).getType() == 1){
			vh.askorder_adapter_name.setText(list.get(position).getWsType());
		}else{
			vh.askorder_adapter_name.setText(list.get(position).getZxType());
		}
		vh.askorder_adapter_time.setText(list.get(position).getCreateAt());
		vh.askorder_adapter_orderid.setText("订单号:" + list.get(position).getRecordNo());
		// Only type 1 orders with online payment go through the payment check. Null flags count as
		// false. For example, type 1 with linePay true and payed null shows "未支付". Type 1 with
		// linePay null and isSuccess true shows "已完成". Any other type depends only on isSuccess.
		if(list.get(position).getType() == 1){
			if(list.get(position).getLinePay() != null && list.get(position).getLinePay()){
				if(list.get(position).getPayed() != null && list.get(position).getPayed()){
					if(list.get(position).getIsSuccess() !=null && list.get(position).getIsSuccess()){
						// Finished orders use the red colour; every unfinished or unpaid label
						// uses R.color.six.
						vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.red));
						vh.askorder_adapter_isfinish.setText("已完成");
					}else{
						vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.six));
						vh.askorder_adapter_isfinish.setText("未完成");
					}
				}else{
					vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.six));
					vh.askorder_adapter_isfinish.setText("未支付");
				}
			}
			else{
				if(list.get(position).getIsSuccess() !=null && list.get(position).getIsSuccess()){
					vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.red));
					vh.askorder_adapter_isfinish.setText("已完成");
				}else{
					vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.six));
					vh.askorder_adapter_isfinish.setText("未完成");
				}
			} 
			
			
		}else{
			if(list.get(position).getIsSuccess() !=null && list.get(position).getIsSuccess()){
				vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.red));
				vh.askorder_adapter_isfinish.setText("已完成");
			}else{
				vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.six));
				vh.askorder_adapter_isfinish.setText("未完成");
			}
		}
		
		return view;
	}
	
	private String[] names={"婚姻家庭","劳动纠纷","损害赔偿","交通事故","合同纠纷","公司纠纷","物权纠纷","知识产权","刑事案件"};
	
	/**
	 * Holds the row's views; it is stored as the tag on each inflated view.
	 */
	public class ViewHolder{
		TextView askorder_adapter_isfinish,askorder_adapter_name,askorder_adapter_time
					,askorder_adapter_orderid;
		View order_bottom_xian;
		
		public ViewHolder(View v){
			askorder_adapter_isfinish=(TextView) v.findViewById(R.id.askorder_adapter_isfinish);
			askorder_adapter_name=(TextView) v.findViewById(R.id.askorder_adapter_name);
			askorder_adapter_time=(TextView) v.findViewById(R.id.askorder_adapter_time);
			askorder_adapter_orderid=(TextView) v.findViewById(R.id.askorder_adapter_orderid);
			order_bottom_xian = v.findViewById(R.id.order_bottom_xian);
		}
	}

}
