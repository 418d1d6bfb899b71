/*
 * Shows the signed-in user's repair orders in a pull-to-refresh list and lets the user pay for or
 * rate each order. initUI wires the list, the adapter and the refresh callbacks, and initData asks
 * for the first page. Every reply comes back through the handler, which turns the JSON into
 * RepairBean items, appends them to relistall and updates the adapter that shares that list. Taps
 * on an item's pay or comment button go through OnItemChildCilckListener, which opens the fee
 * dialog or the rating dialog. Both dialogs then either start the payment screen or send the
 * rating, and a successful rating reloads the list.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.bean.RepairBean;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.otoservices.houserepair.adapter.HouseRepairAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 
 * 维修历史
 *
 */
public class HouseRepairActivity extends MyBaseActivity{
	public Dialog progressDialog;
	public Dialog editDialog;
	
	public Dialog msgDialog;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	HouseRepairAdapter<RepairBean> adapter;
	MSListView repairlist;

	/**
	 * Backing list shared with the adapter and indexed by the click handlers. It is only changed
	 * in place (cleared or appended to) so the adapter keeps seeing the same list.
	 */
	List<RepairBean> relistall=new ArrayList<RepairBean>();
	/**
	 * Set to the running instance in initUI, so other code can reach this screen through the
	 * class.
	 */
	public static HouseRepairActivity activityRepair;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	private String TAG = "HouseRepairActivity";
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	/**
	 * Holds the order ID of the last item whose pay button was tapped. createEdittorDialog reads
	 * it when it starts the payment screen, so it must be set before that dialog opens.
	 */
	private String[] billID;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_repair, null);
	}

	@Override
	public void initUI() {
		try{
			title.setText("维修历史");
			repairlist=(MSListView) findViewById(R.id.listview1);
			// The loading dialog is shown here and dismissed by the handler once the first reply
			// arrives.
			progressDialog = createLoadingDialog(HouseRepairActivity.this,
					"loading");
			progressDialog.show();
			Log.i("ResultDatas", relistall.size()+"");
			// The adapter is given relistall itself, so any later change to that list shows up
			// after notifyDataSetChanged or refresh.
			adapter=new HouseRepairAdapter<RepairBean>(HouseRepairActivity.this,relistall,new OnItemChildCilckListener());
			repairlist.setAdapter(adapter);
			
			activityRepair = this;
			
			// 进入詳情頁面
			repairlist.setPullLoadEnable(true);
			repairlist.setOnItemClickListener(onItemClickListener);
			repairlist.setOnRefreshListener(new MSRefreshListener() {
				@Override
				public void onRefresh() {
					// Clears first so that the reply to initData replaces the old rows instead of
					// adding to them.
					relistall.clear();
					initData();
					repairlist.stopRefreshData();
					adapter.refresh();
				}
				@Override
				public void onLoadMore() {
					initData1();
					repairlist.stopRefreshData();
					// Remembers the old row count so the list can scroll to the first row after
					// the old ones.
					int count = relistall.size();
					adapter.refresh();
					repairlist.setSelection(count);
				}
				
				private void initData1() {
					// Loading more needs the last order ID as the paging cursor. With no rows
					// there is no cursor, so nothing is requested.
					if (relistall.isEmpty()) {
						return;
					}
					// Pages by cursor: StartID is the OrderID of the last loaded row. For example,
					// if the last row has ID 57, the request asks for the orders that follow 57.
					finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/O2OService/GetOwnerOrderList", new String[]{
							"UserID=" + MyApplication.user.getUserID(),
							"StartID=" + relistall.get(relistall.size()-1).getOrderID()
					});
				}
			});
			// 点击返回
			back.setOnClickListener(listener);
		}catch(Exception e){
			// Any failure while setting up the screen starts ErrorMessageService instead of
			// crashing.
			Intent intent = new Intent(HouseRepairActivity.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try{
			Log.i("ResultData", MyApplication.user.getUserID());
			// StartID=0 asks for the first page. The rows from the reply are appended to
			// relistall, so callers clear the list first when they want a full reload.
			finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/O2OService/GetOwnerOrderList",
					new String[] { "UserID=" + MyApplication.user.getUserID(),
									"StartID=0"});
		}catch(Exception e){
			Intent intent = new Intent(HouseRepairActivity.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Runs on the thread that created it and receives every server reply. arg1 == 1 marks a failed
	 * request, and what chooses which parser handles the reply.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try{
			// Failure only hides the loader and shows a hint. The switch below still runs, and any
			// exception it throws goes to ErrorMessageService.
			if (msg.arg1 == 1) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				msgDialog = createMsgDialog(
						HouseRepairActivity.this,
						getResources().getString(R.string.hints),
						"网络请求失败，请检查网络", "0", null,
						null);
				msgDialog.show();
			}
			switch (msg.what) {
			case 0:
				// Rows are parsed into a separate list first, so relistall only grows after the
				// whole array has been read.
				List<RepairBean > relist = new ArrayList<>();
					Log.i("ResultData", msg.obj.toString());
					// The reply must be a JSON object with a boolean Result. A missing key throws
					// and ends in the catch block.
					Boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if(result==true){
						progressDialog.dismiss();
						JSONArray listrepaster=new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
						for(int i=0;i<listrepaster.length();i++){
							// Each element must have every key read below. getString throws on a
							// missing key, which aborts the whole page and adds none of its rows.
							JSONObject repa=listrepaster.getJSONObject(i);
							RepairBean bean= new RepairBean();
							String OrderID=repa.getString("OrderID");//订单号
							String OrderNO=repa.getString("OrderNO");//单号
							String State=repa.getString("State");//维修状态
							String OrderDate=repa.getString("OrderDate");//申请维修时间
							String OrderBeginTime=repa.getString("OrderBeginTime");//开始处理时间
							String OrderEndTime=repa.getString("OrderEndTime");//完成维修时间
							String Title=repa.getString("Title");//维修文标题
							String Contect=repa.getString("Contect");//维修文内容
							String ImageUrl=repa.getString("ImageUrl");//图片url
							String BillUserName=repa.getString("BillUserName");//业务人员
							String PayState=repa.getString("PayState");//支付状态	
							String companyid = repa.getString("ServiceCompanyID");//公司ID
							String EvaluationType = repa.getString("EvaluationType");
							
							bean.setOrderID(OrderID);
							bean.setOrderNO(OrderNO);
							bean.setState(State);
							bean.setOrderDate(OrderDate);
							bean.setOrderBeginTime(OrderBeginTime);
							bean.setOrderBeginTime(OrderBeginTime);
							bean.setOrderEndTime(OrderEndTime);
							bean.setTitle(Title);
							bean.setContect(Contect);
							bean.setImageUrl(ImageUrl);
							bean.setBillUserName(BillUserName);
							bean.setPayState(PayState);
							bean.setCompanyID(companyid);
							bean.setEvaluationType(EvaluationType);
							
							relist.add(bean);
						}
						Log.i("ResultData",relist.size()+"");
						relistall.addAll(relist);
						// The empty-state view is shown only when no rows are loaded at all, not
						// when a page comes back empty.
						if(relistall.size()>0){
							no_data.setVisibility(View.GONE);
						}else{
							no_data.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					}else{
						// On a server error, the empty view appears only if nothing was loaded
						// before, so rows already on screen stay visible.
						if (relistall.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
						}
						progressDialog.dismiss();
						Toast.makeText(HouseRepairActivity.this,
							new JSONObject(msg.obj.toString()).getString("ErrorMessage"), 3).show();
					}
					break;
			// Handles the reply to the rating request, which passes 1 to getResponse.
			case 1:
				Log.i(TAG, msg.obj.toString());
				Boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
				new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				// After a successful rating the list is cleared and loaded from the first page
				// again, so the item's new EvaluationType is shown.
				if (result1) {
					msgDialog = createMsgDialog(
							HouseRepairActivity.this,
							getResources().getString(R.string.hints), "评价成功", "0",
							null, null);
					msgDialog.show();
					relistall.clear();
					initData();
				}
				break;
			}
			}catch(Exception e){
				Intent intent = new Intent(HouseRepairActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * Rating value chosen in the rating dialog. "-1" means nothing is chosen yet and blocks
	 * sending.
	 */
	private String content = "-1";
	
	/**
	 * 评价框
	 */
	private Dialog creContentDialog(final String billID) {
		// Builds the rating dialog for one order. billID is captured by the confirm button, so
		// each dialog sends its rating for the order it was opened on.
		final View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_houseservice_content, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);// 确定
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);// 取消
		RadioGroup radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);// 评价选项
		
		final Dialog msgDialog = new Dialog(this,
				R.style.loading_dialog);
		msgDialog.setCancelable(false);
		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to a rating code: rb_perfect gives "9", rb_commont gives
				// "5" and rb_bad gives "1".
				RadioButton radiobutton=(RadioButton) v.findViewById(checkedId);
				if(radiobutton.getId()==R.id.rb_perfect){
					content="9";
				}else if(radiobutton.getId()==R.id.rb_commont){
					content="5";
				}else if(radiobutton.getId()==R.id.rb_bad){
					content="1";
				}
			}
		});

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(content.equals("-1")){
					showShortToast("请选择评论");
				}else{
					// Sends UserID, OrderID and EvaluationType. The dialog closes right away, and
					// the result is reported later by handler case 1.
					finalUitl.getResponse(handler,1, "http://203.0.113.10:8300/api/O2OService/UpdateServiceManEvaluation",
							new String[] {"UserID=" + MyApplication.user.getUserID(),
											"OrderID=" + billID,
											"EvaluationType="+content });
					msgDialog.dismiss();
				}
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				msgDialog.dismiss();
			}
		});
		return msgDialog;
	}
	//输入维修费用
	public Dialog createEdittorDialog(Context context, String title,
			String msg, String isNo, final View.OnClickListener listener) {
		// Builds the fee-entry dialog. An isNo of "0" hides the cancel button, and a non-empty msg
		// pre-fills the field.
		View v = LayoutInflater.from(context).inflate(
				R.layout.public_edit_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		final EditText et_content = (EditText) v.findViewById(R.id.et_content);
		LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
		// Allows only digits and a decimal point, so the amount typed is a plain number.
		et_content.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		if (isNo.equals("0")) {
			btn_no.setVisibility(View.GONE);
		}
		tv_title.setText(title);
		et_content.setText(msg);
		final Dialog msgDialog = new Dialog(context,
				R.style.loading_dialog);
		msgDialog.setCancelable(false);
		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty field blocks payment. Any other text is passed on as the ATM extra.
				if(et_content.getText().toString().equals("")){
					showLongToast("请填写金额");
				}else{
				Intent intent=new Intent(HouseRepairActivity.this,HouseRepairChoosePay.class);
				Bundle b = new Bundle(); 
				// Passes the single-element billID array set by the pay-button handler, so the
				// payment screen receives the order that was tapped.
				b.putStringArray("billID", billID);
				intent.putExtras(b);
				intent.putExtra("ATM", et_content.getText().toString());
				startActivity(intent);
				// This screen finishes after starting payment, so going back from payment does not
				// return here.
				finish();
				msgDialog.dismiss();
				}
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				msgDialog.dismiss();
			}
		});
		return msgDialog;
	}
	// 根据点击的条目，进入对应维修详情页面
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("position", position+"");
				// Subtracts one from the list position to index relistall, so position 1 opens
				// relistall[0].
				String OrderID = relistall.get(position-1).getOrderID();
				Log.i("OrderID", OrderID);
				startActivity(new Intent(HouseRepairActivity.this,
						HouseRepairDetail.class).putExtra("OrderID",
						OrderID));
			}
		
		};

	// ListView条目里面支付的监听
	private class OnItemChildCilckListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Finds which visible row owns the clicked view by comparing it with that row's pay
			// and comment views. getChildAt takes the index among visible children, hence the
			// subtraction of the first visible position.
			try{
				//循环遍历所有最顶部可以显示到到最底部可以显示到的条目
				for (int i = repairlist
						.getFirstVisiblePosition(); i <= repairlist.getLastVisiblePosition(); i++) {
					//判断点击的是哪一个条目
					if(v == repairlist.getChildAt(i-repairlist.getFirstVisiblePosition()).findViewById(R.id.tv_topay)){
						// Stored in the field because the fee dialog's confirm button reads billID
						// later.
						billID = new String[1];
						billID[0] = relistall.get(i-1).getOrderID();
						// PayState "0" means unpaid and opens the fee dialog. Any other value only
						// shows a paid notice.
						if (relistall.get(i-1).getPayState().equals("0")) {
							//未支付
							editDialog=createEdittorDialog(HouseRepairActivity.this, "请输入维修费用", "", "1", null);
							editDialog.show();
						}else {
							//已支付
							msgDialog = createMsgDialog(
									HouseRepairActivity.this,
									"提示",
									"该订单已支付", "0",
									null, null);
							msgDialog.show();
						}
					}else if (v == repairlist.getChildAt(i-repairlist.getFirstVisiblePosition()).findViewById(R.id.tv_comment)) {
						//评论
						String billIDD = relistall.get(i-1).getOrderID();
						String EvaluationType = relistall.get(i-1).getEvaluationType();
						Log.i(TAG, billIDD);
						//判断能否评论
						if(relistall.get(i-1).getState().equals("100")){
							// Rating is allowed only when State is "100" and EvaluationType is
							// "10". For example, State "100" with EvaluationType "9" shows the
							// already-rated toast.
							if (EvaluationType.equals("10")) {//EvaluationType 等于10才能评价
								Dialog dialog = creContentDialog(billIDD);
								dialog.show();
							}else {
								showShortToast("该订单已评价");
							}
						}else{
							msgDialog = createMsgDialog(
								HouseRepairActivity.this,
								"提示",
								"暂不能评价，商家尚未确认完成该订单", "0",
								null, null);
							msgDialog.show();
						}
					}
					
				}
				
			}catch(Exception e){}
		}
		
	}
	
	// 点击事件
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				// Only back (lin_left) gets this listener in initUI, so the lin_right case runs
				// only if the listener is also set on such a view.
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.lin_right:
					startActivity(new Intent(HouseRepairActivity.this,HouseAddRepairActivity.class));
					break;
				default:
					break;
				}
			}catch(Exception e){}
		}
	};

	

	
}
