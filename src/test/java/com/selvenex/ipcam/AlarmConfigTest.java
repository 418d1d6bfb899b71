package com.selvenex.ipcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** AlarmConfig's schedule rules: the server's content, the hours of a day and the camera's slot values. */
public class AlarmConfigTest {

	@Test
	public void readsTheServersContentAndWritesItBack() {
		String content = "0,0,-268435456,-1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";
		AlarmConfig config = new AlarmConfig(1, content);
		assertTrue(config.isScheduled(0, 23));
		assertFalse(config.isScheduled(0, 22));
		assertTrue(config.isScheduled(1, 0) && config.isScheduled(1, 7));
		assertFalse(config.isScheduled(1, 8));
		assertEquals(content, config.getScheduleStr());
	}

	@Test
	public void anHourSetsItsFourQuartersInItsSlot() {
		AlarmConfig config = new AlarmConfig(1);
		config.setScheduled(6, 9, true);
		assertEquals(0xF0, config.getSchedule(6, 1));
		config.setScheduled(6, 10, true);
		config.setScheduled(6, 9, false);
		assertEquals(0xF00, config.getSchedule(6, 1));
		assertFalse(config.isScheduled(6, 9));
	}

	@Test
	public void contentThatIsNotTwentyOneNumbersGivesAnEmptySchedule() {
		assertEquals("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0", new AlarmConfig(1, "1,2,3").getScheduleStr());
		AlarmConfig bad = new AlarmConfig(0, "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,x");
		assertFalse(bad.isScheduled(0, 0));
		assertEquals(0, bad.getSchedule(0, 0));
	}
}
