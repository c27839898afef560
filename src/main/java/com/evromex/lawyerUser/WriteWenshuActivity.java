/*
 * Collects a new document request for a user and submits it. The request items are kept in the
 * static requestList, which init resets to one entry with setWrite(false). WenshuRequestAdapter is
 * created to display them and is given only the activity. On submit, getRequest joins the item
 * contents with "<&>". SendWenshuClick passes that string to SendWenshuTask, together with the
 * trimmed type, price and party names and the "userId" extra. On success, a one-button dialog
 * shows the server message and then closes the page; on failure, the message is shown as a toast.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.WenshuRequestAdapter;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.otherclass.WenshuRequest;
import com.evromex.task.SendWenshuTask;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写文书请求内容的界面
 * 
 */
public class WriteWenshuActivity extends BaseActivity implements SendWenshuTask.SendWenshuCallBack
{

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	private EditText write_type;
	private EditText write_plaintiff_name;
	private EditText write_defendant_name;
	private ListView write_requstcontent;
	private EditText write_price;
	
	public int requestCount=1;
	/**
	 * Static, so it is shared by every instance and replaced on each init; the adapter is not
	 * handed a reference to it.
	 */
	public static List<WenshuRequest> requestList;
	WenshuRequestAdapter wra;
	
	String specialId;
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_wenshu);
		init();
	}

	public void init()
	{
		requestList = new ArrayList<WenshuRequest>();
		WenshuRequest wr=new WenshuRequest();
		wr.setWrite(false);
		requestList.add(wr);
		Intent intent=getIntent();
		specialId=intent.getStringExtra("specialId");
		userId=intent.getStringExtra("userId");
		
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		write_type = (EditText) findViewById(R.id.write_type);
		write_plaintiff_name = (EditText) findViewById(R.id.write_plaintiff_name);
		write_defendant_name = (EditText) findViewById(R.id.write_defendant_name);
		write_requstcontent = (ListView) findViewById(R.id.write_requstcontent);
		write_price=(EditText)findViewById(R.id.write_price);
		initW();
	}
	
	public void initW()
	{
		BackClick(titleshow_back, this);
		titleshow_title.setText("文书填写");
		titleshow_bt.setText("提交");
		titleshow_bt.setOnClickListener(new SendWenshuClick());
		wra=new WenshuRequestAdapter(this);
		write_requstcontent.setAdapter(wra);
	}
	
	/**
	 * 提交文书请求
	 */
	public void sendWenshu(String wsType,String price,String requireContextArr,String userId,String yuangao,String beigao)
	{
		SendWenshuTask st=new SendWenshuTask(this, this);
		st.sendWenshu(wsType, price, requireContextArr, userId, yuangao, beigao);
	}
	
	@Override
	public void sendWenshuCallBack(String msg, boolean yes)
	{
		if(yes)
		{
			// The dialog shows the server's message, and only its confirm button closes the page.
			final MyDioLog md=new MyDioLog(WriteWenshuActivity.this, msg);
			md.onlyOneBt();
			md.setOnChooseYes(new MyDioLog.ChooseYes()
			{
				
				@Override
				public void ChooseYes()
				{
					WriteWenshuActivity.this.finish();
					// Called right after finish so the exit uses the leftin and rightout
					// animations.
					WriteWenshuActivity.this.overridePendingTransition(R.anim.leftin, R.anim.rightout);
				}
			});
		}
		else
		MyPopUpBox.showMyBottomToast(WriteWenshuActivity.this, msg, Toast.LENGTH_SHORT);
	}
	
	public class SendWenshuClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Every text field is trimmed and sent as typed; empty fields go through as empty
			// strings.
			sendWenshu(write_type.getText().toString().trim(), write_price.getText().toString().trim(), getRequest(), userId, write_plaintiff_name.getText().toString().trim(), write_defendant_name.getText().toString().trim());
		}
	}
	
	/**
	 * 把各条请求内容用 "<&>" 连接成一个字符串
	 */
	public String getRequest()
	{
		// Puts "<&>" only between items, e.g. contents "a", "b", "c" give "a<&>b<&>c". One item
		// gives just its content, an empty list gives an empty string, and a null content is
		// appended as the text null.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < requestList.size(); i++)
		{
			if (i != requestList.size() - 1)
				sb.append(requestList.get(i).getContent() + "<&>");
			else
				sb.append(requestList.get(i).getContent());
		}
		return sb.toString();
	}

}
