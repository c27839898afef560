/*
 * Fills a menu grid with one cell per title entry, six in all, each freshly inflated with a framed
 * background and its label.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evromex.lawyerUser.R;

public class MenuGridAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	String[] title = { "个人信息", "经典案例", "签到", "法律趣闻", "排行榜", "积分"};
	int[] img = {};

	public MenuGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The cell count follows title alone, so getView's title[position] stays in range.
		return title.length;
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
		// convertView is not reused, so every call inflates a new cell; the icon view keeps
		// whatever the layout sets.
		View view = inflater.inflate(R.layout.menugridadapterlayout, null);
		TextView menugrid_tv = (TextView) view.findViewById(R.id.menugrid_tv);
		ImageView menugrid_iv = (ImageView) view.findViewById(R.id.menugrid_iv);
		RelativeLayout menugrid_re = (RelativeLayout) view.findViewById(R.id.menugrid_re);
		menugrid_re.setBackgroundResource(R.drawable.bottomrightfram);
		menugrid_tv.setText(title[position]);
		
		return view;
	}

}
