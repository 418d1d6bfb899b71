/*
 * Holds a camera's alarm status and its weekly arming grid of 7 days × 3 ints, filled from the
 * server's comma string and written back by getScheduleStr in the same order, where value i goes
 * to day i/3, slot i%3. Hours are read and set as whole units: each hour is four neighbouring bits
 * of one slot.
 */
package com.selvenex.ipcam;

import java.util.Arrays;

/**
 * 告警设置：status -1 撤防，0 布防（不按时段），1 按每周时段布防。
 * The weekly schedule is kept the way the camera CGI takes it: per day (0 = Sunday) three 32-bit
 * slots of 8 hours, one bit per 15 minutes. The server keeps it as the 21 slot values joined by ','.
 */
public class AlarmConfig {
	private int status;
	private final int[][] schedule = new int[7][3];

	public AlarmConfig(int status) {
		this(status, "");
	}

	public AlarmConfig(int status, String content) {
		this.status = status;
		String[] values = content == null ? new String[0] : content.split(",");
		// Content that does not split into exactly 21 values leaves every slot 0, meaning nothing
		// is armed on any day; null content takes this path too.
		if (values.length != 21)
			return;
		try {
			for (int i = 0; i < 21; i++)
				schedule[i / 3][i % 3] = Integer.parseInt(values[i].trim());
		} catch (NumberFormatException e) {
			// A single bad number resets the whole grid, so a half-parsed schedule never stays.
			for (int[] day : schedule)
				Arrays.fill(day, 0);
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** 某天某小时（0-23）是否布防 */
	public boolean isScheduled(int day, int hour) {
		// Hour h lives in slot h/8 at bit shift h%8*4. For example, hour 13 is slot 1, shift 20,
		// mask 0xF<<20. The hour counts as armed only when all four quarter-hour bits are set.
		return (schedule[day][hour / 8] >>> (hour % 8 * 4) & 0xF) == 0xF;
	}

	public void setScheduled(int day, int hour, boolean scheduled) {
		// All four quarter bits of the hour are set or cleared together, so an hour that was only
		// partly armed becomes fully armed or fully off.
		int bits = 0xF << (hour % 8 * 4);
		if (scheduled)
			schedule[day][hour / 8] |= bits;
		else
			schedule[day][hour / 8] &= ~bits;
	}

	/** CGI 参数 schedule_<day>_<slot> 的值 */
	public int getSchedule(int day, int slot) {
		return schedule[day][slot];
	}

	/** 上传到服务器的 content */
	public String getScheduleStr() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 21; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(schedule[i / 3][i % 3]);
		}
		return sb.toString();
	}
}
