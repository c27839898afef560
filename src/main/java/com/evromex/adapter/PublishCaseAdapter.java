package com.evromex.adapter;

import android.content.Context;

import com.evromex.jsoncontent.CaseContent;

import java.util.List;

/**
 * The lawyer's own published cases, in the same rows as CaseAdapter.
 */
public class PublishCaseAdapter extends CaseAdapter {

	public PublishCaseAdapter(Context context, List<CaseContent> list) {
		super(context, list);
	}
}
