/*
 * Edits the list of document requirements kept in the static WriteWenshuActivity.requestList; the
 * adapter holds no copy of its own. Each row shows a 1-based number, an edit field and a button.
 * On the last, unwritten row the button saves the text, marks it written and appends a new blank
 * entry. On written rows the button removes that entry. Typed text is copied into the list on
 * every change. Every row is inflated fresh, and index brings focus back to the last touched field
 * after each rebuild.
 */
package com.evromex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyerUser.R;
import com.evromex.lawyerUser.WriteWenshuActivity;
import com.evromex.otherclass.WenshuRequest;
import com.evromex.tool.MyPopUpBox;

/**
 * 代写文书要求适配器
 */
public class WenshuRequestAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	int requestCount=1;
	
	public WenshuRequestAdapter(Context context) {
		this.context=context;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is read from the activity's static list, so notifyDataSetChanged after any add
		// or remove is enough to refresh the rows.
		return WriteWenshuActivity.requestList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Position of the edit field last released by a touch. It starts at the int default 0, so the
	 * first row takes focus until another field is touched.
	 */
	int index;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
			// A new view is built on each call, so the watcher and listeners added below never
			// pile up on a reused EditText.
			view=inflater.inflate(R.layout.wenshurequestlayout, null);
			final ViewHolder vh =new ViewHolder(view);
		// Only the final row keeps the layout's default icon; every earlier row shows the minus
		// icon.
		if(position != (WriteWenshuActivity.requestList.size()-1)){
			vh.request_iv.setImageResource(R.drawable.jian_icon);
		}
		// Removal uses the position captured at bind time. After notifyDataSetChanged the later
		// rows shift up and are renumbered; for example, removing row 1 of 3 turns the old rows 2
		// and 3 into 1 and 2.
		if(WriteWenshuActivity.requestList.get(position).isWrite()){
			vh.request_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.d("LJW", position+"");
					WriteWenshuActivity.requestList.remove(position);
					notifyDataSetChanged();
				}
			});
			
		}else{
			vh.request_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//如果输入了
					if(vh.request_edit.getText().toString().trim().length() != 0){
						// The entry gets id position+1 and becomes written, and the appended
						// WenshuRequest with write false becomes the new last row.
						WriteWenshuActivity.requestList.get(position).setId(position+1);
						WriteWenshuActivity.requestList.get(position).setContent(vh.request_edit.getText().toString().trim());
						WriteWenshuActivity.requestList.get(position).setWrite(true);
						WenshuRequest wr = new WenshuRequest();
						wr.setWrite(false);
						WriteWenshuActivity.requestList.add(wr);
						notifyDataSetChanged();
					}else{
						MyPopUpBox.showMyBottomToast(context, "请先填完当前要求", Toast.LENGTH_SHORT);
					}
				}
			});
			
		}
		// A null content leaves the field empty, which is the case for a newly appended entry.
		if(WriteWenshuActivity.requestList.get(position).getContent() != null){
			vh.request_edit.setText(WriteWenshuActivity.requestList.get(position).getContent());
		}
		
		vh.request_num.setText(""+(position+1));
		
		vh.request_edit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lift records the row; returning false lets the EditText still
				// take focus and place the cursor.
				if(event.getAction() ==MotionEvent.ACTION_UP){
					index = position;
					
				}
				return false;
			}
		});
		// Every field drops focus and only the last touched row asks for it again; the cursor is
		// then moved to the end of the restored text.
		vh.request_edit.clearFocus();
		if(index!=-1&&index==position){
			// 恢复最后触摸的输入框的焦点
			vh.request_edit.requestFocus();
		}
		vh.request_edit.setSelection(vh.request_edit.getText().length());
		vh.request_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key stores id and text but does not mark the entry written or add a
				// row. Returning false lets the keyboard's default Done handling continue.
				if(actionId ==  EditorInfo.IME_ACTION_DONE){
					if(vh.request_edit.getText().toString().trim().length()!=0){
						WriteWenshuActivity.requestList.get(position).setId(position+1);
						WriteWenshuActivity.requestList.get(position).setContent(vh.request_edit.getText().toString().trim());
					}else{
						MyPopUpBox.showMyBottomToast(context, "请先填完当前要求", Toast.LENGTH_SHORT);
					}
				}
				return false;
			}
		});
			
			// The watcher is added after the saved text is restored, so that setText does not
			// write back into the list; later, each keystroke stores the trimmed text.
			vh.request_edit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					WriteWenshuActivity.requestList.get(position).setContent(vh.request_edit.getText().toString().trim());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		
		
		return view;
	}
	public class ViewHolder{
		TextView request_num;
		EditText request_edit;
		ImageView request_iv;
		
		public ViewHolder(View view){
			request_num=(TextView) view.findViewById(R.id.request_num);
			request_edit=(EditText) view.findViewById(R.id.request_edit);
			request_iv=(ImageView) view.findViewById(R.id.request_iv);
		}
	}

}
