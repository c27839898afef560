/*
 * Shows one row per entry of names, paired with the icon at the same index of imgs. Rows whose
 * position appears in chooseList are marked as chosen. getView inflates a fresh
 * choosespecialadapterlayout row on each call and styles it through choose or unChoose. Each of
 * those sets the row background, the text colour and the add-or-delete icon together.
 */
package com.evromex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evromex.lawyerUser.R;

import java.util.List;

public class ChooseSpecialAdapter extends BaseAdapter{
	Context context;
	String[] names;
	List<Integer> chooseList;
	int[] imgs;
	LayoutInflater inflater;
	/**
	 * names and imgs are read at the same index, so imgs needs at least as many entries as names,
	 * or getView throws.
	 */
	public ChooseSpecialAdapter(Context context,String[] names,int[] imgs,List<Integer> chooseList){
		this.context=context;
		this.names=names;
		this.chooseList=chooseList;
		this.imgs=imgs;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.names.length;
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
		View view=inflater.inflate(R.layout.choosespecialadapterlayout, null);
		RelativeLayout adapter_re=(RelativeLayout) view.findViewById(R.id.adapter_re);
		ImageView adapter_icon=(ImageView) view.findViewById(R.id.adapter_icon);
		TextView adapter_tv=(TextView) view.findViewById(R.id.adapter_tv);
		ImageView adapter_add=(ImageView) view.findViewById(R.id.adapter_add);
		adapter_icon.setImageResource(imgs[position]);
		adapter_tv.setText(names[position]);
		// Scans chooseList for this position, applying the chosen style and stopping at a match.
		// Each earlier non-matching entry applies the unchosen style first. With an empty
		// chooseList the loop never runs, and the row keeps the styling its layout gives it.
		for(int i=0;i<chooseList.size();i++){
			if(chooseList.get(i)==position){
				choose(adapter_re,adapter_tv,adapter_add);
				break;
			}else{
				unChoose(adapter_re,adapter_tv,adapter_add);
			}
		}
		return view;
	}
	
	public void choose(RelativeLayout adapter_re,TextView adapter_tv,ImageView adapter_add){
		adapter_re.setBackgroundColor(context.getResources().getColor(R.color.allback));
		adapter_tv.setTextColor(Color.WHITE);
		adapter_add.setImageResource(R.drawable.choose_delete);
	}
	public void unChoose(RelativeLayout adapter_re,TextView adapter_tv,ImageView adapter_add){
		adapter_re.setBackgroundColor(Color.WHITE);
		adapter_tv.setTextColor(context.getResources().getColor(R.color.three));
		adapter_add.setImageResource(R.drawable.choose_add);
	}

}
