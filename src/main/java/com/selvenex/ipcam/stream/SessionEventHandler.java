/*
 * Receives session callbacks for the owner. Code 2 writes audio to the AudioTrack and code 1 feeds
 * video to the decoder, each skipped while its target is null. Codes 9000 to 9004 post messages,
 * and only 9000 and 9001 post with the flag true. Unknown codes are ignored.
 */
package com.selvenex.ipcam.stream;

final class SessionEventHandler extends CameraDevice
{
	final CameraFetch owner;

	SessionEventHandler(CameraFetch owner, String ip, int port, String username, String password)
	{
		super(ip, port, username, password);
		this.owner = owner;
	}
	
	protected void onEvent(int sessionId, byte[] data)
	{
		switch (sessionId)
		{
			// audio data
			case 2:
			{
				if (owner.audioTrack != null)
					owner.audioTrack.write(data, 0, data.length);
				break;
			}

			// video data
			case 1:
			{
				if (owner.videoDecoder != null)
					owner.videoDecoder.feed(data);
				break;
			}
			
			case 9004:
				owner.postMessage(false, "打开摄像头对讲失败......");
				break;

			case 9003:
				owner.postMessage(false, "打开摄像头监听失败......");
				break;

			case 9002:
				owner.postMessage(false, "摄像头错误，可能已断开......");
				break;

			case 9000:
				owner.postMessage(true, "摄像头错误，可能已断开......");
				break;

			case 9001:
				owner.postMessage(true, "服务器错误，可能已断开......");
				break;
		}
	}
}
