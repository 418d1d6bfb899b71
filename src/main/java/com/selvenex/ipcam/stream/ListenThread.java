/*
 * Pulls audio packets from the session while the owner's listening flag is set and adds their size
 * to the shared byte counter. Each packet goes to onEvent with code 2, which writes it to the
 * owner's AudioTrack; empty reads sleep 1 ms.
 */
package com.selvenex.ipcam.stream;

final class ListenThread extends Thread
{
	final CameraFetch owner;
	private CameraDevice session = null;

	public ListenThread(CameraFetch owner, CameraDevice entity)
	{
		super();
		this.owner = owner;
		session = entity;
	}
		
	public void run()
	{
		System.out.println("[INFO]Listen thread has started.");
		
		while (owner.listening)
		{
			byte[] bytes = session.getAudioData();
			
			if (bytes.length == 0)
			{
				try
				{
					Thread.sleep(1);
				} catch (InterruptedException e) {}
				
				continue;
			}
			else
			{
				CameraDevice.receivedBytes += bytes.length;
				// audio data
				session.onEvent(2, bytes);
			}				
		}

		System.out.println("Video receive thread has exited.");
	}
}
