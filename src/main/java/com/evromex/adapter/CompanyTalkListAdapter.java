/*
 * Lists company consultation threads; each row shows time, company, asker, lawyer, question and
 * proposed solution. getView rebinds these texts and fresh click listeners on every call. The talk
 * button opens CompanyTalkContentActivity for the thread, and the question and answer panels open
 * CompanyTalkListMoreActivity through GoToMore with a heading pair from string resources and the
 * full text. Both start activities through the stored context and then set a slide transition on
 * the same context cast to Activity.
 */
package com.evromex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evromex.jsoncontent.CompanyTalkListContent;
import com.evromex.lawyerUser.CompanyTalkContentActivity;
import com.evromex.lawyerUser.CompanyTalkListMoreActivity;
import com.evromex.lawyerUser.R;
import com.evromex.tool.ShareData;

import java.util.List;

public class CompanyTalkListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<CompanyTalkListContent> list;
	Activity activity;
	ShareData sd;

	public CompanyTalkListAdapter(Context context,
			List<CompanyTalkListContent> list) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		activity = (Activity) context;
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		sd = new ShareData(context);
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
		// Rows are recycled: the holder is created once per inflated view and kept in its tag.
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.companytalklistlayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// ctc is final so the anonymous listener below captures this row's item, not whichever
		// item a recycled view shows later.
		final CompanyTalkListContent ctc = list.get(position);
		vh.companylist_time.setText(ctc.getCreateAt());
		vh.companylist_company.setText(ctc.getUname());
		vh.companylist_companyask.setText(ctc.getUsername());
		vh.companylist_lawyer.setText(ctc.getLawyerName()+"律师");
		vh.companylist_question.setText(ctc.getAsk());
		vh.companylist_way.setText("解决方案:"+ctc.getAnwser());
		// A new listener is set on each bind, replacing the one from the view's previous position.
		vh.companylist_talk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CompanyTalkContentActivity.class);
				// The thread id travels under the key userId, alongside the company and lawyer
				// names.
				intent.putExtra("userId", ctc.getId());
				intent.putExtra("companyName", ctc.getUname());
				intent.putExtra("lawyerName", ctc.getLawyerName());
				context.startActivity(intent);
				// overridePendingTransition applies to the activity start just requested, so it
				// has to follow startActivity.
				activity.overridePendingTransition(R.anim.rightin,
						R.anim.leftout);
			}
		});
		// Question panel: the two string resources give the heading pair and the full question
		// text is the body.
		vh.company_talklist_questionll.setOnClickListener(new GoToMore(context.getResources().getString(
					R.string.companytalklistadpter_question_bigtitle), context
					.getResources()
					.getString(
							R.string.companytalklistadpter_question_title), ctc
					.getAsk()));
		// Answer panel: it gets its own heading pair, and the full answer text is the body.
		vh.company_talklist_answer.setOnClickListener(new GoToMore(context.getResources().getString(
				R.string.companytalklistadpter_answer_bigtitle), context
				.getResources()
				.getString(
						R.string.companytalklistadpter_answer_title), ctc
				.getAnwser()));
		return convertView;
	}

	public class ViewHolder {
		TextView companylist_time;
		TextView companylist_company;
		TextView companylist_lawyer;
		TextView companylist_question, companylist_way, companylist_companyask;
		TextView companylist_talk;
		LinearLayout company_talklist_questionll, company_talklist_answer;

		public ViewHolder(View view) {
			companylist_time = (TextView) view
					.findViewById(R.id.companylist_time);
			companylist_company = (TextView) view
					.findViewById(R.id.companylist_company);
			companylist_lawyer = (TextView) view
					.findViewById(R.id.companylist_lawyer);
			companylist_question = (TextView) view
					.findViewById(R.id.companylist_question);
			companylist_way = (TextView) view
					.findViewById(R.id.companylist_way);
			companylist_companyask = (TextView) view
					.findViewById(R.id.companylist_companyask);
			companylist_talk = (TextView) view
					.findViewById(R.id.companylist_talk);
			company_talklist_questionll = (LinearLayout) view
					.findViewById(R.id.company_talklist_questionll);
			company_talklist_answer = (LinearLayout) view
					.findViewById(R.id.company_talklist_answer);
		}
	}

	/**
	 * Holds the three strings given at bind time and forwards them as the intent extras bigTitle,
	 * title and content.
	 */
	public class GoToMore implements View.OnClickListener {
		String bigTitle, title, content;

		public GoToMore(String bigTitle, String title, String content) {
			super();
			this.bigTitle = bigTitle;
			this.title = title;
			this.content = content;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					CompanyTalkListMoreActivity.class);
			intent.putExtra("bigTitle", bigTitle);
			intent.putExtra("title", title);
			intent.putExtra("content", content);
			context.startActivity(intent);
			activity.overridePendingTransition(R.anim.rightin, R.anim.leftout);
		}
	}

}
