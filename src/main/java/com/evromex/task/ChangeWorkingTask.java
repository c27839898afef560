package com.evromex.task;

import android.content.Context;

import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONObject;

public class ChangeWorkingTask extends BaseTask {
	ChangeWorkingCallBack changeWorkingCallBack;
	Context context;

	public interface ChangeWorkingCallBack {
		public void changeWorkingCallBack(String message,
				boolean success);
	}

	public ChangeWorkingTask(Context context,
			ChangeWorkingCallBack changeWorkingCallBack) {
		super(context);
		this.context = context;
		this.changeWorkingCallBack = changeWorkingCallBack;
	}

	@Override
	protected String doInBackground(Void... params) {
		ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL,
				UrlAddress.CHANGEWORKING);
		return ch.sendGetMessage();
	}

	@Override
	protected void disposeJson(JSONObject json, String msg, Boolean success) {
		changeWorkingCallBack.changeWorkingCallBack(msg, success);
	}

	@Override
	protected void disposeNull(String msg, Object o, boolean success) {
		changeWorkingCallBack.changeWorkingCallBack(msg, success);
	}
}
