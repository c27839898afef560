/*
 * Shows one product order fetched by the "orderId" intent extra and lets the user move it from
 * paid to in progress to finished. onCreate binds the views, then initEvent requests the order
 * details. Their callback fills the views and stores the status and delivery flags in fields, then
 * asks for the customer's name by user id. The status button reads the stored status to pick the
 * next status code and a confirmation dialog. The status-change callback then moves the local
 * status and labels one step forward on success.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.ProductOrderMsgOrderContent;
import com.evromex.jsoncontent.ProductOrderMsgProductContent;
import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.lawyeruse.imagedispose.MyLruCash;
import com.evromex.task.ChangeProductOrderStatuTask;
import com.evromex.task.GetProductOrderMsgTask;
import com.evromex.task.GetUserMsgTask;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

public class ProductOrderMsgActivity extends BaseActivity implements GetProductOrderMsgTask.GetProductOrderMsgCallBack,
		ChangeProductOrderStatuTask.ChangeProductOrderStatuCallBack, GetUserMsgTask.GetUserMsgCallBack {
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	TextView productordermsg_productname, productordermsg_productprice, productordermsg_username,
			productordermsg_userphone, productordermsg_lawyername, productordermsg_lawyerphone,
			productordermsg_statu, productordermsg_producttitle, productmsg_time;
	RelativeLayout productmsg_addressll;
	TextView productmsg_addressname, productmsg_address, productmsg_get;
	LinearLayout productmsg_getll, productmsg_timell;
	ImageView productordermsg_producticon;
	ShareData sd;
	/**
	 * Holds -1 until the order details arrive; the click handler's switch has no case for -1, so
	 * taps before loading do nothing.
	 */
	int statu = -1;
	Button productmsg_statu;
	/**
	 * isGet mirrors the order's myself flag (pickup) and isMeet its ismeet flag; completion asks
	 * for an address only when both are false.
	 */
	boolean isGet = false;
	boolean isMeet = false;
	String orderID;
	MyProgress mp;
	Button ordermsg_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_order_msg);
		init();
		initEvent();

	}

	private void init() {
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		productmsg_statu = (Button) findViewById(R.id.productmsg_statu);
		mp = new MyProgress(this);
		sd = new ShareData(this);
		// Passed unchanged to every task call; it is null if the launching intent carries no
		// "orderId" extra.
		orderID = getIntent().getStringExtra("orderId");

		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		productordermsg_productname = (TextView) findViewById(R.id.productordermsg_productname);
		productordermsg_productprice = (TextView) findViewById(R.id.productordermsg_productprice);
		productordermsg_username = (TextView) findViewById(R.id.productordermsg_username);
		productordermsg_userphone = (TextView) findViewById(R.id.productordermsg_userphone);
		productordermsg_lawyername = (TextView) findViewById(R.id.productordermsg_lawyername);
		productordermsg_lawyerphone = (TextView) findViewById(R.id.productordermsg_lawyerphone);
		productordermsg_statu = (TextView) findViewById(R.id.productordermsg_statu);
		productordermsg_producticon = (ImageView) findViewById(R.id.productordermsg_producticon);
		productordermsg_producttitle = (TextView) findViewById(R.id.productordermsg_producttitle);
		productmsg_addressname = (TextView) findViewById(R.id.productmsg_addressname);
		productmsg_address = (TextView) findViewById(R.id.productmsg_address);
		productmsg_addressll = (RelativeLayout) findViewById(R.id.productmsg_addressll);
		productmsg_get = (TextView) findViewById(R.id.productmsg_get);
		productmsg_getll = (LinearLayout) findViewById(R.id.productmsg_getll);
		productmsg_timell = (LinearLayout) findViewById(R.id.productmsg_timell);
		productmsg_time = (TextView) findViewById(R.id.productmsg_time);
		ordermsg_comment = (Button) findViewById(R.id.ordermsg_comment);

	}

	private void initEvent() {
		productmsg_statu.setOnClickListener(new ChangeOrderClick());
		BackClick(titleshow_back, this);
		titleshow_title.setText("产品订单");
		titleshow_bt.setVisibility(View.GONE);
		// Fired after the click listener is attached, so a fast reply finds the button already
		// wired.
		getProductOrderMsg(orderID);
	}

	public void getProductOrderMsg(String orderID) {
		GetProductOrderMsgTask gt = new GetProductOrderMsgTask(this, this);
		gt.getProductOrderMsg(orderID);
	}

	@Override
	public void getProductOrderMsgCallBack(String msg, ProductOrderMsgOrderContent pooc,
			ProductOrderMsgProductContent popc, boolean yes) {
		// The user lookup needs pooc's userId, so it starts only after a successful detail load;
		// on failure only a toast shows and statu stays -1.
		if (yes) {
			AddProductMsg(pooc, popc);
			getUserInfo("" + pooc.getUserId());
		} else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	private void AddProductMsg(ProductOrderMsgOrderContent pooc, ProductOrderMsgProductContent popc) {
		// The Boolean getters can return null, which is treated as false here.
		isMeet = pooc.getIsmeet() != null && pooc.getIsmeet();
		isGet = pooc.getMyself() != null && pooc.getMyself();
		MyLruCash.getInstence(this).setImage(popc.getThumb(), productordermsg_producticon);
		productordermsg_productname.setText(popc.getName());
		productordermsg_productprice.setText("￥" + popc.getDeposit());
		productordermsg_producttitle.setText(popc.getTitle());
		productordermsg_userphone.setText(pooc.getPhone());
		productmsg_time.setText(popc.getLimitation());

		// Stored before the switch so the click handler and the status callback know the current
		// step.
		statu = pooc.getStatus();
		switch (pooc.getStatus()) {
		case 0:
			productmsg_statu.setText("未支付");
			break;
		case 1:
			productmsg_statu.setText("已支付");
			break;
		case 2:
			productmsg_statu.setText("进行中");
			break;
		case 3:
			// Status 3 hides the status button and shows the comment button, and status 4 does the
			// reverse; for 0 to 2 visibility stays as the layout sets it.
			productmsg_statu.setVisibility(View.GONE);
			ordermsg_comment.setVisibility(View.VISIBLE);
			productmsg_statu.setText("已完成");
			break;
		case 4:
			productmsg_statu.setVisibility(View.VISIBLE);
			ordermsg_comment.setVisibility(View.GONE);
			productmsg_statu.setText("已取消");
			break;
		default:
			break;
		}
		// In-person orders hide the address, delivery-method and time rows; otherwise the address
		// rows are filled only when the myself flag is non-null, with pickup labels for true and
		// mailing labels for false.
		if (pooc.getIsmeet() != null && pooc.getIsmeet()) {
			productmsg_addressll.setVisibility(View.GONE);
			productmsg_getll.setVisibility(View.GONE);
			productmsg_timell.setVisibility(View.GONE);
		} else {
			if (pooc.getMyself() != null) {
				if (pooc.getMyself()) {
					productmsg_addressname.setText("自取地址");
					productmsg_get.setText("自取");
				} else {
					productmsg_addressname.setText("邮寄地址");
					productmsg_get.setText("邮寄");
				}
				productmsg_address.setText(pooc.getAddress());
			}
		}

		if (pooc.getIsComment()) {
			ordermsg_comment.setText("已评价");
		} else {
			ordermsg_comment.setText("未评价");
		}

	}

	public void getUserInfo(String userId) {
		GetUserMsgTask gt = new GetUserMsgTask(this, this);
		gt.GetUserMsg(userId);
	}

	@Override
	public void getUserMsgCallBack(String msg, UserContent uc, boolean yes) {
		// On failure the name field is left untouched and no message is shown.
		if (yes) {
			productordermsg_username.setText(uc.getName());
		}
	}

	/**
	 * address is null for every transition except completing an order that is neither pickup nor
	 * in person.
	 */
	public void changeOrderStatu(String orderID, String status, String address) {
		ChangeProductOrderStatuTask cpo = new ChangeProductOrderStatuTask(this, this);
		cpo.changeProductOrderStatu(orderID, status, address);
	}

	@Override
	public void changeProductOrderStatuCallBack(String msg, boolean yes) {
		// Mirrors the server change one step locally: 1 becomes 2 with the in-progress label, and
		// 2 becomes 3 with the status button hidden and the comment button shown. Example: statu
		// 1, confirm, success gives statu 2, so the next tap asks about completion.
		if (yes) {
			switch (statu) {
			case 1:
				productmsg_statu.setText("进行中");
				statu = 2;
				break;

			case 2:
				productmsg_statu.setText("已完成");
				productmsg_statu.setVisibility(View.GONE);
				ordermsg_comment.setVisibility(View.VISIBLE);
				statu = 3;
				break;

			default:
				break;
			}
		} else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Status 0 only shows a toast asking to wait for payment, 1 asks to switch to "2", 2 asks to
	 * switch to "3", and any other value does nothing.
	 */
	public class ChangeOrderClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (statu) {
			case 0:
				MyPopUpBox.showMyBottomToast(ProductOrderMsgActivity.this, "请在用户付款后开始工作", Toast.LENGTH_SHORT);
				break;
			case 1:
				changeOrderStatuVoid("确认将状态变为开始工作？","2");
				break;
			case 2:
				changeOrderStatuVoid("确认将状态变为已完成？","3");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The statu parameter hides the field of the same name; it holds the target status string sent
	 * to the server.
	 */
	public void changeOrderStatuVoid(String content, final String statu) {

		if (statu.equals("2")) {
			final MyDioLog md = new MyDioLog(ProductOrderMsgActivity.this, content);
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					changeOrderStatu(orderID, statu, null);
				}
			});

		} else if (statu.equals("3")) {
			// Mailed orders need a shipping address before they can be completed
			if (!isGet && !isMeet) {
				// This dialog is built with the extra true argument, and its getAddress supplies
				// the typed address.
				final MyDioLog md = new MyDioLog(ProductOrderMsgActivity.this, content, true);
				md.setOnChooseYes(new MyDioLog.ChooseYes() {

					@Override
					public void ChooseYes() {
						// An empty address keeps the dialog open and shows a toast; a non-empty
						// one is sent with the status and the dialog is dismissed.
						if (md.getAddress().length() != 0) {
							changeOrderStatu(orderID, statu, md.getAddress());
							md.dialogDismiss();
						} else {
							md.dialogNotDismiss();
							MyPopUpBox.showMyBottomToast(ProductOrderMsgActivity.this, "填写内容不能为空", Toast.LENGTH_SHORT);
						}
					}
				});

			} else {
				final MyDioLog md = new MyDioLog(ProductOrderMsgActivity.this, content);
				md.setOnChooseYes(new MyDioLog.ChooseYes() {

					@Override
					public void ChooseYes() {
						changeOrderStatu(orderID, statu, null);
					}
				});
			}
		}
	}

}
