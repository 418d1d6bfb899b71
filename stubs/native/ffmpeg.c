/*
 * Stand-in for the camera SDK's native library libffmpeg (loaded by com.caldatra.dev,
 * com.selvenex.ipcam.mediaplayer.JNIH264StreamDecode and JNIMediaPlayer). The simulated cameras of libipcsdk
 * send image frames, which the app draws without the H.264 decoder, so its decoding natives are not here. The
 * recording of a live view is: startRecord opens the file (0 = ok), the H.264 data pushed while it records is
 * written to it, stopRecord closes it.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *record;

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIH264StreamDecode_startRecord(JNIEnv *env, jclass type, jstring name) {
	const char *path = (*env)->GetStringUTFChars(env, name, NULL);
	pthread_mutex_lock(&lock);
	if (record == NULL)
		record = fopen(path, "wb");
	int ok = record != NULL;
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, name, path);
	return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIH264StreamDecode_stopRecord(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	int ok = record != NULL;
	if (ok)
		fclose(record);
	record = NULL;
	pthread_mutex_unlock(&lock);
	return ok ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIH264StreamDecode_pushData(JNIEnv *env, jclass type, jbyteArray data, jint pts) {
	pthread_mutex_lock(&lock);
	if (record != NULL) {
		jsize size = (*env)->GetArrayLength(env, data);
		jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
		fwrite(bytes, 1, size, record);
		(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	}
	pthread_mutex_unlock(&lock);
}
