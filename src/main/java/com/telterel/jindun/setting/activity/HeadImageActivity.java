/*
 * Presents a grid of avatar images fetched from the server and returns the one the user picks.
 * initData sends the request with what code 0 and this activity's handler. The handler parses the
 * JSON reply, appends the ResultData list to headImgList and binds a new HeadImageAdapter over
 * that list. Tapping a cell puts that entry's URL in the result intent under "headImage" with
 * RESULT_OK and finishes, so the caller has to start this screen with startActivityForResult to
 * receive the choice. Exceptions throughout are swallowed without any report.
 */
package com.telterel.jindun.setting.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.setting.adapter.HeadImageAdapter;
import com.telterel.jindun.setting.bean.HeadImageBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class HeadImageActivity extends MyBaseActivity {
    private final String TAG = "HeadImageActivity";//日志
    @ViewInject(id = R.id.title_title)
    private TextView title;//标题

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;//返回

    @ViewInject(id = R.id.public_gridview)
    private GridView gv_headImage;//显示头像

    private HeadImageAdapter<HeadImageBean> mAdapter;//头像适配器

    /**
     * Serves both as the adapter's data source and as the lookup for clicks, so grid positions map
     * one to one onto indices in this list.
     */
    private List<HeadImageBean> headImgList = new ArrayList<HeadImageBean>();//头像数据源


    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.public_gridview, null);
    }

    @Override
    public void initUI() {

        try {
            title.setText("选择头像");//标题

            back.setOnClickListener(listener);//返回
            gv_headImage.setOnItemClickListener(onItemClickListener);//选中头像

        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {
        try {
            // Passes 0 together with the handler, and 0 is the only case the handler below acts
            // on.
            finalUitl.getResponse(handler, 0, "http://203.0.113.1:8300/api/User/GetUserAVATAR", new String[0]);//头像信息
        } catch (Exception e) {

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0://headImage
                        boolean Result = new JSONObject(msg.obj.toString()).getBoolean("Result");//消息状态
                        String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");//消息

                        if (Result) {
                            // A TypeToken is needed because the generic List<HeadImageBean> type
                            // is erased at runtime. ResultData is read as a string and must hold a
                            // JSON array of avatar objects.
                            List<HeadImageBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<HeadImageBean>>() {
                            }.getType());

                            if (temp.size() > 0) {
                                // Appends rather than replaces, so a repeated reply would place
                                // its entries after the existing ones, and grid positions would
                                // still index this same list.
                                headImgList.addAll(temp);
                                mAdapter = new HeadImageAdapter<HeadImageBean>(HeadImageActivity.this, headImgList);
                                gv_headImage.setAdapter(mAdapter);
                            }

                        } else {
                            // The server's ErrorMessage text is shown only when Result is false.
                            // It is read up front, so a reply without that key throws before
                            // Result is even checked.
                            showShortToast(ErrorMessage);
                        }

                        mAdapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 点击返回
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    case R.id.lin_left://返回
                        HeadImageActivity.this.finish();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 选择头像，返回头像
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
            try {
                // The clicked position indexes headImgList directly, which relies on the adapter
                // showing that list in order.
                String url = headImgList.get(position).getURL();

                Intent intent = new Intent();
                intent.putExtra("headImage", url);
                // setResult has to come before finish for the URL to reach the calling activity's
                // onActivityResult.
                HeadImageActivity.this.setResult(RESULT_OK, intent);
                HeadImageActivity.this.finish();

            } catch (Exception e) {

            }
        }

    };

}
