/*
 * Turns a list of NewsContent into ListView rows that show only each title. getView inflates
 * newslayout once per new row and keeps the title TextView as the row's tag, so a recycled row
 * skips the view lookup.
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

import java.util.List;

/**
 * One newslayout row per legal anecdote, showing its title. The row count follows the list passed
 * in.
 */
public class NewsAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Held by reference, and getCount reads its size on each call, so the row count follows later
	 * changes made to this list.
	 */
	List<NewsContent> list;

	public NewsAdapter(Context context, List<NewsContent> list) {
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
		// The position doubles as the id, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView news_title;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newslayout, null);
			// newslayout uses the case_* ids, like NewsAllAdapter.
			news_title = (TextView) convertView.findViewById(R.id.case_title);
			// The tag is the TextView itself rather than a holder object, and the else branch
			// depends on that cast.
			convertView.setTag(news_title);
		} else {
			news_title = (TextView) convertView.getTag();
		}
		news_title.setText(list.get(position).getTitle());
		return convertView;
	}
}
