/*
 * Stand-in for the camera SDK's native library libffmpeg (loaded by com.caldatra.dev,
 * com.selvenex.ipcam.mediaplayer.JNIH264StreamDecode and JNIMediaPlayer). Its decoder decodes the frames of
 * libipcsdk's stand-in in their own plain format (00 00 00 01, width and height in 16 bit little-endian, then
 * RGB 565 pixels), not H.264: Init opens it (0 = ok), pushData hands it a frame, VideoDecode gives the pixels of
 * the frame pushed last (and its width and height, 32 bit little-endian, in its two 4-byte arrays) or nothing
 * when no new frame came, Uninit closes it. The recording of a live view is: startRecord opens the file
 * (0 = ok), the data pushed while it records is written to it, stopRecord closes it.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *record;
static int decoding, pending;
static unsigned char *frame;

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIH264StreamDecode_Init(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	decoding = 1;
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT void JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIH264StreamDecode_Uninit(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	decoding = pending = 0;
	free(frame);
	frame = NULL;
	pthread_mutex_unlock(&lock);
}

static void put32(JNIEnv *env, jbyteArray to, int value) {
	jbyte bytes[4] = { value, value >> 8, value >> 16, value >> 24 };
	(*env)->SetByteArrayRegion(env, to, 0, 4, bytes);
}

JNIEXPORT jbyteArray JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIH264StreamDecode_VideoDecode(JNIEnv *env, jclass type,
		jbyteArray width, jint widthSize, jbyteArray height, jint heightSize) {
	pthread_mutex_lock(&lock);
	int w = pending ? frame[4] | frame[5] << 8 : 0, h = pending ? frame[6] | frame[7] << 8 : 0;
	jbyteArray pixels = (*env)->NewByteArray(env, w * h * 2);
	if (pending) {
		(*env)->SetByteArrayRegion(env, pixels, 0, w * h * 2, (const jbyte *) frame + 8);
		put32(env, width, w);
		put32(env, height, h);
	}
	pending = 0;
	pthread_mutex_unlock(&lock);
	return pixels;
}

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
	jsize size = (*env)->GetArrayLength(env, data);
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	if (record != NULL)
		fwrite(bytes, 1, size, record);
	/* a frame of the plain format: start code, width, height and all its pixels */
	if (decoding && size >= 8 && memcmp(bytes, "\0\0\0\1", 4) == 0
			&& size == 8 + 2 * ((bytes[4] & 0xff) | (bytes[5] & 0xff) << 8) * ((bytes[6] & 0xff) | (bytes[7] & 0xff) << 8)) {
		frame = realloc(frame, size);
		memcpy(frame, bytes, size);
		pending = 1;
	}
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	pthread_mutex_unlock(&lock);
}
