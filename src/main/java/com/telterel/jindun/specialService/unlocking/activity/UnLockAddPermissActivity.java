/*
 * Lets the user grant door-opening rights for one door to another phone number. initData reads the
 * door id from the launching Intent. The confirm button checks the typed number and then sends a
 * request through finalUitl.getResponse. The reply comes back to the Handler, which parses the
 * JSON body. On success it returns RESULT_OK and closes, and otherwise it shows the server's
 * ErrorMessage as a toast.
 */
package com.telterel.jindun.specialService.unlocking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 添加授权
 */
public class UnLockAddPermissActivity extends MyBaseActivity {

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.commit)
    private Button btn_confirm;
    @ViewInject(id = R.id.monitor)
    private EditText et_tel;
    /**
     * Assigned in initData; used as the Context for dialogs and for starting ErrorMessageService
     * from the catch blocks.
     */
    private UnLockAddPermissActivity instant;
    public Dialog progressDialog;
    private String TAG = UnLockAddPermissActivity.class.getSimpleName();
    private Dialog msgDialog;
    /**
     * Read from the "doorId" Intent extra; if the extra is absent this is null, and string
     * concatenation sends the text DoorId=null.
     */
    private String doorId;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_add_people, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("添加授权");
            btn_confirm.setText("确认授权");
            et_tel.setHint("请输入授权手机号码");
            back.setOnClickListener(listener);
            btn_confirm.setOnClickListener(listener);
        } catch (Exception e) {
            Intent intent = new Intent(instant, ErrorMessageService.class);
            instant.startService(intent);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.commit:
                        // Checks run in order: empty, then format via Commons.isPhoneNumberValid,
                        // then the number must differ from the logged-in user's own. For example,
                        // typing the login number passes the first two checks and stops at the
                        // third toast.
                        if (et_tel.getText().toString().equals("")) {
                            showShortToast("监控人号码不能为空");
                        } else if (!Commons.isPhoneNumberValid(et_tel.getText().toString())){
                            showLongToast("请输入正确的手机号码");
                        } else if (et_tel.getText().toString().equals(MyApplication.user.getLoginTel())) {
                            showLongToast("请输入除本登录号码外的手机号码");
                        } else {
                            // Parameters go as "key=value" strings built from the current user,
                            // the typed mobile and doorId; the reply is delivered to handler.
                            finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Door/EmpowerOpenDoor",
                                    new String[]{"HouseId="+ MyApplication.user.getHouseID(), "UserId="+ MyApplication.user.getUserID(),
                                            "Mobile="+et_tel.getText().toString(), "DoorId="+doorId});
                        }
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(instant, ErrorMessageService.class);
                instant.startService(intent);
            }
        }
    };

    @Override
    public void initData() {
        try {
            progressDialog = createLoadingDialog(this, "loading");
            instant = this;
            doorId = getIntent().getStringExtra("doorId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 of 1 is treated as a failed request: the loading dialog is dismissed if
                // showing and a hint dialog tells the user to check the network.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(instant, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0",
                            null, null);
                    msgDialog.show();
                }
                // The reply must be a JSON object with a boolean Result and a string ErrorMessage;
                // a missing key or non-JSON body throws JSONException, which the catch below
                // swallows, so nothing is shown.
                boolean Result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                // what 0 is the grant reply; any other value is ignored.
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "授权" + msg.obj.toString());
                        if (Result) {
                            showLongToast("添加成功");
                            // RESULT_OK is set before finish() so an activity that started this
                            // one for a result can tell the grant succeeded.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showLongToast(ErrorMessage);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
