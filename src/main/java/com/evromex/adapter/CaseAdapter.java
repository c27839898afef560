package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyerUser.R;
import com.evromex.lawyeruse.imagedispose.MyLruCash;
import com.evromex.myview.CircleImageView;

import java.util.List;

/**
 * One caselayout row per case: the thumbnail, the title and the look count. A case whose icon was
 * downloaded beforehand shows that bitmap; otherwise the thumb URL is loaded through MyLruCash.
 * The row count follows the list passed in.
 */
public class CaseAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<CaseContent> list;

	public CaseAdapter(Context context, List<CaseContent> list) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.caselayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CaseContent cc = list.get(position);
		if (cc.getIcon() != null) {
			vh.case_icon.setImageBitmap(cc.getIcon());
		} else {
			// Reset to the placeholder so a reused row does not show the previous case's picture.
			vh.case_icon.setImageResource(R.drawable.noimg);
			MyLruCash.getInstence(context).setImage(cc.getThumb(), vh.case_icon);
		}
		vh.case_title.setText(cc.getTitle());
		vh.case_readtime.setText(cc.getLookCount() + "");
		return convertView;
	}

	public class ViewHolder {
		CircleImageView case_icon;
		TextView case_title;
		TextView case_readtime;

		public ViewHolder(View view) {
			case_icon = (CircleImageView) view.findViewById(R.id.case_icon);
			case_title = (TextView) view.findViewById(R.id.case_title);
			case_readtime = (TextView) view.findViewById(R.id.case_readtime);
		}
	}
}
