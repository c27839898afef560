/*
 * Binds RankContent entries to ranking rows showing avatar, full name, role label, office, average
 * score, years of work, specialty and a star image. Rows are reused through a ViewHolder stored as
 * the view's tag. Every row first gets the default avatar. A null entry stops there and leaves the
 * other views as the recycled row last set them. The star image is chosen from the average score
 * in half-point steps.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.RankContent;
import com.evromex.lawyerUser.R;
import com.evromex.lawyeruse.imagedispose.MyLruCash;
import com.evromex.myview.CircleImageView;

import java.util.List;

public class RankAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	List<RankContent> list;
	RankContent rc;

	public RankAdapter(Context context, List<RankContent> rankList) {
		this.context = context;
		this.list = rankList;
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
		// view is either the freshly inflated layout or the recycled convertView, and the same
		// object is returned.
		View view = null;
		ViewHolder vh = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.rankadapterlayout, null);
			vh = new ViewHolder(view);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) convertView.getTag();
		}
		// Set before the null check, so every row is reset to the default avatar before setImage
		// may load the entry's thumbnail.
		vh.rank_icon.setImageResource(R.drawable.defonlt_icon);
		if (list.get(position) != null) {

			MyLruCash.getInstence(context).setImage(
					list.get(position).getThumb(), vh.rank_icon);
			// First and last names are joined with no separator; string concatenation writes
			// "null" for a missing part.
			vh.rank_name.setText(list.get(position).getFirstName()
					+ list.get(position).getLastName());

			// getLevel is a boolean: true shows the lawyer label and false the lawyer-assistant
			// label.
			if (list.get(position).getLevel()) {
				vh.rank_level.setText("律师");
			} else {
				vh.rank_level.setText("律师助理");
			}

			// A null office name falls back to a fixed default office text.
			if (list.get(position).getOfficeName() != null) {
				vh.rank_workplace.setText(list.get(position).getOfficeName());
			} else {
				vh.rank_workplace.setText("中国律师事务所");
			}

			// getAvgPraise is compared with null, so it is a boxed number; for example 4.2 shows
			// "4.2分", and null shows "0.0分".
			if (list.get(position).getAvgPraise() != null) {
				vh.rank_getfen.setText(list.get(position).getAvgPraise() + "分");
			} else {
				vh.rank_getfen.setText("0.0分");
			}

			// Ten or more years collapses to "10余年"; for example 3 shows "3年" and 12 shows "10余年".
			if (list.get(position).getWorkLife() >= 10) {
				vh.rank_workyear.setText("10余年");
			} else {
				vh.rank_workyear
						.setText(list.get(position).getWorkLife() + "年");
			}

			vh.rank_good.setText(list.get(position).getSpecialty());

			// Null or 0.0 gives the zero-star image. Each later branch covers a half-open range
			// (low, high] in 0.5 steps. For example 3.2 falls in (3, 3.5] and gets three2star, and
			// exactly 4.5 gets four2star. A score below 0 or above 5 matches no branch, leaving
			// the recycled star image in place.
			if (list.get(position).getAvgPraise() == null
					|| list.get(position).getAvgPraise() == 0.0) {
				vh.rank_star.setImageResource(R.drawable.zoerstar);
			} else if (0 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 0.5) {
				vh.rank_star.setImageResource(R.drawable.zoer2star);
			} else if (0.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 1) {
				vh.rank_star.setImageResource(R.drawable.onestar);
			} else if (1 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 1.5) {
				vh.rank_star.setImageResource(R.drawable.one2star);
			} else if (1.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 2) {
				vh.rank_star.setImageResource(R.drawable.twostar);
			} else if (2 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 2.5) {
				vh.rank_star.setImageResource(R.drawable.two2star);
			} else if (2.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 3) {
				vh.rank_star.setImageResource(R.drawable.threestar);
			} else if (3 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 3.5) {
				vh.rank_star.setImageResource(R.drawable.three2star);
			} else if (3.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 4) {
				vh.rank_star.setImageResource(R.drawable.fourstar);
			} else if (4 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 4.5) {
				vh.rank_star.setImageResource(R.drawable.four2star);
			} else if (4.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 5) {
				vh.rank_star.setImageResource(R.drawable.fivestar);
			}

		}

		return view;
	}

	/**
	 * Holds the nine child views of a rank row, found once per inflated row.
	 */
	public class ViewHolder {
		CircleImageView rank_icon;
		TextView rank_name;
		TextView rank_level;
		TextView rank_workplace;
		TextView rank_getfen;
		ImageView rank_adk;
		TextView rank_workyear;
		TextView rank_good;
		ImageView rank_star;

		public ViewHolder(View view) {

			rank_icon = (CircleImageView) view.findViewById(R.id.rank_icon);
			rank_name = (TextView) view.findViewById(R.id.rank_name);
			rank_level = (TextView) view.findViewById(R.id.rank_level);
			rank_workplace = (TextView) view.findViewById(R.id.rank_workplace);
			rank_getfen = (TextView) view.findViewById(R.id.rank_getfen);
			rank_adk = (ImageView) view.findViewById(R.id.rank_adk);
			rank_workyear = (TextView) view.findViewById(R.id.rank_workyear);
			rank_good = (TextView) view.findViewById(R.id.rank_good);
			rank_star = (ImageView) view.findViewById(R.id.rank_star);
		}
	}

}
