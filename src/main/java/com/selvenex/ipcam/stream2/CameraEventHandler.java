/*
 * Turns onEvent codes into camera actions: code 1 feeds a null buffer to the camera's video
 * decoder, codes 9000 to 9005 and 9007 post a fixed message with a true or false first argument,
 * and every other code is ignored.
 */
package com.selvenex.ipcam.stream2;

final class CameraEventHandler extends CameraConnection {

	final IpCamera camera;

	CameraEventHandler(IpCamera cam, String url, int port, String distributeURL, int distributePort,
			String turn, String userName, String password)
	{
		super(url, port, distributeURL, distributePort, turn, userName, password);
		camera = cam;
	}

	@Override
	public void onEvent(int event) {
		switch (event) {
		case 2:
			break;
		case 1:
			// Needs the decoder to exist already; VideoReceiveThread creates it on its first H.264
			// frame.
			camera.videoDecoder.feed(null);
			break;
		case 9000:
			camera.postMessage(true, "摄像头错误，可能已断开......");
			break;
		case 9001:
			camera.postMessage(true, "服务器错误，可能已断开......");
			break;
		case 9002:
			camera.postMessage(false, "摄像头错误，可能已断开......");
			break;
		case 9003:
			camera.postMessage(false, "打开摄像头监听失败......");
			break;
		case 9004:
			camera.postMessage(false, "打开摄像头对讲失败......");
			break;
		case 9005:
			camera.postMessage(true, "录像播放结束");
			break;
		case 9007:
			camera.postMessage(false, "下载录像文件失败");
			break;
		default:
			break;
		}
	}
}
