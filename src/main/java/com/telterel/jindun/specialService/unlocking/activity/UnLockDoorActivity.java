/*
 * Lets the user pick a door before managing access to it. initData takes a serialized list of
 * doors from the launching Intent and keeps only those whose door type is "1". It shows an
 * empty-data message when none remain or when the user is not an owner. Tapping a door opens
 * either the permission screen or the visitor screen, chosen by the static flag
 * UnLockMoreActivity.perOrCross. The door's autoid is passed on as the "doorId" extra.
 */
package com.telterel.jindun.specialService.unlocking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.unlocking.adapter.UnLockDoorAdapter;
import com.telterel.jindun.specialService.unlocking.bean.DoorBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择门禁
 */
public class UnLockDoorActivity extends MyBaseActivity {
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lv_public)
    private ListView lv_door;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_text;
    @ViewInject(id = R.id.ll_bg)
    private LinearLayout ll_bg;
    private UnLockDoorActivity instant;
    /**
     * Holds only the filtered doors and is shared with the adapter, so a clicked position indexes
     * straight into this list.
     */
    private List<DoorBean> list = new ArrayList<>();
    private UnLockDoorAdapter<DoorBean> mAdapter;
    private String TAG = UnLockDoorActivity.class.getSimpleName();

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.public_listview2, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("选择门禁");
            ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
            mAdapter = new UnLockDoorAdapter<>(instant, list);
            lv_door.setAdapter(mAdapter);
            mAdapter.refresh();
            back.setOnClickListener(listener);
            lv_door.setOnItemClickListener(onItemClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // perOrCross is read at click time: false opens UnLockPermissActivity, true opens
            // UnLockCrossActivity; both receive the same "doorId" extra.
            if (!UnLockMoreActivity.perOrCross) {
                Intent per = new Intent(instant, UnLockPermissActivity.class);
                per.putExtra("doorId", list.get(position).getAutoid());
                startActivity(per);
            } else {
                Intent cross = new Intent(instant, UnLockCrossActivity.class);
                cross.putExtra("doorId", list.get(position).getAutoid());
                startActivity(cross);
            }
        }
    };
    @Override
    public void initData() {
        try {
            instant = this;
            // Expects a Bundle under the "door" extra that itself holds a Serializable ArrayList
            // under "door". If either is missing, the exception is caught below, the list stays
            // empty and the empty panel is not made visible.
            Bundle bu = getIntent().getBundleExtra("door");
            List<DoorBean> temp = (ArrayList<DoorBean>) bu.getSerializable("door");
            // Only doors with type "1" are kept. For example, three doors typed "1", "2", "1"
            // leave two rows. A door whose type is null throws and stops the loop, keeping only
            // the doors added before it.
            for (int i=0; i<temp.size(); i++) {
                if (temp.get(i).getDoor_type().equals("1")) {
                    list.add(temp.get(i));
                }
            }
            // The empty panel appears when the user is not an owner or no door survived the
            // filter. The empty-list text takes priority, so a non-owner with no doors sees the
            // no-door message.
            if (!MyApplication.user.getUserType().equals(Commons.OwnerUserID) || list.size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
                if (list.size() == 0) {
                    tv_no_text.setText("没有门哦");
                } else {
                    tv_no_text.setText("您不是业主，无授权功能");
                }
            } else {
                ll_no_data.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
