/*
 * Shows a query screen whose title comes from the pagename extra, or a fixed default when that
 * extra is absent, and offers two hotline rows. Tapping a row builds a confirmation dialog through
 * createMsgDialog from the base activity, stores it in msgDialog and shows it. The dialog's yes
 * button starts an ACTION_CALL intent for that row's number and dismisses the dialog, while no
 * only dismisses it. initUI, initData and the row click handler swallow any exception.
 */
package com.telterel.jindun.specialService.tvPay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 业务查询，提供客服热线拨打
 */
public class TVPayCheckActivity extends MyBaseActivity {
    private String TAG = "TVPayCheckActivity";
    /**header*/
    @ViewInject(id = R.id.lin_left)private LinearLayout back;
    @ViewInject(id = R.id.title_title)private TextView title;

    /**相关控件*/
    @ViewInject(id = R.id.ll_tel1)private LinearLayout ll_tel1;
    @ViewInject(id = R.id.ll_tel2)private LinearLayout ll_tel2;
    /**
     * Holds the dialog opened most recently; the yes and no handlers dismiss it through this
     * field, so it is assigned before show is called.
     */
    public Dialog msgDialog;

    private Dialog progressDialog;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_check,null);
    }

    @Override
    public void initUI() {
        try{
            back.setOnClickListener(listener);
            ll_tel1.setOnClickListener(listener);
            ll_tel2.setOnClickListener(listener);
        }catch (Exception e){}
    }

    @Override
    public void initData() {
        try{
            Intent intent=getIntent();
            // A missing pagename extra falls back to the default title.
            if (intent.getStringExtra("pagename")!=null){
                title.setText(intent.getStringExtra("pagename"));
            }else{
                title.setText("业务查询");
            }

        }catch (Exception e){}
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                switch(v.getId()){
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.ll_tel1:
                        // The message text and the tel: URI in the yes branch carry the same
                        // number, so changing one means changing the other.
                        msgDialog = createMsgDialog(TVPayCheckActivity.this, getResources().getString(R.string.FriendlyReminder), "拨打客服热线：0000-0000000", "1", null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.btn_yes:
                                                // ACTION_CALL places the call at once instead of
                                                // opening the dialer, and Android grants it only
                                                // with the CALL_PHONE permission.
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000-0000000"));
                                                startActivity(intent);
                                                // Dismissed after the call intent is started,
                                                // through the shared field.
                                                msgDialog.dismiss();
                                                break;
                                            case R.id.btn_no:
                                                msgDialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                        msgDialog.show();
                        break;
                    case R.id.ll_tel2:
                        // Same flow as the first row, with the second number in both the message
                        // text and the URI.
                        msgDialog = createMsgDialog(TVPayCheckActivity.this, getResources().getString(R.string.FriendlyReminder), "拨打客服热线：10000000000", "1", null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.btn_yes:
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000000"));
                                                startActivity(intent);
                                                msgDialog.dismiss();
                                                break;
                                            case R.id.btn_no:
                                                msgDialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                        msgDialog.show();
                        break;
                }
            }catch(Exception e){}
        }
    };

}
