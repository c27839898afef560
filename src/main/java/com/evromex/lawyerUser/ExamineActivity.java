package com.evromex.lawyerUser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.lawyeruse.emctool.EMChatTool;
import com.evromex.otherclass.Shenhe;
import com.evromex.task.ChangeLawyerMsgTask;
import com.evromex.task.FirstSendIconTask;
import com.evromex.task.GetIconTask;
import com.evromex.task.LoadingTask;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The lawyer's profile sent for review (firstEdit). Opened with "isLoad" (stored login, the
 * session is made again here first), "load"="yes" (just registered), the Serializable "msg"
 * Shenhe (a rejected profile, prefilled) or nothing (just logged in). On success isEdit is stored
 * and MenuActivity opens.
 */
public class ExamineActivity extends BaseActivity implements LoadingTask.LoadCallBack,
		FirstSendIconTask.FirstSendIconCallBack,
		ChangeLawyerMsgTask.ChangeLawyerMsgCallBack, GetIconTask.GetIconCallBack {

	/**
	 * Request code of the image picker. The other request codes are the field codes of
	 * ChangeLawyerMsgActivity and ChooseSpecialtyActivity, which come back as the result codes.
	 */
	public static final int PICKICON = 1;
	public static final int NAME = 2;
	public static final int AGE = 3;
	public static final int WORKLIFE = 5;
	public static final int OFFICE = 6;
	public static final int SPECIALTY = 7;
	public static final int EMAIL = 9;
	public static final int APTITUDES = 11;

	/**
	 * Same order as the list in ChooseSpecialtyActivity, whose results are positions in it.
	 */
	public static String[] specialtys = { "婚姻家庭", "劳动纠纷", "损害赔偿", "交通事故",
			"合同纠纷", "公司纠纷", "物权纠纷", "知识产权", "刑事案件" };

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	private ImageView examine_icon;
	private LinearLayout examine_iconll, examine_namell, examine_agell,
			examine_sexll, examine_worklifell, examine_officell,
			examine_specialll, examine_aptitudesll, examine_emailll,
			examine_lawyertitlell;
	private TextView examine_name, examine_age, examine_sex,
			examine_worklife, examine_office, examine_special,
			examine_aptitudes, examine_email, examine_lawyertitle;
	MyProgress mp;
	ShareData sd;
	Shenhe shenhe;
	String isLoad;
	String name, age, workLife, officeName, specialty, aptitudes, email, sex,
			lawyerTitle;
	Bitmap icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examine);
		init();
	}

	public void init() {
		mp = new MyProgress(this);
		sd = new ShareData(this);
		Intent i = getIntent();
		isLoad = i.getStringExtra("isLoad");
		shenhe = (Shenhe) i.getSerializableExtra("msg");
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		examine_icon = (ImageView) findViewById(R.id.examine_icon);
		examine_iconll = (LinearLayout) findViewById(R.id.examine_iconll);
		examine_namell = (LinearLayout) findViewById(R.id.examine_namell);
		examine_agell = (LinearLayout) findViewById(R.id.examine_agell);
		examine_sexll = (LinearLayout) findViewById(R.id.examine_sexll);
		examine_worklifell = (LinearLayout) findViewById(R.id.examine_worklifell);
		examine_officell = (LinearLayout) findViewById(R.id.examine_officell);
		examine_specialll = (LinearLayout) findViewById(R.id.examine_specialll);
		examine_aptitudesll = (LinearLayout) findViewById(R.id.examine_aptitudesll);
		examine_emailll = (LinearLayout) findViewById(R.id.examine_emailll);
		examine_lawyertitlell = (LinearLayout) findViewById(R.id.examine_lawyertitlell);
		examine_name = (TextView) findViewById(R.id.examine_name);
		examine_age = (TextView) findViewById(R.id.examine_age);
		examine_sex = (TextView) findViewById(R.id.examine_sex);
		examine_worklife = (TextView) findViewById(R.id.examine_worklife);
		examine_office = (TextView) findViewById(R.id.examine_office);
		examine_special = (TextView) findViewById(R.id.examine_special);
		examine_aptitudes = (TextView) findViewById(R.id.examine_aptitudes);
		examine_email = (TextView) findViewById(R.id.examine_email);
		examine_lawyertitle = (TextView) findViewById(R.id.examine_lawyertitle);
		initW();
	}

	public void initW() {
		BackClick(titleshow_back, this);
		titleshow_title.setText("资料审核");
		titleshow_bt.setText("提交");
		titleshow_bt.setOnClickListener(new SendClick());
		examine_iconll.setOnClickListener(new IconClick());
		examine_namell.setOnClickListener(new ChangeClick(this, NAME));
		examine_agell.setOnClickListener(new ChangeClick(this, AGE));
		examine_worklifell.setOnClickListener(new ChangeClick(this, WORKLIFE));
		examine_officell.setOnClickListener(new ChangeClick(this, OFFICE));
		examine_aptitudesll.setOnClickListener(new ChangeClick(this, APTITUDES));
		examine_emailll.setOnClickListener(new ChangeClick(this, EMAIL));
		examine_specialll.setOnClickListener(new ChangeClick(this, SPECIALTY));
		examine_sexll.setOnClickListener(new SexClick());
		examine_lawyertitlell.setOnClickListener(new LawyerTitleClick());
		if ("yes".equals(getIntent().getStringExtra("load"))) {
			// A new account: no avatar yet, and its chat account is made here, as LoadingActivity
			// does after a login.
			sd.saveSetIcon(false);
			new EMChatTool().registEMC(sd.getPhone(), sd.getPhone());
		}
		if (shenhe != null) {
			showShenhe();
		}
		// The session lives only in memory, so a stored login is made again before any request.
		if ("isLoad".equals(isLoad)) {
			mp.showPro();
			LoadingTask lt = new LoadingTask(this, this);
			lt.loading(sd.getPhone(), sd.getPassword());
		}
	}

	/**
	 * Prefills the values of a rejected review. Sex and title are not in Shenhe and are chosen
	 * again.
	 */
	public void showShenhe() {
		name = shenhe.getName();
		age = shenhe.getAge();
		workLife = shenhe.getWorkLife();
		officeName = shenhe.getOfficeName();
		specialty = shenhe.getSpecialty();
		aptitudes = shenhe.getAptitudes();
		email = shenhe.getEmail();
		examine_name.setText(name);
		examine_age.setText(age);
		examine_worklife.setText(workLife);
		examine_office.setText(officeName);
		examine_special.setText(specialty);
		examine_aptitudes.setText(aptitudes);
		examine_email.setText(email);
		if (shenhe.getThumb() != null) {
			sd.saveSetIcon(true);
			GetIconTask gt = new GetIconTask(this);
			gt.getIcon(shenhe.getThumb());
		}
	}

	@Override
	public void getIconCallBack(Bitmap result) {
		if (result != null) {
			examine_icon.setImageBitmap(result);
		}
	}

	@Override
	public void loadCallBack(String msg, LawyerContent lc, boolean load) {
		mp.close();
		if (!load) {
			// As in MenuActivity: the stored login is dropped and FirstActivity replaces this
			// screen.
			sd.saveLoad(false);
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
			Intent intent = new Intent(this, FirstActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.leftin, R.anim.rightout);
			finish();
		}
	}

	/**
	 * Opens a field's editor (ChangeLawyerMsgActivity, or ChooseSpecialtyActivity for SPECIALTY)
	 * for its result; the field code is both the "which" extra and the request code.
	 */
	public static class ChangeClick implements View.OnClickListener {
		BaseActivity act;
		int which;

		public ChangeClick(BaseActivity act, int which) {
			this.act = act;
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("which", which + "");
			act.GoToWhereForResult(act, which == SPECIALTY ? ChooseSpecialtyActivity.class
					: ChangeLawyerMsgActivity.class, m, which);
		}
	}

	/**
	 * What a two-button choice (sex, title) hands on: the text of the button chosen.
	 */
	public interface Chosen {
		void chosen(String value);
	}

	/**
	 * Asks, in a MyDioLog with the buttons yes and no, for one of those two values.
	 */
	public static void choose(Activity act, String title, final String yes,
			final String no, final Chosen chosen) {
		MyDioLog md = new MyDioLog(act, title);
		md.changeBtName(yes, no);
		md.setOnChooseYes(new MyDioLog.ChooseYes() {

			@Override
			public void ChooseYes() {
				chosen.chosen(yes);
			}
		});
		md.setOnChoseNo(new MyDioLog.ChooseNo() {

			@Override
			public void ChooseNo() {
				chosen.chosen(no);
			}
		});
	}

	public class SexClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			choose(ExamineActivity.this, "请选择性别", "男", "女", new Chosen() {

				@Override
				public void chosen(String value) {
					sex = value;
					examine_sex.setText(sex);
				}
			});
		}
	}

	public class LawyerTitleClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			choose(ExamineActivity.this, "请选择职称", "律师", "律师助理", new Chosen() {

				@Override
				public void chosen(String value) {
					lawyerTitle = value;
					examine_lawyertitle.setText(lawyerTitle);
				}
			});
		}
	}

	public class IconClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			pickIcon(ExamineActivity.this, PICKICON);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == PICKICON) {
			if (resultCode == RESULT_OK) {
				icon = readIcon(this, data);
				if (icon != null) {
					mp.showPro();
					FirstSendIconTask ft = new FirstSendIconTask(this, this);
					ft.firstSendIcon(iconBytes(icon));
				}
			}
			return;
		}
		// ChangeLawyerMsgActivity and ChooseSpecialtyActivity answer with the field code as the
		// result code.
		switch (resultCode) {
		case NAME:
			name = data.getStringExtra("msg");
			examine_name.setText(name);
			break;
		case AGE:
			age = data.getStringExtra("msg");
			examine_age.setText(age);
			break;
		case WORKLIFE:
			workLife = data.getStringExtra("msg");
			examine_worklife.setText(workLife);
			break;
		case OFFICE:
			officeName = data.getStringExtra("msg");
			examine_office.setText(officeName);
			break;
		case SPECIALTY:
			specialty = getSpecialty(data);
			examine_special.setText(specialty);
			break;
		case EMAIL:
			email = data.getStringExtra("msg");
			examine_email.setText(email);
			break;
		case APTITUDES:
			aptitudes = data.getStringExtra("msg");
			examine_aptitudes.setText(aptitudes);
			break;
		}
	}

	@Override
	public void firstSendIconCallBack(String msg, boolean yes) {
		mp.close();
		MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		if (yes) {
			sd.saveSetIcon(true);
			examine_icon.setImageBitmap(icon);
		}
	}

	public class SendClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (check()) {
				send();
			}
		}
	}

	/**
	 * Every value is needed, the avatar included. The first missing one is named in a toast.
	 */
	public boolean check() {
		String need = null;
		if (!sd.getSetIcon()) {
			need = "请上传头像";
		} else if (name == null) {
			need = "姓名不能为空";
		} else if (age == null) {
			need = "年龄不能为空";
		} else if (sex == null) {
			need = "请选择性别";
		} else if (workLife == null) {
			need = "工作年限不能为空";
		} else if (officeName == null) {
			need = "所属事务所不能为空";
		} else if (specialty == null) {
			need = "请选择擅长的方向";
		} else if (aptitudes == null) {
			need = "律师证件号不能为空";
		} else if (email == null) {
			need = "邮箱不能为空";
		} else if (lawyerTitle == null) {
			need = "请选择职称";
		}
		if (need != null) {
			MyPopUpBox.showMyBottomToast(this, need, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	public void send() {
		mp.showPro();
		// The first character is the family name: MeActivity shows firstName+"律师" and
		// firstName+lastName as the full name.
		String firstName = name.substring(0, 1);
		String lastName = name.substring(1);
		ChangeLawyerMsgTask ct = new ChangeLawyerMsgTask(this, this);
		ct.changeLawyerMsg(firstName, lastName, workLife, lawyerTitle,
				specialty, email, age, aptitudes, sex, officeName);
	}

	@Override
	public void changeLawyerMsgCallBack(String results,
			LawyerContent lawyerContent, boolean successBoolean) {
		mp.close();
		MyPopUpBox.showMyBottomToast(this, results, Toast.LENGTH_SHORT);
		if (successBoolean) {
			sd.saveIsEdit(true);
			Map<String, String> m = null;
			if ("isLoad".equals(isLoad)) {
				m = new HashMap<String, String>();
				m.put("isLoad", "isLoad");
			}
			GoToWhere(this, MenuActivity.class, m);
			finish();
		}
	}

	/**
	 * Opens the system image picker. The image comes back to onActivityResult under
	 * requestCode.
	 */
	public static void pickIcon(Activity act, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads the picked image at a quarter of each side, in one pass, because the picked file's
	 * stream can't be read again. Returns null, after a toast, when it cannot be read.
	 */
	public static Bitmap readIcon(Activity act, Intent data) {
		Bitmap b = null;
		try {
			InputStream is = act.getContentResolver().openInputStream(
					data.getData());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			b = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (b == null) {
			MyPopUpBox.showMyBottomToast(act, "图片读取失败", Toast.LENGTH_SHORT);
		}
		return b;
	}

	public static byte[] iconBytes(Bitmap b) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return bos.toByteArray();
	}

	/**
	 * Joins the names chosen in ChooseSpecialtyActivity (extras "0" to size-1 are positions in
	 * specialtys) with ",", e.g. "婚姻家庭,刑事案件". This text is the specialty that is sent and
	 * shown.
	 */
	public static String getSpecialty(Intent data) {
		int size = Integer.parseInt(data.getStringExtra("size"));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(specialtys[Integer.parseInt(data.getStringExtra(i + ""))]);
		}
		return sb.toString();
	}
}
