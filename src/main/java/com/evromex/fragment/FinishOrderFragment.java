/*
 * Lists finished orders for one of three tabs chosen by the "position" argument. Positions 0 and 1
 * page through GetAllOrderTask with type "1" and "3"; position 2 pages through
 * GetProductOrderTask. A page counter drives each request: pull-down clears the list and resets to
 * 1, and pull-up increments it. The task callbacks append results, create the adapter lazily,
 * toggle the empty-state layouts, stop the refresh indicators and step the page back on failure.
 * Tapping a row opens the matching detail activity with that row's id.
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

import com.evromex.adapter.OrderListAdapter;
import com.evromex.adapter.ProductOrderListAdapter;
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

public class FinishOrderFragment extends Fragment implements
        GetAllOrderTask.GetAllOrderCallBack, GetProductOrderTask.GetProductOrderCallBack {

    /**
     * Only one of these two lists exists: orderList when position is not 2, proOrderList when it
     * is 2. Every use branches on position to pick the non-null one.
     */
    List<OrderContent> orderList;
    List<ProductOrderContent> proOrderList;
    ListView showListView;
    OrderListAdapter oba;
    LinearLayout wenshu_no_ll;
    LinearLayout ask_no_ll;
    LinearLayout product_no_ll;
    int position;

    PullToRefreshListView user_order_listview;

    /**
     * One-based index of the most recently requested page, sent to the tasks as a string.
     */
    int page = 1;

    /**
     * Created and shown only the first time a view is built on this instance; a later view reuses
     * it without showing it again.
     */
    MyProgress mp;

    public FinishOrderFragment() {
    }

    public FinishOrderFragment(int position) {
        super();
        this.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Position 0, 1 or 2 issues a request; getOrderMsgFromPosition asks for nothing for any
        // other value.
        position = getArguments().getInt("position");
        if (position != 2) {
            orderList = new ArrayList<>();
        } else {
            proOrderList = new ArrayList<>();
        }
        // A new view starts a new list: from page 1, with an adapter over that list.
        oba = null;
        pola = null;
        page = 1;

        View view = inflater.inflate(R.layout.orderlistlayout, null);
        init(view);
        if (mp == null) {
            mp = new MyProgress(getActivity());
            mp.showPro();
        }
        getOrderMsgFromPosition();

        user_order_listview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (position != 2) {
                            orderList.clear();
                            if (oba != null) {
                                oba.notifyDataSetChanged();
                            }
                        } else {
                            proOrderList.clear();
                            if (pola != null) {
                                pola.notifyDataSetChanged();
                            }
                        }
                        // the list was emptied, so reload from the first page
                        page = 1;
                        getOrderMsgFromPosition();
                        // The label is stamped when the reload starts, not when its callback
                        // arrives.
                        SimpleDateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        user_order_listview.setLastUpdatedLabel(df
                                .format(new Date()));
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Example: from page 2 this requests page 3; if that fails, the callback
                        // decrements back to 2 so the next pull-up asks for 3 again.
                        page++;
                        getOrderMsgFromPosition();
                    }
                });

        return view;
    }

    public void init(View view) {

        user_order_listview = (PullToRefreshListView) view
                .findViewById(R.id.user_order_listview);
        user_order_listview.setPullLoadEnabled(true);
        showListView = user_order_listview.getRefreshableView();
        showListView.setDividerHeight(0);
        showListView.setOnItemClickListener(new OrderClick());

        ask_no_ll = (LinearLayout) view.findViewById(R.id.ask_no_ll);
        wenshu_no_ll = (LinearLayout) view.findViewById(R.id.wenshu_no_ll);
        product_no_ll = (LinearLayout) view.findViewById(R.id.product_no_ll);

    }

    /**
     * Results come back through getAllOrderCallBack on this fragment; isSuccess is always "true"
     * from this class.
     */
    public void getOrderMsg(String pageIndex, String type, String isSuccess) {
        GetAllOrderTask gt = new GetAllOrderTask(getActivity(), this);
        gt.getAllOrder(pageIndex, type, isSuccess);
    }

    @Override
    public void getAllOrderCallBack(String msg, List<OrderContent> clist,
                                    boolean yes) {
        // Runs first so the pull indicators and progress stop whether the request succeeded or
        // not.
        finishRefresh();
        if (yes) {
            // Pages accumulate; only pull-down clears the list.
            orderList.addAll(clist);
            // The size check covers the whole accumulated list. An empty later page after earlier
            // rows still takes this branch, and only an empty first load reaches the empty views.
            if (orderList.size() != 0) {
                wenshu_no_ll.setVisibility(View.GONE);
                ask_no_ll.setVisibility(View.GONE);
                product_no_ll.setVisibility(View.GONE);
                // The adapter is built on the first non-empty result and attached then; later
                // pages only notify it.
                if (oba == null) {
                    oba = new OrderListAdapter(getActivity(), orderList);
                    showListView.setAdapter(oba);
                } else {
                    oba.notifyDataSetChanged();
                }
            } else {
                if (oba != null) {
                    oba.notifyDataSetChanged();
                }
                // The empty view matches the tab: 0 shows wenshu_no_ll, 1 shows ask_no_ll.
                switch (position) {
                    case 0:
                        wenshu_no_ll.setVisibility(View.VISIBLE);
                        ask_no_ll.setVisibility(View.GONE);
                        break;
                    case 1:
                        ask_no_ll.setVisibility(View.VISIBLE);
                        wenshu_no_ll.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }
        } else {
            // On failure the list is left as it is, the page is asked again next time and the
            // message is shown as a toast.
            page--;
            MyPopUpBox.showMyBottomToast(getActivity(), msg, Toast.LENGTH_SHORT);
        }

    }

    public void getOrderMsgFromPosition() {
        switch (position) {
            case 0:
                // Example: page 3 on tab 0 sends ("3", "1", "true"); tab 1 differs only in type
                // "3".
                getOrderMsg(page + "", "1", "true");
                break;

            case 1:
                getOrderMsg(page + "", "3", "true");
                break;
            case 2:
                getFinishProductOrder(page + "");
                break;
        }
    }

    /**
     * Both directions are completed because either pull may have started the request. mp must
     * already exist, which onCreateView ensures.
     */
    public void finishRefresh() {
        user_order_listview.onPullDownRefreshComplete();
        user_order_listview.onPullUpRefreshComplete();
        mp.close();
    }

    /**
     * Adapter for the product tab, reset to null in onCreateView so each new view builds its own.
     */
    ProductOrderListAdapter pola = null;

    public void getFinishProductOrder(String pageIndex) {
        GetProductOrderTask gpot = new GetProductOrderTask(getActivity(), this);
        gpot.getProductOrder(pageIndex, "1");

    }

    /**
     * Each successful page appends to proOrderList, and the adapter is created on the first
     * success.
     */
    @Override
    public void getProductOrderCallBack(String msg,
                                        List<ProductOrderContent> list, boolean yes) {
        finishRefresh();
        if (yes) {
            ask_no_ll.setVisibility(View.GONE);
            wenshu_no_ll.setVisibility(View.GONE);
            product_no_ll.setVisibility(View.GONE);
            proOrderList.addAll(list);
            if (pola == null) {
                pola = new ProductOrderListAdapter(getActivity(), proOrderList);
                showListView.setAdapter(pola);
            } else {
                pola.notifyDataSetChanged();
            }
        } else {
            page--;
            // With nothing loaded yet, a failure shows the empty layout instead of a toast; with
            // rows already shown, it shows the message.
            if (proOrderList.size() == 0) {
                product_no_ll.setVisibility(View.VISIBLE);
            } else {
                MyPopUpBox.showMyBottomToast(getActivity(), msg, Toast.LENGTH_SHORT);
            }
            if (pola != null) {
                pola.notifyDataSetChanged();
            }

        }
    }

    /**
     * Uses FinishOrderFragment.this.position because the listener's own position parameter, the
     * tapped row index, hides the field.
     */
    public class OrderClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (FinishOrderFragment.this.position == 0) {
                Intent intent = new Intent(getActivity(),
                        WriteContentActivity.class);
                // The tapped row index is used directly as the list index: tab 0 opens
                // WriteContentActivity, tab 1 AskOrderContentActivity, tab 2
                // ProductOrderMsgActivity.
                intent.putExtra("orderId", orderList.get(position).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.rightin,
                        R.anim.leftout);
            } else if (FinishOrderFragment.this.position == 1) {
                Intent intent = new Intent(getActivity(),
                        AskOrderContentActivity.class);
                intent.putExtra("orderId", orderList.get(position).getId());

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.rightin,
                        R.anim.leftout);
            } else if (FinishOrderFragment.this.position == 2) {
                Intent intent = new Intent(getActivity(),
                        ProductOrderMsgActivity.class);
                // The product id is turned into a String before being put in the extra.
                intent.putExtra("orderId", proOrderList.get(position).getId()
                        + "");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.rightin,
                        R.anim.leftout);
            }
        }
    }

}
