package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evromex.lawyerUser.R;

import org.json.JSONObject;

public class BaseTask extends AsyncTask<Void, Void, String> {
	Context context;

	public BaseTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			getJson(result);
		} else {
			disposeNull(getNoNet(), null, false);
		}
	}

	protected void getJson(String result) {
		try {
			JSONObject jsono = new JSONObject(result);
			String msg = jsono.getString("message");
			Boolean success = jsono.getBoolean("success");
			disposeJson(jsono, msg, success);
		} catch (Exception e) {
			Log.d("LJW", e.toString());
			disposeNull(getNoNet(), null, false);
		}

	}

	protected void disposeJson(JSONObject json, String msg, Boolean success) {

	}

	protected void disposeNull(String msg, Object o, boolean success) {
	}

	protected String getNoNet() {
		return context.getResources().getString(R.string.nonet);
	}
}
