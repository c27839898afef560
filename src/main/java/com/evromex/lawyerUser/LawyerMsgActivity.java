/*
 * Loads the signed-in lawyer's profile from the server, shows it, and sends back edits of one
 * field at a time or a new avatar. The flow runs onCreate, init, initW, which wires the rows and
 * starts GetMeInfoTask; then getMeInfoCallBack fills msg and requests the icon, and
 * getIconCallBack ends the load. Edits reach save through onActivityResult or the sex dialog, and
 * changeLawyerMsgInCallBack adopts them only on success. An avatar change runs IconClick,
 * canChangeIconCallBack, the picker, onActivityResult with PICKICON, SendIconTask and
 * sendIconCallBack.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.CanChangeIconTask;
import com.evromex.task.ChangeLawyerMsgInTask;
import com.evromex.task.GetIconTask;
import com.evromex.task.GetMeInfoTask;
import com.evromex.task.SendIconTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;


/**
 * One's own profile (lawyerInfo). Each field changed through ChangeLawyerMsgActivity,
 * ChooseSpecialtyActivity or the sex dialog is saved at once with edit, which takes all the
 * editable values; the avatar is changed with canUpdateThumb then updateThumb. After a change the
 * static ChangeIconCallBack (MeActivity) is told, so it reloads.
 */
public class LawyerMsgActivity extends BaseActivity implements
		GetMeInfoTask.GetMeInfoCallBack, GetIconTask.GetIconCallBack,
		ChangeLawyerMsgInTask.ChangeLawyerMsgInCallBack,
		CanChangeIconTask.CanChangeIconCallBack, SendIconTask.SendIconCallBack {

	/**
	 * PICKICON is the request code checked in onActivityResult. The field codes below come back as
	 * result codes and also index msg, so each must stay below msg's length of 11.
	 */
	public static final int PICKICON = 1;
	public static final int AGE = 3;
	public static final int SEX = 4;
	public static final int WORKLIFE = 5;
	public static final int OFFICE = 6;
	public static final int SPECIALTY = 7;
	public static final int EMAIL = 9;
	public static final int INTRODUCE = 10;

	/**
	 * Static, so one callback is shared by every instance and outlives this activity until
	 * setIconCallBack replaces it; while it is null, changed does nothing.
	 */
	private static ChangeIconCallBack changeIconCallBack;

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	private ImageView mymsg_icon;
	private LinearLayout mymsg_iconll, mymsg_agell, mymsg_sexll,
			mymsg_worklifell, mymsg_officell, mymsg_specialll, mymsg_emailll,
			mymsg_introducell;
	private TextView mymsg_name, mymsg_phone, mymsg_aptitudes, mymsg_age,
			mymsg_sex, mymsg_worklife, mymsg_office, mymsg_special,
			mymsg_email, mymsg_introduce;
	/**
	 * Each request opens this progress and its callback closes it; the profile load is the one
	 * case where a second callback, getIconCallBack, does the closing.
	 */
	MyProgress mp;
	/**
	 * The editable values, indexed by field code (AGE, SEX, WORKLIFE, OFFICE, SPECIALTY, EMAIL,
	 * INTRODUCE). sending holds the values of the edit request in flight.
	 */
	String[] msg = new String[11];
	String[] sending;
	/**
	 * The bitmap picked in onActivityResult, kept so sendIconCallBack can show it once the upload
	 * succeeds.
	 */
	Bitmap icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_msg);
		init();
		FinishActivity.logoutSuccess.add(this);
	}

	public void init() {
		mp = new MyProgress(this);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		mymsg_icon = (ImageView) findViewById(R.id.mymsg_icon);
		mymsg_iconll = (LinearLayout) findViewById(R.id.mymsg_iconll);
		mymsg_agell = (LinearLayout) findViewById(R.id.mymsg_agell);
		mymsg_sexll = (LinearLayout) findViewById(R.id.mymsg_sexll);
		mymsg_worklifell = (LinearLayout) findViewById(R.id.mymsg_worklifell);
		mymsg_officell = (LinearLayout) findViewById(R.id.mymsg_officell);
		mymsg_specialll = (LinearLayout) findViewById(R.id.mymsg_specialll);
		mymsg_emailll = (LinearLayout) findViewById(R.id.mymsg_emailll);
		mymsg_introducell = (LinearLayout) findViewById(R.id.mymsg_introducell);
		mymsg_name = (TextView) findViewById(R.id.mymsg_name);
		mymsg_phone = (TextView) findViewById(R.id.mymsg_phone);
		mymsg_aptitudes = (TextView) findViewById(R.id.mymsg_aptitudes);
		mymsg_age = (TextView) findViewById(R.id.mymsg_age);
		mymsg_sex = (TextView) findViewById(R.id.mymsg_sex);
		mymsg_worklife = (TextView) findViewById(R.id.mymsg_worklife);
		mymsg_office = (TextView) findViewById(R.id.mymsg_office);
		mymsg_special = (TextView) findViewById(R.id.mymsg_special);
		mymsg_email = (TextView) findViewById(R.id.mymsg_email);
		mymsg_introduce = (TextView) findViewById(R.id.mymsg_introduce);
		// Must run after every findViewById above, because it sets listeners and text on those
		// views.
		initW();
	}

	public void initW() {
		BackClick(titleshow_back, this);
		titleshow_title.setText("个人信息");
		titleshow_bt.setVisibility(View.GONE);
		mymsg_iconll.setOnClickListener(new IconClick());
		// Each row's ChangeClick carries its field code; the code returns as the result code, and
		// onActivityResult reads SPECIALTY with getSpecialty and the others from the "msg" extra.
		mymsg_agell.setOnClickListener(new ExamineActivity.ChangeClick(this, AGE));
		mymsg_worklifell.setOnClickListener(new ExamineActivity.ChangeClick(this, WORKLIFE));
		mymsg_officell.setOnClickListener(new ExamineActivity.ChangeClick(this, OFFICE));
		mymsg_emailll.setOnClickListener(new ExamineActivity.ChangeClick(this, EMAIL));
		mymsg_introducell.setOnClickListener(new ExamineActivity.ChangeClick(this, INTRODUCE));
		mymsg_specialll.setOnClickListener(new ExamineActivity.ChangeClick(this, SPECIALTY));
		// Sex has no edit screen: a two-choice dialog passes the chosen text straight to save.
		mymsg_sexll.setOnClickListener(new SexClick());
		// On success the progress stays until getIconCallBack closes it.
		mp.showPro();
		GetMeInfoTask gt = new GetMeInfoTask(this, this);
		gt.getMeInfo();
	}

	/**
	 * Replaces any earlier callback; passing null stops the notifications.
	 */
	public static void setIconCallBack(ChangeIconCallBack cb) {
		changeIconCallBack = cb;
	}

	public interface ChangeIconCallBack {
		void changeIconCallBack(boolean yes);
	}

	/**
	 * Called only after a successful field edit or avatar upload.
	 */
	public void changed() {
		if (changeIconCallBack != null) {
			changeIconCallBack.changeIconCallBack(true);
		}
	}

	@Override
	public void getMeInfoCallBack(String message, LawyerContent lc,
			boolean success) {
		if (success) {
			// First and last name are joined with no space between, so "A" and "B" show as "AB".
			mymsg_name.setText(lc.getFirstName() + lc.getLastName());
			mymsg_phone.setText(lc.getPhone());
			mymsg_aptitudes.setText(lc.getAptitudes());
			// Age and work life become text by concatenation with "", and that text is what save
			// later sends back.
			msg[AGE] = "" + lc.getAge();
			msg[SEX] = lc.getSex();
			msg[WORKLIFE] = "" + lc.getWorkLife();
			msg[OFFICE] = lc.getOfficeName();
			msg[SPECIALTY] = lc.getSpecialty();
			msg[EMAIL] = lc.getEmail();
			msg[INTRODUCE] = lc.getLawyerIntroduce();
			// The text is shown before the icon request, so it appears while the image downloads.
			showMsg();
			GetIconTask gt = new GetIconTask(this);
			gt.getIcon(lc.getThumb());
		} else {
			// On failure no icon request follows, so the progress must be closed here.
			mp.close();
			MyPopUpBox.showMyBottomToast(this, message, Toast.LENGTH_SHORT);
		}
	}

	public void showMsg() {
		mymsg_age.setText(msg[AGE]);
		mymsg_sex.setText(msg[SEX]);
		mymsg_worklife.setText(msg[WORKLIFE]);
		mymsg_office.setText(msg[OFFICE]);
		mymsg_special.setText(msg[SPECIALTY]);
		mymsg_email.setText(msg[EMAIL]);
		mymsg_introduce.setText(msg[INTRODUCE]);
	}

	@Override
	public void getIconCallBack(Bitmap bitmap) {
		// Closes the load progress whether or not a bitmap came; on null the current image stays.
		mp.close();
		if (bitmap != null) {
			mymsg_icon.setImageBitmap(bitmap);
		}
	}

	public class SexClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The chosen option's text itself ("男" or "女") is what gets saved.
			ExamineActivity.choose(LawyerMsgActivity.this, "请选择性别", "男", "女",
					new ExamineActivity.Chosen() {

						@Override
						public void chosen(String value) {
							save(SEX, value);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no intent returns before the request code is checked, so it changes
		// nothing.
		if (data == null) {
			return;
		}
		// The avatar result is handled first and returns, so its result code never reaches the
		// field switch.
		if (requestCode == PICKICON) {
			if (resultCode == RESULT_OK) {
				icon = ExamineActivity.readIcon(this, data);
				// When the image can't be read, nothing is sent and no progress is shown.
				if (icon != null) {
					mp.showPro();
					SendIconTask st = new SendIconTask(this, this);
					st.sendIcon(ExamineActivity.iconBytes(icon));
				}
			}
			return;
		}
		// The result code is the field code.
		switch (resultCode) {
		case AGE:
		case WORKLIFE:
		case OFFICE:
		case EMAIL:
		case INTRODUCE:
			save(resultCode, data.getStringExtra("msg"));
			break;
		case SPECIALTY:
			save(SPECIALTY, ExamineActivity.getSpecialty(data));
			break;
		}
	}

	/**
	 * Sends every editable value with one of them changed. The shown values change only when the
	 * server accepts them.
	 */
	public void save(int which, String value) {
		// Cloning keeps msg at the last accepted values, so a failed request leaves the screen
		// unchanged. Saving AGE "35" while msg[AGE] is "30" sends "35" with every other value
		// unchanged; msg[AGE] becomes "35" only in changeLawyerMsgInCallBack.
		sending = msg.clone();
		sending[which] = value;
		mp.showPro();
		ChangeLawyerMsgInTask ct = new ChangeLawyerMsgInTask(this, this);
		// The arguments go in the order work life, office, specialty, email, age, introduce, sex,
		// which must match the task's parameters.
		ct.changeLawyerInMsg(sending[WORKLIFE], sending[OFFICE],
				sending[SPECIALTY], sending[EMAIL], sending[AGE],
				sending[INTRODUCE], sending[SEX]);
	}

	@Override
	public void changeLawyerMsgInCallBack(String results,
			LawyerContent lawyerContent, boolean successBoolean) {
		mp.close();
		// The server's message is shown on success and on failure alike.
		MyPopUpBox.showMyBottomToast(this, results, Toast.LENGTH_SHORT);
		if (successBoolean) {
			msg = sending;
			showMsg();
			changed();
		}
	}

	public class IconClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The progress stays until canChangeIconCallBack closes it.
			mp.showPro();
			CanChangeIconTask ct = new CanChangeIconTask(LawyerMsgActivity.this,
					LawyerMsgActivity.this);
			ct.canChangeIcon();
		}
	}

	@Override
	public void canChangeIconCallBack(String results, boolean successBoolean) {
		mp.close();
		if (successBoolean) {
			// The picker opens only when the server allows the change; otherwise its message is
			// shown.
			ExamineActivity.pickIcon(this, PICKICON);
		} else {
			MyPopUpBox.showMyBottomToast(this, results, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void sendIconCallBack(String results, boolean successBoolean) {
		mp.close();
		MyPopUpBox.showMyBottomToast(this, results, Toast.LENGTH_SHORT);
		if (successBoolean) {
			// Shows the bitmap that was sent rather than reloading it from the server.
			mymsg_icon.setImageBitmap(icon);
			changed();
		}
	}
}
