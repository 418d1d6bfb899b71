/*
 * Sends device callbacks into the owning session: media bytes go to the session's decoder or audio
 * track, and status codes 9000 to 9004 become user messages through postMessage.
 */
package com.selvenex.ipcam.stream;

final class CameraEventHandler extends CameraDevice {
    
	final CameraSession owner;
	
	CameraEventHandler(CameraSession session, String address, int port, String username, String password){
		super(address, port, username, password);
		this.owner = session;
	}
	
	protected final void onEvent(int what, byte[] data) {
		switch(what){
		    case 1:
		    	// Both media cases drop the data when the target has not been created yet, rather
		    	// than failing.
		    	if(null != owner.decoder)
			{
			    	owner.decoder.feed(data);
			}
			    	break;
		    case 2:
		    	if (null != owner.audioTrack) {
		    		owner.audioTrack.write(data, 0, data.length);
		    	}
		    	break;
		    // Codes 9000 and 9001 post with the flag true, the rest with false; EventNotifyThread
		    // raises all five.
		    case 9000:
		    	owner.postMessage(true, "摄像头错误，可能已断开......");
		    	break;
		    case 9001:
		    	owner.postMessage(true, "服务器错误，可能已断开......");
		    	break;
		    case 9002:
		    	owner.postMessage(false, "摄像头错误，可能已断开......");
		    	break;
		    case 9003:
		    	owner.postMessage(false, "打开摄像头监听失败......");
		    	break;
		    case 9004:
		    	owner.postMessage(false, "打开摄像头对讲失败......");
		    	break;
		    default:
		    	break;
		}
	}
	
}
