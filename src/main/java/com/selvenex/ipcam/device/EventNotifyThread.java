/*
 * Polls the device for event codes while the owner is active and reacts to each one. On the
 * open-success code, it notifies the handler if started is false; otherwise it starts a
 * MediaReceiveThread and signals playback. Connection-failure, open-failure and session-break
 * codes go to the device's onResponse as 9000 or 9001.
 */
package com.selvenex.ipcam.device;

final class EventNotifyThread extends Thread {

    final CameraMediaFetch owner;

    private CameraDevice device = null;
    
    public EventNotifyThread(final CameraMediaFetch mediaFetch,
            CameraDevice device) {
        super();
        this.owner = mediaFetch;
        this.device = device;
    }

    /**
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        System.out.println("[INFO]Event ntf thread has started.");

        int eventNotify = -1;
        while (owner.active) {
            eventNotify = device.pollEvent();
            switch (eventNotify) {
                // -1 means no event was pending; the one-millisecond sleep keeps the loop from
                // spinning, and an interrupt just resumes polling.
                case -1:
                    try {
                        sleep(1);
                    } catch (InterruptedException ex) {

                    }
                    break;

                case 2:
                    System.out
                            .println("[INFO]Receive connect failed event ntf.");
                    // run sets started before it creates this thread, so when the thread comes
                    // from run, the else branch is taken.
                    if (!owner.started) {
                        owner.handler.sendMessage(owner.handler.obtainMessage(
                                21, null));
                    } else {
                        owner.notifyStartPlay();
                        device.onResponse(9000);
                    }
                    break;

                case 5:
                    System.out.println(
                            "[INFO]Receive open camera success event ntf.");
                    if (!owner.started) {
                        owner.handler.sendMessage(owner.handler.obtainMessage(
                                20, null));
                    } else {
                        // A new media thread is started each time code 5 arrives while started is
                        // true.
                        owner.mediaThread = new MediaReceiveThread(owner,
                                owner.device);
                        owner.mediaThread.start();
                        owner.notifyStartPlay();
                    }
                    break;

                case 26:
                    System.out
                            .println("[INFO]Receive open camera failed event ntf.");
                    device.onResponse(9000);
                    break;

                case 32:
                    System.out.println("[INFO]Receive session break event ntf.");
                    device.onResponse(9001);
                    break;
                default:
                    break;
            }
        }
        System.out.println("Break ntf thread has exited.");
    }
}
