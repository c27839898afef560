/*
 * Person news rows backed by a NewsContent list, sharing newslayout and its holder shape. The row
 * count follows the list, and each call returns a newly inflated row whose ViewHolder, holding the
 * icon, title, content, time and read-time views, sits in its tag.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evromex.jsoncontent.NewsContent;
import com.evromex.lawyerUser.R;
import com.evromex.myview.CircleImageView;

import java.util.List;

public class NewsPersonAdapter extends BaseAdapter {
	Context context;
	List<NewsContent> list;
	LayoutInflater inflater;

	public NewsPersonAdapter(Context context, List<NewsContent> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		View view = null;
		// view starts as null, so this branch runs on every call and convertView is not consulted;
		// every position receives a new row.
		if (view == null) {
			view = inflater.inflate(R.layout.newslayout, null);
			vh = new ViewHolder(view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		return view;
	}

	public class ViewHolder {
		CircleImageView news_icon;
		TextView news_title, news_content, news_time, news_readtime;

		public ViewHolder(View view) {
			// Lookups use the case_ ids; newslayout must define them with matching types, since a
			// missing id gives a null field and a wrong type fails the cast.
			news_icon = (CircleImageView) view.findViewById(R.id.case_icon);
			news_title = (TextView) view.findViewById(R.id.case_title);
			news_content = (TextView) view.findViewById(R.id.case_content);
			news_time = (TextView) view.findViewById(R.id.case_time);
			news_readtime = (TextView) view.findViewById(R.id.case_readtime);
		}
	}

}
