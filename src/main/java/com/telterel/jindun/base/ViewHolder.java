package com.telterel.jindun.base;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telterel.jindun.base.view.MyTextView;

/**
 * Row views of a MyBaseAdapter item; each adapter fills only the fields its layout has.
 */
public class ViewHolder {
	public TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12;
	public TextView data, connt, num;
	public MyTextView tv_no;
	public ImageView iv1, iv2, iv3, iv4;
	public LinearLayout ll1, ll2, news1, news2, news3;
	public RelativeLayout rl1, news;
	public ListView lv1;
	public RatingBar rtb;
	public Button btn1;
	public CheckBox cb1;
}
