/*
 * Lets the user pick up to three specialties from a fixed list of nine and returns them to the
 * calling activity. names and imgs are parallel arrays, and chooseList holds the chosen positions
 * in tap order, shared with ChooseSpecialAdapter for display. Submitting puts each position as a
 * string extra keyed by its index, plus a "size" extra, and uses the parsed "which" extra as the
 * result code.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.ChooseSpecialAdapter;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.tool.MyPopUpBox;

import java.util.ArrayList;
import java.util.List;

public class ChooseSpecialtyActivity extends BaseActivity {

	/**
	 * Order must match imgs; a position in chooseList indexes both arrays.
	 */
	private String[] names = { "婚姻家庭", "劳动纠纷", "损害赔偿", "交通事故", "合同纠纷", "公司纠纷",
			"物权纠纷", "知识产权", "刑事案件" };

	private int[] imgs = { R.drawable.hunyin, R.drawable.laodong,
			R.drawable.sunhai, R.drawable.jiaotong, R.drawable.hetong,
			R.drawable.gongsi, R.drawable.wuquan, R.drawable.zhishi,
			R.drawable.xingshi };

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	private ListView choose_listview;
	ChooseSpecialAdapter ch;
	private List<Integer> chooseList;
	/**
	 * Static and set from the "which" extra on each init; Integer.parseInt throws if that extra is
	 * missing or not a number.
	 */
	public static int RESULT = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_specialty);
		init();
	}

	public void init() {
		RESULT = Integer.parseInt(getIntent().getStringExtra("which"));
		chooseList = new ArrayList<Integer>();
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		choose_listview = (ListView) findViewById(R.id.choose_listview);
		initW();
	}

	public void initW() {
		BackClick(titleshow_back, ChooseSpecialtyActivity.this);
		titleshow_title.setText("选择特长");
		titleshow_bt.setText("提交");
		ch = new ChooseSpecialAdapter(ChooseSpecialtyActivity.this, names,
				imgs, chooseList);
		choose_listview.setAdapter(ch);
		choose_listview.setOnItemClickListener(new ItemClick());
		titleshow_bt.setOnClickListener(new SendClick());
	}

	// 条目选择
	public class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping a chosen row deselects it and returns; an unchosen row is added only while
			// fewer than three are chosen, so a fourth pick is ignored without a message.
			for (int i = 0; i < chooseList.size(); i++) {
				// The Integer element unboxes against the int position, so values are compared,
				// not references.
				if (chooseList.get(i) == position) {
					chooseList.remove(i);
					ch.notifyDataSetChanged();
					return;
				}
			}
			if (chooseList.size() < 3) {
				chooseList.add(position);
				ch.notifyDataSetChanged();
			}
		}

	}

	public class SendClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (chooseList.size() != 0) {
				Intent intent = new Intent();
				for (int i = 0; i < chooseList.size(); i++) {
					// Example: choosing rows 2 then 5 gives extras "0" to "2", "1" to "5" and
					// "size" to "2".
					intent.putExtra(i + "", chooseList.get(i) + "");
				}
				intent.putExtra("size", chooseList.size() + "");
				ChooseSpecialtyActivity.this.setResult(RESULT, intent);
				finish();
				overridePendingTransition(R.anim.leftin, R.anim.rightout);
			} else {
				MyPopUpBox.showMyBottomToast(ChooseSpecialtyActivity.this,
						"请选择擅长的方向", Toast.LENGTH_SHORT);
			}
		}
	}
}
