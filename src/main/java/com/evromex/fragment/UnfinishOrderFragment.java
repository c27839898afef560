/*
 * Shows one paged, pull-to-refresh list of orders and uses the position argument to choose which
 * request feeds it. Positions 0 and 1 load OrderContent pages through GetAllOrderTask, and
 * position 2 loads ProductOrderContent pages through GetProductOrderTask. Both pull directions and
 * both callbacks share the page counter: pull-down resets it to 1 and clears the list, pull-up
 * increments it, and a failed callback decrements it. Each callback appends its rows to the list
 * the adapter already wraps, creating the adapter on the first success and notifying it after
 * that. Item taps open a detail activity chosen by the same position.
 */
package com.evromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evromex.adapter.ProductOrderListAdapter;
import com.evromex.adapter.UnfinishAdapter;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.jsoncontent.ProductOrderContent;
import com.evromex.lawyerUser.AskOrderContentActivity;
import com.evromex.lawyerUser.ProductOrderMsgActivity;
import com.evromex.lawyerUser.R;
import com.evromex.lawyerUser.WriteContentActivity;
import com.evromex.task.GetAllOrderTask;
import com.evromex.task.GetProductOrderTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.user.pulltorefresh.PullToRefreshBase;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnfinishOrderFragment extends Fragment implements
		GetAllOrderTask.GetAllOrderCallBack, GetProductOrderTask.GetProductOrderCallBack {
	PullToRefreshListView order_listview;
	ListView showListView;
	List<OrderContent> unfinishList;
	int position;
	MyProgress mp;
	UnfinishAdapter ua;
	LinearLayout wenshu_no_ll, ask_no_ll, product_no_ll;
	ProductOrderListAdapter pola = null;
	List<ProductOrderContent> proOrderList;
	/**
	 * Next page to request. It starts at 1, and a failed request rolls it back by one so the same
	 * page is asked for again on the next pull-up.
	 */
	int page = 1;

	public UnfinishOrderFragment() {
	}

	/**
	 * Puts position into the arguments bundle as well as the field, so onCreateView can read it
	 * back from getArguments even when the fragment is recreated through the no-argument
	 * constructor.
	 */
	public UnfinishOrderFragment(int position) {
		super();
		this.position = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Relies on arguments being set; an instance built with the no-argument constructor and no
		// setArguments call gets null from getArguments here.
		position = getArguments().getInt("position");
		View view = inflater.inflate(R.layout.orderunfinishlayout, null);
		init(view);
		order_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						// init creates only the list that matches this position, so only that list
						// is cleared; the other one is null.
						if (position != 2) {
							unfinishList.clear();
							if (ua != null) {
								ua.notifyDataSetChanged();
							}
						} else {
							proOrderList.clear();
							if (pola != null) {
								pola.notifyDataSetChanged();
							}
						}
						getOrderMsgFromPosition();
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						order_listview.setLastUpdatedLabel(df
								.format(new Date()));
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: after pages 1 and 2 have loaded, page is 2; a pull-up sets it
						// to 3 and asks for page 3, and the callback appends those rows below the
						// existing ones.
						page++;
						getOrderMsgFromPosition();
					}
				});
		return view;
	}

	public void init(View view) {

		mp = new MyProgress(getActivity());
		// Only one list is created, the one that the callback for this position fills.
		if (position != 2) {
			unfinishList = new ArrayList<OrderContent>();
		} else {
			proOrderList = new ArrayList<ProductOrderContent>();
		}
		// A new view starts a new list: from page 1, with an adapter over that list.
		ua = null;
		pola = null;
		page = 1;
		order_listview = (PullToRefreshListView) view
				.findViewById(R.id.order_listview);
		order_listview.setPullLoadEnabled(true);
		showListView = order_listview.getRefreshableView();
		showListView.setDividerHeight(0);
		ask_no_ll = (LinearLayout) view.findViewById(R.id.ask_no_ll);
		wenshu_no_ll = (LinearLayout) view.findViewById(R.id.wenshu_no_ll);
		product_no_ll = (LinearLayout) view.findViewById(R.id.product_no_ll);
		// The progress shown here is closed by finishRefresh at the start of whichever callback
		// answers.
		mp.showPro();
		getOrderMsgFromPosition();
		showListView.setOnItemClickListener(new OrderClick());
	}

	public class OrderClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The outer field is qualified because the parameter named position is the tapped row
			// index, not the list type.
			if (UnfinishOrderFragment.this.position == 0) {
				Intent intent = new Intent(getActivity(),
						WriteContentActivity.class);
				intent.putExtra("orderId", unfinishList.get(position).getId());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.rightin,
						R.anim.leftout);
			} else if (UnfinishOrderFragment.this.position == 1) {
				Intent intent = new Intent(getActivity(),
						AskOrderContentActivity.class);
				intent.putExtra("orderId", unfinishList.get(position).getId());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.rightin,
						R.anim.leftout);
			} else if (UnfinishOrderFragment.this.position == 2) {
				Intent intent = new Intent(getActivity(), ProductOrderMsgActivity.class);
				// Product order ids are sent as strings, while the other two branches pass getId()
				// unchanged.
				intent.putExtra("orderId", proOrderList.get(position).getId()+"");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.rightin, R.anim.leftout);
			}
		}

	}

	// 未完成订单
	public void getOrderMsg(String pageIndex, String type) {
		GetAllOrderTask gA = new GetAllOrderTask(getActivity(), this);
		gA.getAllOrder(pageIndex, type, "false");
	}

	@Override
	public void getAllOrderCallBack(String msg, List<OrderContent> clist,
			boolean yes) {
		// Ends the refresh indicators and the progress before the result is checked, so they also
		// close on failure.
		finishRefresh();
		if (yes) {
			unfinishList.addAll(clist);
			// Checks the accumulated list rather than clist, so an empty later page keeps the
			// earlier rows shown and the placeholders hidden.
			if (unfinishList.size() != 0) {
				wenshu_no_ll.setVisibility(View.GONE);
				ask_no_ll.setVisibility(View.GONE);
				product_no_ll.setVisibility(View.GONE);
				if (ua == null) {
					ua = new UnfinishAdapter(getActivity(), unfinishList);
					showListView.setAdapter(ua);
				} else {
					ua.notifyDataSetChanged();
				}
			} else {
				if(ua!=null){
					ua.notifyDataSetChanged();
				}
				// Only positions 0 and 1 request this callback, so each case shows its own empty
				// placeholder and hides the other.
				switch (position) {
				case 0:
					wenshu_no_ll.setVisibility(View.VISIBLE);
					ask_no_ll.setVisibility(View.GONE);
					break;

				case 1:
					ask_no_ll.setVisibility(View.VISIBLE);
					wenshu_no_ll.setVisibility(View.GONE);
					break;
				}
			}
		} else {
			// Example: a pull-up moved page from 2 to 3; the failure puts it back to 2 before the
			// message is shown.
			page--;
			MyPopUpBox.showMyBottomToast(getActivity(), msg, Toast.LENGTH_SHORT);
		}
	}

	public void getOrderMsgFromPosition() {
		// Each position maps to one request; positions 0 and 1 differ only in the type string they
		// pass.
		switch (position) {
		case 0:
			getOrderMsg(page + "", "1");
			break;

		case 1:
			getOrderMsg(page + "", "3");
			break;
		case 2:
			getFinishProductOrder(page + "");
			break;
		}
	}

	/**
	 * Closes both the pull-down and the pull-up indicator, because either pull may have started
	 * the request.
	 */
	public void finishRefresh() {
		order_listview.onPullDownRefreshComplete();
		order_listview.onPullUpRefreshComplete();
		mp.close();
	}
	
	public void getFinishProductOrder(String pageIndex){
		GetProductOrderTask st = new GetProductOrderTask(getActivity(),this);
		st.getProductOrder(pageIndex, "0");
	}

	@Override
	public void getProductOrderCallBack(String msg,
			List<ProductOrderContent> list, boolean yes) {
		finishRefresh();
		if(yes){
			ask_no_ll.setVisibility(View.GONE);
			wenshu_no_ll.setVisibility(View.GONE);
			product_no_ll.setVisibility(View.GONE);
			proOrderList.addAll(list);
			if(pola==null){
				pola = new ProductOrderListAdapter(getActivity(), proOrderList);
				showListView.setAdapter(pola);
			}else{
				pola.notifyDataSetChanged();
			}
		}else{
			page--;
			// On failure with nothing loaded yet, the empty placeholder is shown in place of the
			// message.
			if(proOrderList.size()==0){
				product_no_ll.setVisibility(View.VISIBLE);
			}else{
				MyPopUpBox.showMyBottomToast(getActivity(), msg, Toast.LENGTH_SHORT);
			}
			if(pola!=null){
				pola.notifyDataSetChanged();
			}
		}
	}
}
