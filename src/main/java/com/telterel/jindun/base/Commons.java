/*
 * Gathers app-wide constants and stateless helpers. A static block fills two maps that link each
 * menu code to a page class and to an icon. getClass and getImage read those maps, returning null
 * or the generic service_more icon for codes that are not registered. The remaining methods are
 * independent helpers for window dimming, dp conversion, rounded backgrounds, price text, image
 * options, dates, view sizes and animations. They share no state beyond the two maps.
 */
package com.telterel.jindun.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activityfeedback.Activityfeedback;
import com.telterel.jindun.activityforum.activityvote.ActivityVote;
import com.telterel.jindun.activityforum.information.ActivityInformation;
import com.telterel.jindun.activityforum.travel.activity.TravelForumActivity;
import com.telterel.jindun.communityservices.bill.activity.BillActivity;
import com.telterel.jindun.communityservices.inspection.activity.InspectionActivity;
import com.telterel.jindun.communityservices.recycle.activity.RecycleActivity;
import com.telterel.jindun.communityservices.telephone.activity.TelephoneBookActivity;
import com.telterel.jindun.convenienceservices.activity.ConvenienceServicesActivity;
import com.telterel.jindun.exampleRepair.activity.ActivityRepair;
import com.telterel.jindun.monitor.activity.HouseMonitorMainActivity;
import com.telterel.jindun.monitor.activity.PublicAreaMonitorActivity;
import com.telterel.jindun.otoservices.houserepair.activity.HouseRepairMainActivity;
import com.telterel.jindun.otoservices.houseservice.activity.HouseServiceShop;
import com.telterel.jindun.specialService.chinanet.activity.BroadbandMainActivity;
import com.telterel.jindun.specialService.chinanet.activity.ChinaNetActivity;
import com.telterel.jindun.specialService.prepaidRecharge.PrepaidRechargeActivity;
import com.telterel.jindun.specialService.trainTicket.activity.TrainTicketSearchList;
import com.telterel.jindun.specialService.tvPay.activity.TvPayMainActivity;
import com.telterel.jindun.specialService.unlocking.activity.UnLockMainActivity;
import com.telterel.jindun.youngandoldservice.activity.LinkmanList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公共常量与工具方法
 */
public class Commons {
	/** 用户类型: 公众用户、游客、业主 */
	public static final String PublicUserID = "1045";
	public static final String VisitorID = "1046";
	public static final String OwnerUserID = "1043";
	/** 特殊小区 */
	public static final String LIUHUANGID = "1";
	/** 订单项类型: 商品、家政服务、维修 */
	public static final String GOODSTYPE = "1";
	public static final String HOUSESERVICETYPE = "2";
	public static final String HOUSEREPAIRTYPE = "3";
	/** 商家类型(CompanyType) */
	public static final String COMPANY_BUSINESS = "1";
	public static final String COMPANY_SERVICE = "2";
	public static final String COMPANY_REPAIR = "3";
	/** 商圈支付订单号前缀 */
	public static final String DISTRICT_TYPE = "SQ";
	/** 菜单编码 */
	public static final String MESSAGE = "M_MESSAGE";
	public static final String VOTE = "M_VOTE";
	public static final String TRAVL = "M_TRAVEL";
	public static final String CHILDANELDER = "M_CHILDANDELDER";
	public static final String ERSHOUJIAOYI = "M_ERSHOUJIAOYI";
	public static final String YIZIJIN = "M_YIZIJIN";
	public static final String FEEDBACK = "M_FEEDBACK";
	public static final String REPAIR = "M_REPAIR";
	public static final String HOUSEREPAIR = "M_HOUSEREPAIR";
	public static final String HOUSESERVICE = "M_HOUSESERVICE";
	public static final String CONVENIENCE = "M_CONVENIENCE";
	public static final String PUBLICMONITOR = "M_PUBLICMONITOR";
	public static final String HOUSEMONITOR = "M_HOUSEMONITOR";
	public static final String UNLOCK = "M_UNLOCK";
	public static final String BILL = "M_BILL";
	public static final String INSPECTION = "M_INSPECTION";
	public static final String TELEPHONE = "M_TELEPHONE";
	public static final String RECYCLE = "M_RECYCLE";
	public static final String CHINANET = "M_CHINANET";
	public static final String BROADBAND = "M_BROADBAND";
	public static final String TVPAY = "M_TVPAY";
	public static final String RECHARGE = "M_RECHARGE";
	public static final String TRAIN = "M_TRAIN";
	/** 论坛版块ID */
	public static final String NEWSHEADLINES = "1696";
	public static final String WARMMOMENT = "1697";
	public static final String CHOICENESS = "1698";
	public static final String NEAR = "1699";

	/** 菜单编码对应的页面 */
	private static final Map<String, Class<?>> CLASSES = new HashMap<String, Class<?>>();
	/** 菜单编码对应的图标 */
	private static final Map<String, Integer> IMAGES = new HashMap<String, Integer>();

	static {
		// Runs once when the class loads, so the maps are full before any getClass or getImage
		// call can read them.
		menu(MESSAGE, ActivityInformation.class, R.drawable.service_message2);
		menu(VOTE, ActivityVote.class, R.drawable.service_vote);
		menu(TRAVL, TravelForumActivity.class, R.drawable.service_travel);
		menu(CHILDANELDER, LinkmanList.class, R.drawable.service_child);
		// These two codes get an icon but a null page, so getClass returns null for them just as
		// it does for an unknown code.
		menu(ERSHOUJIAOYI, null, R.drawable.service_ershou);
		menu(YIZIJIN, null, R.drawable.service_yizijin);
		menu(FEEDBACK, Activityfeedback.class, R.drawable.service_message3);
		menu(REPAIR, ActivityRepair.class, R.drawable.service_house_repair);
		menu(HOUSEREPAIR, HouseRepairMainActivity.class, R.drawable.service_tool);
		menu(HOUSESERVICE, HouseServiceShop.class, R.drawable.service_house);
		menu(CONVENIENCE, ConvenienceServicesActivity.class, R.drawable.service_shop);
		menu(PUBLICMONITOR, PublicAreaMonitorActivity.class, R.drawable.service_video);
		menu(HOUSEMONITOR, HouseMonitorMainActivity.class, R.drawable.service_homemoniter);
		menu(UNLOCK, UnLockMainActivity.class, R.drawable.menu_key);
		menu(BILL, BillActivity.class, R.drawable.service_money);
		menu(INSPECTION, InspectionActivity.class, R.drawable.service_inspection);
		menu(TELEPHONE, TelephoneBookActivity.class, R.drawable.service_telephone);
		menu(RECYCLE, RecycleActivity.class, R.drawable.service_recycle);
		menu(CHINANET, ChinaNetActivity.class, R.drawable.service_china_net);
		menu(BROADBAND, BroadbandMainActivity.class, R.drawable.service_service);
		menu(TVPAY, TvPayMainActivity.class, R.drawable.service_tvcharge);
		menu(RECHARGE, PrepaidRechargeActivity.class, R.drawable.service_prepaidrecharge);
		menu(TRAIN, TrainTicketSearchList.class, R.drawable.service_traintricks);
	}

	/**
	 * Writes both maps in one step, so every registered code has an icon even when its page is
	 * null; registering a code a second time replaces both entries.
	 */
	private static void menu(String code, Class<?> page, int image) {
		CLASSES.put(code, page);
		IMAGES.put(code, image);
	}

	public static Class<?> getClass(String code) {
		// Null both for unknown codes and for codes registered without a page, so a caller that
		// starts the page has to handle null.
		return CLASSES.get(code);
	}

	public static int getImage(String code) {
		Integer image = IMAGES.get(code);
		// Unregistered codes, null included since HashMap accepts a null key, fall back to the
		// generic icon.
		return image == null ? R.drawable.service_more : image;
	}

	/** 首页菜单编码对应的图标 */
	public static int getHomeImage(String code) {
		// Gives the same icon as getImage for every code.
		return getImage(code);
	}

	/** 设置窗口背景透明度 */
	public static void backgroundAlpha(float bgAlpha, Context context) {
		// The cast needs an Activity context; any other Context throws ClassCastException. An
		// alpha below 1 dims the whole window, e.g. 0.5f behind a popup.
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = bgAlpha;
		window.setAttributes(lp);
	}

	/** 弹出框关闭时恢复背景 */
	public static PopupWindow.OnDismissListener getDisminssListener(final Context context) {
		return new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Brings back full opacity, so a window dimmed by backgroundAlpha clears when the
				// popup closes.
				backgroundAlpha(1f, context);
			}
		};
	}

	public static int dp2px(int dp, Context context) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		// plus 0.5 is 5.0, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 圆角背景 */
	public static void setShape(Context context, View view, int fillColor, int strokeColor, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		// The radius is given in dp and converted, so corners look the same size on every screen
		// density.
		drawable.setCornerRadius(dp2px(radius, context));
		// A stroke colour of 0 means no border; when a border is drawn it is 1 pixel wide.
		if (strokeColor != 0) {
			drawable.setStroke(1, strokeColor);
		}
		view.setBackgroundDrawable(drawable);
	}

	public static String getPriceSum(double price) {
		// Locale.US keeps the point as the decimal separator whatever the device locale, which
		// getPrice needs to find it; 12.5 becomes 12.50.
		return new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(price);
	}

	/** 价格: 小数部分缩小显示 */
	public static Spannable getPrice(Context context, String price) {
		// parseDouble throws NumberFormatException for text that is not a number and
		// NullPointerException for null.
		String text = "¥" + getPriceSum(Double.parseDouble(price));
		SpannableString span = new SpannableString(text);
		// Shrinks everything from the point onward: "3" becomes ¥3.00, and ".00" is drawn at 70%
		// size.
		span.setSpan(new RelativeSizeSpan(0.7f), text.indexOf('.'), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** 图片加载参数, 资源为0或负数时不设置 */
	public static DisplayImageOptions getOptions(int loadingRes, int emptyRes, int failRes) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		// Zero or negative means no image is set for that state.
		if (loadingRes > 0) {
			builder.showImageOnLoading(loadingRes);
		}
		if (emptyRes > 0) {
			builder.showImageForEmptyUri(emptyRes);
		}
		if (failRes > 0) {
			builder.showImageOnFail(failRes);
		}
		return builder.build();
	}

	/** 去掉空格、回车、换行、制表符 */
	public static String replaceBlank(String str) {
		// Removes every run of whitespace: " a\tb\n" becomes "ab", and null becomes the empty
		// string.
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}

	public static void hideInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view only supplies the window token that identifies which window's keyboard to hide.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 日期(yyyy-MM-dd)对应的星期 */
	public static String getWeek(String date) {
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		try {
			// Parsing needs only a leading yyyy-MM-dd, ignores any text after it and is lenient
			// about out-of-range days; a null date throws from trim.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()));
		} catch (ParseException e) {
			// Text that can't be parsed gives an empty string rather than an exception.
			return "";
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
		// array, which starts at Sunday.
		return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 设置控件宽高并返回其布局参数 */
	public static ViewGroup.LayoutParams getParams(int width, int height, View view) {
		// Reuses the view's own params, so subclass fields such as margins survive; a plain
		// ViewGroup.LayoutParams is created only when the view has none.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		// Setting the params again is what makes the view take the new size at the next layout
		// pass.
		view.setLayoutParams(params);
		return params;
	}

	public static LinearLayout.LayoutParams getLinParams(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	/** 相对自身的平移动画 */
	public static TranslateAnimation mtraAnimationToLeft(float fromX, float toX, float fromY, float toY) {
		// Values are fractions of the view's own size: fromX -1 to toX 0 slides the view in by one
		// full width from the left.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(300);
		return animation;
	}

	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Needs exactly 11 digits beginning 13 to 19, checked against the whole string; in the 15
		// range the class excludes 4, so numbers starting 154 fail. A null number throws.
		return Pattern.matches("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", phoneNumber);
	}

	/** 透明状态栏, 用 v_title 占位状态栏高度 */
	public static void setTranslucentStatus(Activity activity, View root) {
		View titleview = root.findViewById(R.id.v_title);
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on; on older versions the spacer is
		// hidden and the window keeps its normal status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = activity.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
			if (titleview != null) {
				titleview.setVisibility(View.VISIBLE);
				// The spacer gets LinearLayout params, so v_title is expected inside a
				// LinearLayout; it takes the status bar's height so the content below starts under
				// the bar.
				titleview.setLayoutParams(getLinParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusHeight(activity)));
			}
		} else if (titleview != null) {
			titleview.setVisibility(View.GONE);
		}
	}

	public static int getStatusHeight(Context context) {
		// Looks up the platform dimension by name and returns 0 when the resource can't be found.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 渐隐并隐藏控件 */
	public static void setHideAnimation(View view, int duration) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		// The duration is in milliseconds.
		animation.setDuration(duration);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}

	public static Message getMessage(Handler handler, int what, int arg1, int arg2, Bundle data, Object obj) {
		// obtainMessage takes a pooled Message already aimed at handler; the Bundle is attached
		// only when it is non-null, so a null data leaves the message's data untouched.
		Message msg = handler.obtainMessage(what, arg1, arg2, obj);
		if (data != null) {
			msg.setData(data);
		}
		return msg;
	}
	/** 今天起一年内的日期 (yyyy-MM-dd) */
	public static ArrayList<String> getDate() {
		ArrayList<String> dates = new ArrayList<String>();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Always 365 entries starting with today; adding one day at a time lets Calendar roll over
		// month and year ends.
		for (int i = 0; i < 365; i++) {
			dates.add(df.format(calendar.getTime()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	/** 整点时刻 00:00 到 23:00, 下标即小时 */
	public static ArrayList<String> getHour(Context context) {
		ArrayList<String> hours = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			// %02d pads to two digits, so hour 7 becomes 07:00.
			hours.add(String.format("%02d:00", i));
		}
		return hours;
	}

	/** 日期(yyyy-MM-dd)加上年数和月数 */
	public static String getDate(String date, int years, int months) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(df.parse(date));
		} catch (ParseException e) {
			// Bad input throws IllegalArgumentException carrying the text, unlike getWeek, which
			// returns an empty string.
			throw new IllegalArgumentException(date, e);
		}
		// Years are added before months, and Calendar clamps the day: day 31 plus one month into a
		// 30-day month becomes day 30.
		calendar.add(Calendar.YEAR, years);
		calendar.add(Calendar.MONTH, months);
		return df.format(calendar.getTime());
	}

	/** first 晚于 second 时为 true */
	public static boolean compareDate(Date first, Date second) {
		// Equal dates give false.
		return first.after(second);
	}

	/** 两个日期相差的天数 */
	public static int daysBetween(Date from, Date to) {
		// Rounds the millisecond difference to whole days, so a 23- or 25-hour span across a clock
		// change still counts as 1; the result is negative when to is earlier than from.
		return (int) Math.round((to.getTime() - from.getTime()) / (24 * 3600 * 1000.0));
	}

	/** 选项卡下划线移到选中的选项卡下 */
	public static void moveLine(View tab, ImageView line, float fromX) {
		// Positions are absolute pixels: the line animates from fromX to the tab's left edge.
		TranslateAnimation animation = new TranslateAnimation(fromX, tab.getLeft(), 0f, 0f);
		// Fill-after keeps the line drawn at its end point while its layout position stays put,
		// which is why the caller supplies the start position each time.
		animation.setFillAfter(true);
		animation.setDuration(300);
		line.startAnimation(animation);
	}
}
