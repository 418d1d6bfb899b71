/*
 * Stand-in for the camera SDK's native library libffmpeg (loaded by com.caldatra.dev and
 * com.selvenex.ipcam.mediaplayer.JNIH264StreamDecode). The simulated cameras of libipcsdk send image frames,
 * which the app draws without the H.264 decoder, so no job calls its natives: the library only has to load.
 */
