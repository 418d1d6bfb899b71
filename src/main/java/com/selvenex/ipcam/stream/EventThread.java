/*
 * Polls the camera session for notification codes while the owner is active and turns each into an
 * action on the owner. It starts the media, listen and talk threads, or forwards failures to the
 * session's onEvent as codes 9000, 9003 and 9004, which SessionEventHandler maps to messages. The
 * owner fields it sets are later read by close, endAudio and endTalk.
 */
package com.selvenex.ipcam.stream;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

final class EventThread extends Thread
{
	final CameraFetch owner;
	private CameraDevice session = null;

	public EventThread(CameraFetch owner, CameraDevice entity)
	{
		super();
		this.owner = owner;
		session = entity;
	}
		
	public void run()
	{
		int eventNtf = -1;

		System.out.println("[INFO]Event ntf thread has started.");
		
		while (owner.active)
		{
			// -1 means nothing is pending and is the only case that sleeps; a code without a case
			// falls through the switch and the loop polls again at once.
			eventNtf = session.getEventNotify();

			switch (eventNtf)
			{
				case -1:
					try
					{
						Thread.sleep(1);
					} catch (InterruptedException e) {}
					continue;

				case 26:
					System.out.println("[INFO]Receive open camera failed event ntf.");					
					session.onEvent(9000, null);
					continue;
										
				case 5:
					System.out.println("[INFO]Receive open camera success event ntf.");
					
					if (!owner.connected)
					{
						owner.handler.sendMessage(owner.handler.obtainMessage(20, null));
					}
					else
					{
						// Media starts here rather than in run, so no MediaThread exists until the
						// camera confirms the open.
						owner.mediaThread = new MediaThread(owner, owner.session);
						owner.mediaThread.start();
						owner.notifyStartPlay();
					}
					continue;
					
				case 27:
					System.out.println("[INFO]Receive open camera listen failed event ntf.");
					session.onEvent(9003, null);
					continue;

				case 9:
					System.out.println("[INFO]Receive open camera listen success event ntf.");
					
					// The AudioTrack is built once, for 8000 Hz mono 16-bit PCM with the
					// platform's minimum buffer, and reused until endAudio releases it and sets it
					// to null.
					if (owner.audioTrack == null)
					{
						int audioBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
						owner.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, audioBufferSize, AudioTrack.MODE_STREAM);
					}
					
					// listening must be true before ListenThread starts, or its loop would exit at
					// once; play follows so that written samples are heard.
					owner.listening = true;
					owner.listenThread = new ListenThread(owner, owner.session);
					owner.listenThread.start();
					owner.audioTrack.play();
					continue;
										
				case 28:
					System.out.println("[INFO]Receive open camera talk failed event ntf.");					
					session.onEvent(9004, null);
					continue;
										
				case 12:
					System.out.println("[INFO]Receive open camera talk success event ntf.");
					// talking is set even when a TalkThread already exists, and in that case no
					// second recorder is started.
					owner.talking = true;

					if (owner.talkThread == null)
					{
						owner.talkThread = new TalkThread(owner);
						owner.talkThread.start();
					}
					continue;
										
				case 0:
					System.out.println("[INFO]Receive session break event ntf.");
					session.onEvent(9001, null);
					continue;
					
				case 3:
					System.out.println("[INFO]Receive connect failed event ntf.");
					
					// Before connection this sends handler message 21; after it, the player is
					// told to start and the failure is posted through event 9000.
					if (!owner.connected)
					{
						owner.handler.sendMessage(owner.handler.obtainMessage(21, null));
					}
					else
					{
						owner.notifyStartPlay();
						session.onEvent(9000, null);
					}
					continue;					
			}
		}

		System.out.println("Break ntf thread has exited.");
	}
}
