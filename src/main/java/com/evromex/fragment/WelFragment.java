/*
 * Shows one welcome image picked by the position argument. Only position 2 reacts to a tap: it
 * saves a false first-launch flag through ShareData, opens FirstActivity and finishes the hosting
 * activity.
 */
package com.evromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evromex.lawyerUser.FirstActivity;
import com.evromex.lawyerUser.R;
import com.evromex.tool.ShareData;

public class WelFragment extends Fragment {
	int position;
	ImageView wel_iv;
	ShareData sd;

	public WelFragment() {
	}

	/**
	 * Copies position into the arguments so onCreateView can restore it after recreation.
	 */
	public WelFragment(int position) {
		super();
		this.position = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		position = getArguments().getInt("position");
		View view = inflater.inflate(R.layout.welfraglayout, null);
		init(view);
		switch (position) {
		case 0:
			wel_iv.setImageResource(R.drawable.wel01);
			break;
		case 1:
			wel_iv.setImageResource(R.drawable.wel02);
			break;
		case 2:
			wel_iv.setImageResource(R.drawable.wel03);
			wel_iv.setOnClickListener(new GoToMenu());
			break;
		}
		return view;
	}

	public void init(View view) {
		sd = new ShareData(getActivity());
		wel_iv = (ImageView) view.findViewById(R.id.wel_iv);
	}

	public class GoToMenu implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Saves the flag before leaving, so it is stored before the activity finishes.
			sd.saveFirst(false);
			Intent intent = new Intent(getActivity(), FirstActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.rightin,
					R.anim.leftout);
			getActivity().finish();
		}

	}
}
