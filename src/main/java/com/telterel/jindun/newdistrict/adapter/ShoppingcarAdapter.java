/*
 * Drives the shopping cart's expandable list, where each group is a shop (ShoppingCarMainBean) and
 * its children are that shop's items, all read from mainList by position on each call. Rows reuse
 * recycled views through two holder classes and rebind labels, check state and click handlers
 * every time. Check, quantity and total changes are handed to the hosting screen by casting
 * context to DistrictShoppingCart, so the adapter must be built with that activity. The static
 * checklist1 collects the IDs of items ticked through child check boxes.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.jindun.newdistrict.activity.DistrictShopDetail;
import com.telterel.jindun.newdistrict.activity.DistrictShoppingCart;
import com.telterel.jindun.newdistrict.bean.OrderBean;
import com.telterel.jindun.newdistrict.bean.ShoppingCarMainBean;
import com.telterel.jindun.otoservices.houseservice.activity.HouseServiceDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingcarAdapter extends BaseExpandableListAdapter {

	private Context context;

	private List<ShoppingCarMainBean> mainList;
	
	private View.OnClickListener Listener;
	
	/**
	 * Scratch quantity shared by the minus and plus handlers of every row; each click reloads it
	 * from the item's stored quantity before changing it.
	 */
	private int i;

	/**
	 * Static, so one list is shared by every adapter instance and outlives each of them; a tick
	 * appends the item ID and an untick removes one occurrence.
	 */
	public static List<String> checklist1 = new ArrayList<String>();

	public ShoppingcarAdapter(Context context, List<ShoppingCarMainBean> mainList,View.OnClickListener listener) {
		this.context = context;
		this.mainList = mainList;
		this.Listener = listener;
		
	}

	/**
	 * Caches the group row's shop name, shop link area and check box, so recycled views skip the
	 * findViewById lookups.
	 */
	public static class ViewHolder {
		private TextView tv1;
		private LinearLayout tv_to_shop;
		private CheckBox cb1;
	}
	
	@Override
	public int getGroupCount() {
		return mainList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mainList.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mainList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return mainList.get(groupPosition).getItems().get(childPosition);
	}

	/**
	 * Both ID methods return 0 for every row, and hasStableIds reports false, so the list does not
	 * treat these IDs as stable.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
	{
		try {
			ViewHolder	holder;
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car_main, null);
				holder = new ViewHolder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv_shop_name);
				holder.cb1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holder.tv_to_shop = (LinearLayout) convertView.findViewById(R.id.tv_to_shop);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv1.setText(mainList.get(groupPosition).getCompanyName());
			// A shop counts as chosen only when its flag is exactly "1"; both branches set the
			// box, so a recycled view never keeps the previous shop's state.
			if(mainList.get(groupPosition).getIsChoose().equals("1"))
			{
				holder.cb1.setChecked(true);
			}
			else
			{
				holder.cb1.setChecked(false);
			}
			// Listeners are replaced on each bind so that the captured groupPosition belongs to
			// the shop now shown in this recycled view.
			holder.cb1.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) {
					// By the time onClick runs, the box has already toggled, so isChecked gives
					// the new state, passed on as "1" or "0".
					if(((CheckBox)v).isChecked())
					{
						((DistrictShoppingCart)context).checkGroup(groupPosition, "1");
					}
					else
					{
						((DistrictShoppingCart)context).checkGroup(groupPosition, "0");
					}
				}
			});
			holder.tv_to_shop.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,DistrictShopDetail.class);
					intent.putExtra("company",mainList.get(groupPosition).getCompanyID());
					context.startActivity(intent);
				}
			});
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
			View convertView, ViewGroup parent) {

		try 
		{
			final ViewHolderChile viewholder;
			if (convertView == null) 
			{
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.item_shopping_car_child, null);
				viewholder = new ViewHolderChile();
				viewholder.cCb1 = (CheckBox) convertView.findViewById(R.id.checkBox2);
				viewholder.cImage = (ImageView) convertView.findViewById(R.id.iv_vegetaleitem);
				viewholder.cTv1 = (TextView) convertView.findViewById(R.id.tv_vegetaleitem_name);
				viewholder.cTV2 = (TextView) convertView.findViewById(R.id.tv_vegetaleitem_pr);
				viewholder.cTV3 = (TextView) convertView.findViewById(R.id.tv_not_exist);
				viewholder.cLl1 = (LinearLayout) convertView.findViewById(R.id.minus);
				viewholder.bgLl = (LinearLayout) convertView.findViewById(R.id.ll_childlayout);
				viewholder.cLl2 = (LinearLayout) convertView.findViewById(R.id.add);
				viewholder.out_of_date = (LinearLayout) convertView.findViewById(R.id.ll_out_of_date);
				viewholder.cEt = (EditText) convertView.findViewById(R.id.dis_nums);
				viewholder.btn1 = (Button) convertView.findViewById(R.id.btn_cancel);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolderChile) convertView.getTag();
			}
			// An item code of "0" marks the item as unavailable: the overlay shows and its check
			// box is disabled; any other code hides the overlay with INVISIBLE, so it still takes
			// layout space.
			final String outofdate = mainList.get(groupPosition).getItems().get(childPosition).getItemCode();
			if(outofdate.equals("0"))
			{
				viewholder.out_of_date.setVisibility(View.VISIBLE);
				viewholder.cCb1.setEnabled(false);
			}
			else
			{
				viewholder.out_of_date.setVisibility(View.INVISIBLE);
				viewholder.cCb1.setEnabled(true);
			}
			MyApplication.Imageload(mainList.get(groupPosition).getItems().get(childPosition).getsMallImage(),viewholder.cImage);
			viewholder.cTv1.setText(mainList.get(groupPosition).getItems().get(childPosition).getItemName());
			viewholder.cTV2.setText(mainList.get(groupPosition).getItems().get(childPosition).getPrice());
			viewholder.cEt.setText(mainList.get(groupPosition).getItems().get(childPosition).getQuity());
			if (mainList.get(groupPosition).getItems().get(childPosition).getIsChoose()
					.equals("1")) {
				viewholder.cCb1.setChecked(true);
			}
			else
			{
				viewholder.cCb1.setChecked(false);
			}

			viewholder.cImage.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) {
					Log.i("进店", "进店");
					Intent intent = null;
					// Items whose type equals Commons.GOODSTYPE open the goods detail screen and
					// every other type opens the house-service detail screen; both receive the
					// item ID under "FORUMID".
					if(mainList.get(groupPosition).getItems().get(childPosition).getItemType().equals(Commons.GOODSTYPE))
					{
						intent = new Intent(context, DistrictGoodsDetilActivity.class);
					}
					else 
					{
						intent = new Intent(context, HouseServiceDetailActivity.class);
					}
					intent.putExtra("FORUMID", mainList.get(groupPosition).getItems().get(childPosition).getItemID());
					context.startActivity(intent);
				}
			});
			viewholder.cCb1.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
					// Repeats the availability test as a guard, using the item code captured when
					// this row was bound.
					if(!outofdate.equals("0"))
					{
						if(((CheckBox) v).isChecked()) 
						{
							((DistrictShoppingCart) context)
							.checkChild(groupPosition, childPosition, "1");
							// Order here: record the child's state in the activity, update
							// checklist1, recompute the total, then let the activity refresh the
							// shop's group check from its children.
							String itemid = mainList.get(groupPosition).getItems().get(childPosition)
									.getItemID();
							checklist1.add(itemid);
							((DistrictShoppingCart) context).setSum();
							((DistrictShoppingCart)context).childCheckgroup();
						} else {
							((DistrictShoppingCart) context)
									.checkChild(groupPosition, childPosition, "0");
							String itemid = mainList.get(groupPosition).getItems().get(childPosition)
									.getItemID();
							// itemid is a String, so this is remove(Object), which drops the first
							// equal ID rather than removing by index.
							checklist1.remove(itemid);
							((DistrictShoppingCart) context).setSum();
							((DistrictShoppingCart)context).childCheckgroup();
						}
					}
				}
			});

			viewholder.cLl1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The current quantity is parsed from the item's stored text rather than from
					// the edit box.
					i = Integer.parseInt(mainList.get(groupPosition).getItems().get(childPosition).getQuity());
					// The minus button does nothing at 1, so it never takes the quantity below 1;
					// for example, a stored 3 becomes 2 and the total is recomputed only when
					// getIsCheck returns true.
					if (i > 1) {
						i--;
						viewholder.cEt.setText(i + "");
						((DistrictShoppingCart) context)
								.setNumber(groupPosition, childPosition, i);
						if (((DistrictShoppingCart) context).getIsCheck()) {
							((DistrictShoppingCart) context).setSum();
						}
					}
				}
			});
			viewholder.cLl2.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
					i = Integer.parseInt(mainList.get(groupPosition).getItems().get(childPosition).getQuity());
					i++;
					// Plus wraps at 100: a stored 99 becomes 100 and is reset to 1, while a stored
					// 5 simply becomes 6, so these buttons keep a quantity from 1 to 99 within
					// that range.
					if (i == 100) {
						i = 1;
						viewholder.cEt.setText("1");
					}
					else
					{
						viewholder.cEt.setText(i + "");
					}
					((DistrictShoppingCart) context).setNumber(
							groupPosition, childPosition, i);
					if (((DistrictShoppingCart) context).getIsCheck()) {
						((DistrictShoppingCart) context).setSum();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the child row's check box, image, name, price, quantity box, minus and plus areas,
	 * and the unavailable overlay.
	 */
	public static class ViewHolderChile {

		private TextView cTv1, cTV2, cTV3;
		private EditText cEt;
		private ImageView cImage;
		private CheckBox cCb1;
		private LinearLayout cLl1, cLl2, bgLl,out_of_date;
		private Button btn1;
	}

	/**
	 * Returns true for every child, so item rows can be selected by the list.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
