/*
 * Shows Requires entries as numbered rows, each with a counter such as "1." beside the entry's
 * requirement text.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evromex.jsoncontent.Requires;
import com.evromex.lawyerUser.R;

import java.util.List;

public class RequestAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<Requires> reList;

	public RequestAdapter(Context context, List<Requires> reList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.reList = reList;
	}

	@Override
	public int getCount() {
		return reList.size();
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
		// A fresh row is inflated on every call and convertView is not reused, so both text views
		// are looked up again each time.
		View view = inflater.inflate(R.layout.requestadappterlayout, null);
		TextView num = (TextView) view.findViewById(R.id.request_num);
		TextView content = (TextView) view.findViewById(R.id.request_content);
		// Numbering starts at one: position 0 shows "1.", position 4 shows "5.".
		num.setText((position + 1) + ".");
		content.setText(reList.get(position).getRequireContext());

		return view;
	}

}
