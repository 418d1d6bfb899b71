/*
 * Small helpers for byte decoding and time display.
 */
package com.selvenex.ipcam.mediaplayer;

public final class MediaUtil {

    // 按低位在前（小端）读取4字节整数
    public static int bytesToInt(byte[] b) {
        // Needs at least four bytes; masking with 0xff stops sign extension, so {0x01,0x02,0,0}
        // gives 513.
        return (b[0] & 0xff) | ((b[1] & 0xff) <<  8) |((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }
    
    /**
     * Splits seconds into unpadded h:m:s, so 3725 gives 1:2:5.
     */
    public static String formatTime(int time) {
    	int current = time;
		
		int hour = current/3600;
		int minute = (current-hour*3600)/60;
		int second = current - hour*3600 - minute * 60;
		return String.valueOf(hour)+":"+String.valueOf(minute)+":"+String.valueOf(second);
	}
}
