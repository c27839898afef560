/*
 * Renders CommentContent entries as commentadapterlayout rows showing the commenter's name, time,
 * a solved or unsolved badge, a star image for the service score and the comment text. getView
 * reuses a recycled row's tagged ViewHolder or inflates a new row. It then sets each of these
 * views from the entry at that position, so nothing from the row's previous entry is left showing.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.CommentContent;
import com.evromex.lawyerUser.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	List<CommentContent> commentList;

	public CommentAdapter(Context context,List<CommentContent> commentList){
		inflater=LayoutInflater.from(context);
		this.context=context;
		this.commentList=commentList;
	}

	@Override
	public int getCount() {
		return this.commentList.size();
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
		if(convertView==null){
			convertView=inflater.inflate(R.layout.commentadapterlayout, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		// first_view is hidden on row 0 and shown on every other row; both branches are needed
		// because a recycled row may come from either kind of position.
		if(position==0){
			vh.first_view.setVisibility(View.GONE);
		}else{
			vh.first_view.setVisibility(View.VISIBLE);
		}
		CommentContent cc=commentList.get(position);
		vh.comment_adapter_name.setText(cc.getUserName());
		vh.comment_adapter_time.setText(cc.getUCreateAt());
		// The solved flag picks the badge's background, text colour and label together, so a
		// reused row never mixes the two styles.
		if(cc.getIsSolve()){
			vh.comment_adapter_isfinish.setBackgroundResource(R.drawable.commentisfinishback);
			vh.comment_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.assistcolor));
			vh.comment_adapter_isfinish.setText("已解决");
		}else{
			vh.comment_adapter_isfinish.setBackgroundResource(R.drawable.commentisunfinish);
			vh.comment_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.nine));
			vh.comment_adapter_isfinish.setText("未解决");
		}
		// Maps the score to images in half-star bands of 0.5, each open below and closed above:
		// 4.5 shows four2star and 4.6 shows fivestar. A null score throws on doubleValue. A
		// negative score or one above 5 matches no branch and keeps the image the recycled row
		// already had.
		if(cc.getLServiceScore().doubleValue()==0){
			vh.comment_adapter_star.setImageResource(R.drawable.zoerstar);
		}else if(0<cc.getLServiceScore()&&cc.getLServiceScore()<=0.5){
			vh.comment_adapter_star.setImageResource(R.drawable.zoer2star);
		}else if(0.5<cc.getLServiceScore()&&cc.getLServiceScore()<=1){
			vh.comment_adapter_star.setImageResource(R.drawable.onestar);
		}else if(1<cc.getLServiceScore()&&cc.getLServiceScore()<=1.5){
			vh.comment_adapter_star.setImageResource(R.drawable.one2star);
		}else if(1.5<cc.getLServiceScore()&&cc.getLServiceScore()<=2){
			vh.comment_adapter_star.setImageResource(R.drawable.twostar);
		}else if(2<cc.getLServiceScore()&&cc.getLServiceScore()<=2.5){
			vh.comment_adapter_star.setImageResource(R.drawable.two2star);
		}else if(2.5<cc.getLServiceScore()&&cc.getLServiceScore()<=3){
			vh.comment_adapter_star.setImageResource(R.drawable.threestar);
		}else if(3<cc.getLServiceScore()&&cc.getLServiceScore()<=3.5){
			vh.comment_adapter_star.setImageResource(R.drawable.three2star);
		}else if(3.5<cc.getLServiceScore()&&cc.getLServiceScore()<=4){
			vh.comment_adapter_star.setImageResource(R.drawable.fourstar);
		}else if(4<cc.getLServiceScore()&&cc.getLServiceScore()<=4.5){
			vh.comment_adapter_star.setImageResource(R.drawable.four2star);
		}else if(4.5<cc.getLServiceScore()&&cc.getLServiceScore()<=5){
			vh.comment_adapter_star.setImageResource(R.drawable.fivestar);
		}
		vh.comment_adapter_content.setText(cc.getUserToLawyerContent());
		return convertView;
	}

	/**
	 * Each child is looked up by id once per inflated row, so reused rows skip the lookups;
	 * first_view is a plain View because only its visibility is changed.
	 */
	public class ViewHolder{
		TextView comment_adapter_name;
		TextView comment_adapter_time;
		ImageView comment_adapter_star;
		TextView comment_adapter_content;
		TextView comment_adapter_isfinish;
		View first_view;
		public ViewHolder(View view){
			comment_adapter_name=(TextView) view.findViewById(R.id.comment_adapter_name);
			comment_adapter_time=(TextView) view.findViewById(R.id.comment_adapter_time);
			comment_adapter_star=(ImageView) view.findViewById(R.id.comment_adapter_star);
			comment_adapter_content=(TextView) view.findViewById(R.id.comment_adapter_content);
			comment_adapter_isfinish=(TextView) view.findViewById(R.id.comment_adapter_isfinish);
			first_view=view.findViewById(R.id.first_view);
		}
	}
}
