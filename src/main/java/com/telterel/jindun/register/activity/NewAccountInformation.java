/*
 * Completes a new account registration: it shows the phone number and verification code handed in
 * by the previous screen, collects a nickname, a password and an optional referral code (typed, or
 * read from a scanned QR code), and posts them to a register endpoint. Server replies come back
 * through one shared handler and are split by message what. Case 4 handles the register reply, 0
 * reads a user ID, 1 fetches the user type and 2 loads house and community details. Results are
 * stored on the static MyApplication.user and through MyApplication setters. The screen then opens
 * either the community chooser or the main tab screen, and finishes.
 */
package com.telterel.jindun.register.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.jindun.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.jindun.qrCode.activity.MipcaActivityCapture;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.net.URLEncoder;

import util.ErrorMessageService;
import util.SQLdb;

public class NewAccountInformation extends MyBaseActivity {
    // 当前类的标记
    private String TAG = "NewAccountInformation";


    /**
     * Each ViewInject field is filled from the layout id by the afinal view injection, not by
     * findViewById in this class.
     */
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;// 后退
    @ViewInject(id = R.id.title_title)
    private TextView title;// 标题
    @ViewInject(id = R.id.et_Account)
    private EditText et_account;// 账号
    @ViewInject(id = R.id.et_VerificationCode)
    private EditText et_verificationCode;// 验证码

    @ViewInject(id = R.id.et_Password)
    private EditText et_Password;// 密码
    @ViewInject(id = R.id.et_NickName)
    private EditText et_NickName;// 昵称
    @ViewInject(id = R.id.et_PasswordAgain)
    private EditText et_PasswordAgain;// 确认密码
    @ViewInject(id = R.id.btn_confirm)
    private Button btn_confirm;// 确定按钮
    @ViewInject(id = R.id.cb_password_see)
    private CheckBox passwordVisiable;
    @ViewInject(id = R.id.iv_scan)
    private ImageView iv_scan;
    @ViewInject(id = R.id.et_code)
    private EditText et_code;// 推荐码
    /**
     * Created in initUI and shown by login; the handler's finishing branches and its catch block
     * dismiss it.
     */
    private Dialog progressdialog;// 登录验证等待时的对话框
    /**
     * Filled from the launching intent's "account" extra and only used to prefill the account
     * field; the value that is sent is re-read from that field.
     */
    private String account;
    /**
     * Filled from the "vernumber" extra; login places it in the register URL as CheckNum without
     * URL-encoding.
     */
    private String verNumber;
    /**
     * Starts false to match the masked password, and flips on every checkbox change rather than
     * copying isChecked.
     */
    private boolean isVisiable = false;
    /**
     * Holds the last non-empty scan result; only the piece after its first "=" reaches the
     * referral code field.
     */
    private String CompanyKeys;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that built the activity, and handleMessage may touch views. Every msg.obj is read as JSON
     * text with Result and usually ErrorMessage fields.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, msg.obj.toString());

                        JSONObject jsonobject = new JSONObject(msg.obj.toString());
                        boolean result = jsonobject.getBoolean("Result");
                        String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result) {
                            // On success, ResultData holds the user ID; it is stored on
                            // MyApplication.user because case 1 and case 2 read it back from
                            // there.
                            String userId = jsonobject.getString("ResultData");// 获取userId
                            MyApplication.user.setUserID(userId);
                            // The argument 1 matches the case that reads the user-type reply.
                            finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/User/GetUserType", new String[]{"UserID=" + userId});
                        } else {
                            ShowMsgDialog(getResources().getString(R.string.hints), ErrorMessage, null);
                        }
                        break;
                    case 1:
                        boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String ErrorMessage1 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result1) {
                            String userTypeID = new JSONObject(msg.obj.toString()).getString("ResultData");
                            // Only the exact text "1045" leads on to loading house details in case
                            // 2. Any other type opens ChangeCommunityActivity, with this class's
                            // TAG as an extra, and closes this screen.
                            if (userTypeID.toString().equals("1045")) {
                                finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/User/GetPublicUserExpInfo", new String[]{"UserID=" + MyApplication.user.getUserID()});
                            } else {
                                startActivity(new Intent(NewAccountInformation.this, ChangeCommunityActivity.class).putExtra("TAG", TAG));
                                progressdialog.dismiss();
                                finish();
                            }

                        } else {

                            showShortToast(ErrorMessage1);
                        }
                        break;
                    case 2:
                        Log.i(TAG, msg.obj.toString());
                        boolean result2 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String ErrorMessage2 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result2) {
                            // ResultData is itself a JSON object string, so Gson parses it a
                            // second time into ChangeCommunityBean.
                            ChangeCommunityBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<ChangeCommunityBean>() {
                            }.getType());
                            // Each bean field is copied twice: first onto the in-memory
                            // MyApplication.user, then through the MyApplication setters that take
                            // this activity as context. A new field has to be added in both
                            // places.
                            MyApplication.user.setCommunityName(temp.getCommunityName());
                            MyApplication.user.setBuildingName(temp.getBuilddingName());
                            MyApplication.user.setHouseName(temp.getHouseName());
                            MyApplication.user.setHouseID(temp.getHouseID());
                            MyApplication.user.setUserType(temp.getUserTypeID());
                            MyApplication.user.setCommunityID(temp.getCommunityID());
                            MyApplication.user.setOwnerId(temp.getOwnerID());
                            MyApplication.user.setName(temp.getUserTypeName());
                            MyApplication.user.setCity(temp.getCity());
                            MyApplication.user.setCityName(temp.getCityName());
                            MyApplication.user.setProvince(temp.getProvince());
                            MyApplication.user.setProvinceName(temp.getProvinceName());
                            MyApplication.user.setAreaID(temp.getAreaID());
                            MyApplication.user.setAreaName(temp.getAreaName());
                            ((MyApplication) getApplication()).setUserID(NewAccountInformation.this, MyApplication.user.getUserID());
                            ((MyApplication) getApplication()).setUserType(NewAccountInformation.this, temp.getUserTypeID());
                            ((MyApplication) getApplication()).setOwnerID(NewAccountInformation.this, temp.getOwnerID());
                            ((MyApplication) getApplication()).setHouseId(NewAccountInformation.this, temp.getHouseID());
                            ((MyApplication) getApplication()).setHouseName(NewAccountInformation.this, temp.getHouseName());
                            ((MyApplication) getApplication()).setBuildingName(NewAccountInformation.this, temp.getBuilddingName());
                            ((MyApplication) getApplication()).setCommunityName(NewAccountInformation.this, temp.getCommunityName());
                            ((MyApplication) getApplication()).setCommunityID(NewAccountInformation.this, temp.getCommunityID());
                            ((MyApplication) getApplication()).setCityID(NewAccountInformation.this, temp.getCity());
                            ((MyApplication) getApplication()).setCityName(NewAccountInformation.this, temp.getCityName());
                            ((MyApplication) getApplication()).setProvinceID(NewAccountInformation.this, temp.getProvince());
                            ((MyApplication) getApplication()).setProvinceName(NewAccountInformation.this, temp.getProvinceName());

                            ((MyApplication) getApplication()).setLoginTel(NewAccountInformation.this, MyApplication.user.getLoginTel());
                            ((MyApplication) getApplication()).setPAW(NewAccountInformation.this, MyApplication.user.getPaw());
                            ((MyApplication) getApplication()).setNickname(NewAccountInformation.this, temp.getUserTypeName());
                            ((MyApplication) getApplication()).setAreaID(NewAccountInformation.this, temp.getAreaID());
                            ((MyApplication) getApplication()).setAreaName(NewAccountInformation.this, temp.getAreaName());


                            //提示公告
                            if (!SQLdb.InsertOrUpdate(NewAccountInformation.this, temp.getHouseID())) {
                                // When InsertOrUpdate returns false for this house ID,
                                // InsetrNoticHouse is called with the same ID, as the notice
                                // comment above marks.
                                SQLdb.InsetrNoticHouse(NewAccountInformation.this, temp.getHouseID());
                            }

                            // Finishing after startActivity removes this screen from the back
                            // stack, so Back from the main tabs does not return to registration.
                            startActivity(new Intent(NewAccountInformation.this, TabHostMainActivity.class).putExtra("TAG", TAG));
                            progressdialog.dismiss();
                            finish();
                        } else {
                            Log.i(TAG, ErrorMessage2);
                            progressdialog.dismiss();
                            showShortToast(ErrorMessage2);
                        }
                        break;

                    case 3:
                        // Only a true Result acts here: it opens the main tab screen and finishes.
                        boolean result4 = new JSONObject(msg.obj.toString()).getBoolean("Result");

                        if (result4) {
                            startActivity(new Intent(NewAccountInformation.this, TabHostMainActivity.class).putExtra("TAG", TAG));
                            progressdialog.dismiss();
                            finish();
                        }
                        break;
                    case 4:

                        Log.i(TAG, msg.obj.toString());
                        boolean result5 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String ErrorMessage4 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result5) {
                            // After a successful register, the app logs in at once with the phone
                            // number and password from the fields; the password is URL-encoded for
                            // the query string.
                            finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/User/UserLogin", new String[]{"mobileNumber=" + et_account.getText().toString(), "userPass=" + URLEncoder.encode(et_Password.getText().toString(), "UTF-8")});

                        } else {
                            progressdialog.dismiss();
                            showLongToast(ErrorMessage4);

                        }
                        break;
                }


            } catch (Exception e) {
                // Any failure while handling a reply ends here: a missing Result or ErrorMessage
                // key, a null msg.obj, malformed JSON or the encoding call. The dialog is closed,
                // a network-error toast is shown and ErrorMessageService is started.
                Log.e(TAG, "handleMessage", e);
                progressdialog.dismiss();
                showShortToast("网络异常，请稍后重试");
                Intent intent = new Intent(NewAccountInformation.this, ErrorMessageService.class);
                startService(intent);

            }
        }
    };

    @Override
    public View setContentView() {
        // Inflated without a parent; every id named in the ViewInject fields must exist in this
        // layout.
        return View.inflate(this, R.layout.activity_newregister_complete, null);
    }

    @Override
    public void initUI() {
        try {
            // The dialog is built before the click listeners are attached, so it exists by the
            // time login shows it.
            progressdialog = createLoadingDialog(this, "登录中");
            title.setText("注册");
            back.setOnClickListener(listener);
            btn_confirm.setOnClickListener(listener);
            iv_scan.setOnClickListener(listener);
            passwordVisiable.setOnCheckedChangeListener(onCheckedListener);
        } catch (Exception e) {
            Intent intent = new Intent(NewAccountInformation.this, ErrorMessageService.class);
            startService(intent);

        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the launching screen left out these extras, both values are null.
        account = intent.getStringExtra("account");
        verNumber = intent.getStringExtra("vernumber");
        et_account.setText(account);
        et_verificationCode.setText(verNumber);
    }

    // 所有view控件的点击事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // One listener serves three views, told apart by id. Any exception from login or
                // from starting the scanner starts ErrorMessageService instead of crashing.
                switch (view.getId()) {
                    case R.id.lin_left: // 左上角的后退
                        finish();
                        break;
                    case R.id.btn_confirm: // 登陆
                        login();
                        break;
                    case R.id.iv_scan:
                        Intent intent = new Intent();
                        intent.setClass(NewAccountInformation.this, MipcaActivityCapture.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // onActivityResult checks request code 1 to pick up the scanned referral
                        // code; CLEAR_TOP clears the activities above an existing scanner
                        // instance.
                        startActivityForResult(intent, 1);
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(NewAccountInformation.this, ErrorMessageService.class);
                startService(intent);

            }
        }
    };
    /**
     * 密码显示设置
     */
    CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // 每次切换都翻转显示状态
            isVisiable = !isVisiable;
            // Worked example: the box starts unchecked and isVisiable is false. The first change
            // sets it true and shows the password as plain text; the next change masks it again.
            if (isVisiable) {
                et_Password.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                et_Password.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }

        }
    };


    /**
     * 登陆
     */
    private void login() {
        try {
            // Only the nickname and password are checked for empty text; an empty value shows a
            // toast and returns before the dialog opens.
            if (et_NickName.getText().toString().equals("")) {
                showLongToast(getResources().getString(R.string.enternickname));
                return;
            }
            if (et_Password.getText().toString().equals("")) {
                showLongToast(getResources().getString(R.string.enterpassword));
                return;
            }
            progressdialog.show();

            // All spaces are stripped from each typed field before URL-encoding, so "ab c" is sent
            // as "abc". The data travels in the query string, the parameter array passed is null,
            // and the argument 4 matches the case that reads the register reply.
            String url = "http://203.0.113.10:8300/api/User/NewPublicUserRegister_new_ByLinkNum?phonenum=" + URLEncoder.encode(et_account.getText().toString().replaceAll(" ", ""), "UTF-8") + "&CheckNum=" + verNumber + "&UserName=" + URLEncoder.encode(et_NickName.getText().toString().replaceAll(" ", ""), "UTF-8") + "&Passs=" + URLEncoder.encode(et_Password.getText().toString().replaceAll(" ", ""), "UTF-8") + "&TJM=" + URLEncoder.encode(et_code.getText().toString().replaceAll(" ", ""), "UTF-8");
            finalUitl.postResponse(handler, 4, url, null);
            // Stored here because case 2 later copies the login phone number and password from
            // MyApplication.user into the MyApplication setters.
            MyApplication.user.setLoginTel(et_account.getText().toString());
            MyApplication.user.setPaw(et_Password.getText().toString());
        } catch (Exception e) {
            Intent intent = new Intent(NewAccountInformation.this, ErrorMessageService.class);
            startService(intent);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫描结果（在界面上显示）
        if (requestCode == 1) {
            if (null != data) {
                // An empty scan result is ignored without any message.
                if (!data.getExtras().getString("result").equals("")) {
                    CompanyKeys = data.getExtras().getString("result");
                    if (CompanyKeys.contains("=")) {
                        // split("=") keeps the piece between the first and second "=". For
                        // "code=AB12" the field gets "AB12"; for "a=b=c" it gets "b".
                        String[] companyid = CompanyKeys.split("=");
                        et_code.setText(companyid[1]);
                    } else {
                        // A result without "=" leaves the referral field unchanged and shows an
                        // invalid-QR-code toast.
                        showShortToast("该二维码错误");
                    }

                }

            }
        }
    }
}
