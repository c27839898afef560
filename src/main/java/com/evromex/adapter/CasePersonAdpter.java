/*
 * Supplies list-view rows for a list of CaseContent entries, one row per entry. getCount returns
 * the list's size. getView inflates caselayout and stores on the row a ViewHolder with the icon
 * and the title, content, time and read-time text views. The entries' data is not copied into
 * those views in this class. getItem gives null and getItemId gives 0 at any position.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyerUser.R;
import com.evromex.myview.CircleImageView;

import java.util.List;

public class CasePersonAdpter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	/**
	 * Assigned by reference, so later additions or removals in the caller's list change getCount,
	 * and a null list throws there.
	 */
	List<CaseContent> list;
	public CasePersonAdpter(Context context,List<CaseContent> list){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return this.list.size();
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
		ViewHolder vh=null;
		// a new row is inflated on every call
		if(vh==null){
			convertView=inflater.inflate(R.layout.caselayout, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	public class ViewHolder{
		CircleImageView case_icon;
		TextView case_title;
		TextView case_content;
		TextView case_time;
		TextView case_readtime;
		/**
		 * Child views are looked up once by id when the holder is built; an id absent from the
		 * layout leaves its field null.
		 */
		public ViewHolder(View view){
			case_icon=(CircleImageView) view.findViewById(R.id.case_icon);
			case_title=(TextView) view.findViewById(R.id.case_title);
			case_content=(TextView) view.findViewById(R.id.case_content);
			case_time=(TextView) view.findViewById(R.id.case_time);
			case_readtime=(TextView) view.findViewById(R.id.case_readtime);
		}
	}
}
