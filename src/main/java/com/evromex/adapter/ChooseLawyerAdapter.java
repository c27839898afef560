/*
 * Builds one chooselawyeradapterlayout row per ChooseLawyerContent entry, showing photo, full
 * name, office, average praise score, years of practice, specialty and a star image. getView
 * reuses a recycled row and its tagged ViewHolder when one is passed in, otherwise it inflates a
 * new row. It then fills the views from the entry at that position, falling back to a default
 * drawable and fixed texts when the photo, office or score is missing.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.ChooseLawyerContent;
import com.evromex.lawyerUser.R;
import com.evromex.myview.CircleImageView;

import java.util.List;

public class ChooseLawyerAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<ChooseLawyerContent> lawyerList;
	public ChooseLawyerAdapter(Context context,List<ChooseLawyerContent> lawyerList){
		inflater=LayoutInflater.from(context);
		this.lawyerList=lawyerList;
	}
	
	@Override
	public int getCount() {
		return this.lawyerList.size();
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
		// A recycled row still carries the previous lawyer's values, so each view below is set on
		// both branches of its check to overwrite them.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.chooselawyeradapterlayout, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		// A null entry skips all the setters, so a recycled row keeps showing whatever it showed
		// before.
		if(lawyerList.get(position)!=null){
			if(lawyerList.get(position).getIcon()!=null){
				vh.rank_icon.setImageBitmap(lawyerList.get(position).getIcon());
			}else{
				vh.rank_icon.setImageResource(R.drawable.defonlt_icon);
			}
			// First and last name are joined with no separator; a null part appears as the text
			// null through string concatenation.
			vh.rank_name.setText(lawyerList.get(position).getFirstName()+lawyerList.get(position).getLastName());
			vh.rank_level.setText("律师");
			if(lawyerList.get(position).getOfficeName()!=null){
				vh.rank_workplace.setText(lawyerList.get(position).getOfficeName());
			}else{
				vh.rank_workplace.setText("中国律师事务所");
			}
			if(lawyerList.get(position).getAvgPraise()!=null){
				vh.rank_getfen.setText(lawyerList.get(position).getAvgPraise()+"分");
			}else{
				vh.rank_getfen.setText("0.0分");
			}
			// Ten or more years collapses to one label: 12 shows 10余年 while 7 shows 7年.
			if(lawyerList.get(position).getWorkLife()>=10){
				vh.rank_workyear.setText("10余年");
			}else{
				vh.rank_workyear.setText(lawyerList.get(position).getWorkLife()+"年");
			}
			vh.rank_good.setText(lawyerList.get(position).getSpecialty());
			// Maps the average score to images in half-star bands, each open below and closed
			// above. For example, 3.2 falls in (3, 3.5] and shows three2star, and 0.5 shows
			// zoer2star. A null or zero score shows zoerstar. A negative score or one above 5
			// matches no branch, so the image stays unchanged.
			if(lawyerList.get(position).getAvgPraise()==null||lawyerList.get(position).getAvgPraise().doubleValue()==0){
				vh.rank_star.setImageResource(R.drawable.zoerstar);
			}else if(0<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=0.5){
				vh.rank_star.setImageResource(R.drawable.zoer2star);
			}else if(0.5<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=1){
				vh.rank_star.setImageResource(R.drawable.onestar);
			}else if(1<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=1.5){
				vh.rank_star.setImageResource(R.drawable.one2star);
			}else if(1.5<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=2){
				vh.rank_star.setImageResource(R.drawable.twostar);
			}else if(2<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=2.5){
				vh.rank_star.setImageResource(R.drawable.two2star);
			}else if(2.5<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=3){
				vh.rank_star.setImageResource(R.drawable.threestar);
			}else if(3<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=3.5){
				vh.rank_star.setImageResource(R.drawable.three2star);
			}else if(3.5<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=4){
				vh.rank_star.setImageResource(R.drawable.fourstar);
			}else if(4<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=4.5){
				vh.rank_star.setImageResource(R.drawable.four2star);
			}else if(4.5<lawyerList.get(position).getAvgPraise()&&lawyerList.get(position).getAvgPraise()<=5){
				vh.rank_star.setImageResource(R.drawable.fivestar);
			}
		}
		return convertView;
	}

	public class ViewHolder{
		CircleImageView rank_icon;
		TextView rank_name;
		TextView rank_level;
		TextView rank_workplace;
		TextView rank_getfen;
		ImageView rank_adk;
		TextView rank_workyear;
		TextView rank_good;
		ImageView rank_star;
		public ViewHolder(View view){
			rank_icon=(CircleImageView) view.findViewById(R.id.rank_icon);
			rank_name=(TextView) view.findViewById(R.id.rank_name);
			rank_level=(TextView) view.findViewById(R.id.rank_level);
			rank_workplace=(TextView) view.findViewById(R.id.rank_workplace);
			rank_getfen=(TextView) view.findViewById(R.id.rank_getfen);
			rank_adk=(ImageView) view.findViewById(R.id.rank_adk);
			rank_workyear=(TextView) view.findViewById(R.id.rank_workyear);
			rank_good=(TextView) view.findViewById(R.id.rank_good);
			rank_star=(ImageView) view.findViewById(R.id.rank_star);
		}
	}
}
