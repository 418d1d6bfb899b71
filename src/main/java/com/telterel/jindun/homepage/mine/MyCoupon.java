/*
 * Lists the user's coupons in one of two modes, chosen by the launching intent. In browsing mode,
 * tapping a row opens CouponDetail; in picking mode for a bill, tapping a row returns that coupon
 * to the caller as an activity result. initData shows a loading dialog, decides the mode and fires
 * one request whose reply arrives on the handler. The handler either parses the JSON reply into
 * list and builds a new adapter, or shows an error dialog. initUI attaches the row listener for
 * the mode held in chooseCoupon.
 */
package com.telterel.jindun.homepage.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.homepage.adapte.CouponAdapter;
import com.telterel.jindun.homepage.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class MyCoupon extends MyBaseActivity {
    private String TAG = "MyCoupon";
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    /**
     * 标题
     */
    @ViewInject(id = R.id.title_title)
    private TextView title;
    /**
     * ListView视图
     */
    @ViewInject(id = R.id.lv_coupon)
    private ListView lv_coupon;
    /**
     * Adapter适配器（泛型）
     */
    private CouponAdapter<CouponBean> mAdapter;
    /**
     * 优惠卷集合
     */
    private List<CouponBean> list = new ArrayList<CouponBean>();

    /**
     * True only when the intent carries a "position" extra; it selects both the request endpoint
     * and the row click listener.
     */
    private boolean chooseCoupon = false; // 选择优惠卷（默认false）
    /**
     * Caller's row index, parsed from the "position" string extra and handed back unchanged in the
     * result so the caller can tell which of its rows the chosen coupon belongs to.
     */
    private int positions; // 位置
    /**
     * Bill the coupon is picked for; sent as the BillID parameter only in picking mode.
     */
    private String billID; // 账单ID

    /**
     * Loading dialog created and shown in initData; the handler dismisses it when a reply or a
     * timeout arrives.
     */
    public Dialog progressDialog;
    private Dialog msgDialog;

    // 设置Handle用于子线程之间的数据传递
    private Handler handler = new Handler() {
        // Every message is expected to carry a JSON string with Result, ErrorMessage and, on
        // success, ResultData. Anything that fails to parse lands in the catch, which shows the
        // network-failure dialog only while the loading dialog is still up.
        public void handleMessage(Message msg) {
            try {
                // 判断超时
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(MyCoupon.this,
                            getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
                // 判断出错
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

                switch (msg.what) {
                    case 0: {
                        progressDialog.dismiss();
                        Log.i("优惠券", msg.obj.toString());
                        if (result) {
                            String ResultData = new JSONObject(msg.obj.toString()).getString("ResultData");
                            // ResultData is itself a JSON array string, decoded by Gson through a
                            // TypeToken so the element type CouponBean is kept despite erasure.
                            List<CouponBean> temp = gson.fromJson(ResultData, new TypeToken<List<CouponBean>>() {
                            }.getType());
                            // The list is cleared before it is refilled, and the row listeners
                            // read it by position, so its order must match the adapter's rows. A
                            // new adapter is built over the same list each time.
                            list.clear();
                            if (temp.size() > 0) {
                                list.addAll(temp);
                                mAdapter = new CouponAdapter<CouponBean>(MyCoupon.this, list);
                                lv_coupon.setAdapter(mAdapter);
                                mAdapter.refresh();
                            }
                        } else {
                            // A failed Result shows the server's ErrorMessage in a dialog that
                            // cannot be cancelled, and its yes button closes this screen.
                            msgDialog = createMsgDialog(MyCoupon.this,
                                    "温馨提示", ErrorMessage, "0", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.btn_yes:
                                                    finish();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            msgDialog.setCancelable(false);
                            msgDialog.show();
                        }
                        break;
                    }

                    default:
                        break;
                }
            } catch (Exception e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    msgDialog = createMsgDialog(MyCoupon.this,
                            getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
            }
        }
    };

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_coupon, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("优惠券");

            back.setOnClickListener(listener);

            if (chooseCoupon) {
                lv_coupon.setOnItemClickListener(onChooseCoupon);
            } else {
                lv_coupon.setOnItemClickListener(onCouponDetail);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        try {
            progressDialog = createLoadingDialog(MyCoupon.this, "loading");
            progressDialog.show();

            Intent intent = getIntent();
            // The position extra arrives as a string (for example "2" becomes 2), and its presence
            // alone switches on picking mode.
            if (intent.getStringExtra("position") != null) {
                positions = Integer.parseInt(intent.getStringExtra("position"));
                billID = intent.getStringExtra("billid"); // 账单ID

                chooseCoupon = true;
            }

            // Picking mode asks for coupons usable on this bill, adding BillID; browsing mode asks
            // for all the user's coupons. Both send HouseID and UserID from MyApplication.user.
            if (chooseCoupon) {
                finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Coupon/GetCouponList", new String[]{
                        "HouseID=" + MyApplication.user.getHouseID(),
                        "UserID=" + MyApplication.user.getUserID(),
                        "BillID=" + billID,
                });
            } else {
                finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Coupon/GetMyCouponList", new String[]{
                        "HouseID=" + MyApplication.user.getHouseID(),
                        "UserID=" + MyApplication.user.getUserID(),
                });
            }
        } catch (Exception e) {
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left: {
                        finish();
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    // 选择优惠卷
    AdapterView.OnItemClickListener onChooseCoupon = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                // The result carries the coupon's description, getAtm value and autoid, plus
                // positions echoed back. setResult must come before finish so the caller receives
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("couponName", list.get(position).getDescribe());
                intent.putExtra("couponAtm", list.get(position).getAtm());
                intent.putExtra("couponId", list.get(position).getAutoid());
                intent.putExtra("position", positions);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
            }
        }
    };

    // 优惠卷详情
    AdapterView.OnItemClickListener onCouponDetail = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                // These extra keys must match the ones read in CouponDetail.initData.
                Intent intent = new Intent(MyCoupon.this, CouponDetail.class);
                intent.putExtra("content", list.get(position).getDescribe());
                intent.putExtra("date", list.get(position).getValidDate());
                intent.putExtra("state", list.get(position).getState());
                intent.putExtra("image", list.get(position).getImage());
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    };
}
