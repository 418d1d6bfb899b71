/*
 * Stand-in for the camera SDK's native player library libmediaplayer (com.selvenex.ipcam.mediaplayer.JNIMediaPlayer):
 * it plays the recordings listed in a text file (system property ipcam.recordings, default
 * stubs/native/recordings.txt: "url seconds width height" a line). A recording plays in real time from
 * playerStart: videoRender hands out an RGB565 frame every 40 ms whose colour follows the second shown,
 * audioRender 100 ms of 8 kHz mono 16-bit silence; pause, resume and seek move the clock, and the player
 * reports itself stopped at the recording's end. Only the natives that the app calls are here. Built by gcc
 * during the Maven build into target/native (see pom.xml).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <unistd.h>

enum { IDLE, PLAYING, PAUSED, STOPPED };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int state = STOPPED, width, height;
static long long duration_ms, position_ms, started_ms; /* position at started_ms, while playing */

static long long now_ms(void) {
	struct timeval tv;
	gettimeofday(&tv, NULL);
	return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

/* The position now; a recording played to its end stops. Called with the lock held. */
static long long position(void) {
	if (state == PLAYING) {
		long long p = position_ms + now_ms() - started_ms;
		if (p >= duration_ms) {
			position_ms = duration_ms;
			state = STOPPED;
		}
		return p < duration_ms ? p : duration_ms;
	}
	return position_ms;
}

/* A Java system property, as ipcsdk.c reads it. */
static const char *property(JNIEnv *env, const char *name, char *buf, size_t size) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
	if (value == NULL)
		return NULL;
	const char *s = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(buf, size, "%s", s);
	(*env)->ReleaseStringUTFChars(env, value, s);
	return buf;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_playerInit(JNIEnv *env, jclass type, jstring jurl) {
	char path[512], line[512], url[400];
	int seconds, w, h, found = 0;
	const char *wanted = (*env)->GetStringUTFChars(env, jurl, NULL);
	FILE *f = fopen(property(env, "ipcam.recordings", path, sizeof(path)) ? path : "stubs/native/recordings.txt", "r");
	while (f && !found && fgets(line, sizeof(line), f))
		found = sscanf(line, "%399s %d %d %d", url, &seconds, &w, &h) == 4 && strcmp(url, wanted) == 0;
	if (f)
		fclose(f);
	(*env)->ReleaseStringUTFChars(env, jurl, wanted);
	pthread_mutex_lock(&lock);
	if (found) {
		state = IDLE;
		duration_ms = seconds * 1000LL;
		position_ms = 0;
		width = w;
		height = h;
	}
	pthread_mutex_unlock(&lock);
	return found ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_playerStart(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	int ok = state == IDLE;
	if (ok) {
		state = PLAYING;
		started_ms = now_ms();
	}
	pthread_mutex_unlock(&lock);
	return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_playerPause(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	if (state == PLAYING) {
		position_ms = position();
		if (state == PLAYING)
			state = PAUSED;
	}
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_playerResume(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	if (state == PAUSED) {
		state = PLAYING;
		started_ms = now_ms();
	}
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_playerSeek(JNIEnv *env, jclass type, jint ms) {
	pthread_mutex_lock(&lock);
	if (state == PLAYING || state == PAUSED) {
		position_ms = ms < 0 ? 0 : ms > duration_ms ? duration_ms : ms;
		started_ms = now_ms();
		position();
	}
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_playerStop(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	state = STOPPED;
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_playerIsStop(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	position();
	int stopped = state == STOPPED;
	pthread_mutex_unlock(&lock);
	return stopped;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_getVideoWidth(JNIEnv *env, jclass type) {
	return width;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_getVideoHeight(JNIEnv *env, jclass type) {
	return height;
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_getDuration(JNIEnv *env, jclass type) {
	return (jint) (duration_ms / 1000);
}

JNIEXPORT jint JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_getCurrentTime(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	long long p = position();
	pthread_mutex_unlock(&lock);
	return (jint) (p / 1000);
}

/* The frame shown now, RGB565: its colour follows the second of the recording. Empty when not playing. */
JNIEXPORT jbyteArray JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_videoRender(JNIEnv *env, jclass type) {
	usleep(40000);
	pthread_mutex_lock(&lock);
	long long p = position();
	int size = state == PLAYING ? width * height * 2 : 0;
	pthread_mutex_unlock(&lock);
	jbyteArray frame = (*env)->NewByteArray(env, size);
	if (size) {
		unsigned short colour = (unsigned short) ((p / 1000 * 2654435761u) >> 8);
		jbyte *pixels = malloc(size);
		for (int i = 0; i < size; i += 2) {
			pixels[i] = (jbyte) (colour & 0xff);
			pixels[i + 1] = (jbyte) (colour >> 8);
		}
		(*env)->SetByteArrayRegion(env, frame, 0, size, pixels);
		free(pixels);
	}
	return frame;
}

static void put_int(JNIEnv *env, jbyteArray out, int value) {
	jbyte b[4] = { value & 0xff, (value >> 8) & 0xff, (value >> 16) & 0xff, (value >> 24) & 0xff };
	(*env)->SetByteArrayRegion(env, out, 0, 4, b);
}

/* 100 ms of silence while playing; the sample rate, channels and format (1: 16 bit) come back in the arrays. */
JNIEXPORT jbyteArray JNICALL Java_com_selvenex_ipcam_mediaplayer_JNIMediaPlayer_audioRender(JNIEnv *env, jclass type,
		jbyteArray rate, jint rateSize, jbyteArray channels, jint channelsSize, jbyteArray format, jint formatSize) {
	usleep(100000);
	pthread_mutex_lock(&lock);
	position();
	int size = state == PLAYING ? 1600 : 0;
	pthread_mutex_unlock(&lock);
	put_int(env, rate, 8000);
	put_int(env, channels, 1);
	put_int(env, format, 1);
	return (*env)->NewByteArray(env, size);
}
