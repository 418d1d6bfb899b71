package com.selvenex.ipcam.act;

import static com.telterel.jindun.Screens.next;
import static com.telterel.jindun.Screens.server;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A camera's alarm records (AlarmListActivity), seven a page, and clearing them. */
@RunWith(CamAppTestRunner.class)
public class AlarmRecordsTest {

	@Before
	public void start() throws Exception {
		server();
	}

	@Test
	public void pagesTheRecordsAndClearsThem() throws Exception {
		VideoListActivity cameras = CamAppScreens.cameras(CamAppScreens.menu(), 2130968626);
		assertEquals(3, ((ListView) cameras.findViewById(2130968581)).getCount());
		CamAppScreens.pick(cameras, "客厅");
		AlarmListActivity records = next(cameras, AlarmListActivity.class);
		ListView list = (ListView) records.findViewById(2130968581);
		TextView page = (TextView) records.findViewById(2130968587);
		assertEquals("报警记录-客厅", ((TextView) records.findViewById(2130968578)).getText().toString());
		assertEquals(7, list.getCount());
		assertEquals("1/2", page.getText().toString());
		assertEquals("2026-12-09 16:40:00----移动侦测", ((Map) list.getItemAtPosition(0)).get("show"));

		records.findViewById(2130968589).performClick(); // next page
		assertEquals(2, list.getCount());
		assertEquals("2/2", page.getText().toString());
		records.findViewById(2130968591).performClick(); // previous page
		assertEquals("1/2", page.getText().toString());

		records.findViewById(2130968588).performClick(); // clear
		assertEquals("清除记录成功...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
		assertEquals("1/1", page.getText().toString());
	}
}
