/*
 * Stand-in for the camera SDK's native library libipcsdk, which com.caldatra.dev binds: the cameras are
 * devices, so this library simulates them. It knows the cameras listed in a text file (system property
 * ipcam.cameras, default stubs/native/cameras.txt: "uid user password [coded]" a line). OpenCamera gives a handle;
 * GetEventNotify then raises 5 (open ok) for a known camera with the right account, or 26 (open failed);
 * StartListenIn raises 9 and StartTalk 12. GetVideoData hands out a frame every 100 ms, a plain BMP image in
 * the camera's own colour, which the app decodes and draws as it does a JPEG frame, or for a camera marked
 * coded a frame of this stand-in's own plain format, which the app hands to its decoder (libffmpeg's stand-in):
 * the start code 00 00 00 01, width and height (16 bit, little-endian), then RGB 565 pixels. GetAudioData hands out
 * silence while listening. PTZ, preset, zoom, flip, listen and talk calls are accepted and remembered, and
 * com.caldatra.SimulatedCameras.calls() lets a test read them. Only the natives that the app calls are here.
 * Built by gcc during the Maven build into target/native (see pom.xml).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define CAMERAS 16
#define WIDTH 160
#define HEIGHT 90
#define FRAME_SIZE (54 + WIDTH * HEIGHT * 3)
#define CODED_SIZE (8 + WIDTH * HEIGHT * 2)

struct camera {
	int used, opened, listening, coded, size;
	char uid[64];
	int events[8], count;
	unsigned char frame[FRAME_SIZE];
};

static struct camera cameras[CAMERAS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char calls[8192];

static void remember(struct camera *c, const char *call, int value) {
	size_t used = strlen(calls);
	if (used < sizeof(calls) - 100)
		snprintf(calls + used, sizeof(calls) - used, "%s %s %d\n", c->uid, call, value);
}

static void raise_event(struct camera *c, int event) {
	if (c->count < 8)
		c->events[c->count++] = event;
}

static struct camera *find(jlong head) {
	return head > 0 && head <= CAMERAS && cameras[head - 1].used ? &cameras[head - 1] : NULL;
}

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

/* Whether the camera list holds this camera with this account, and whether it sends coded frames. */
static int known(JNIEnv *env, const char *uid, const char *user, const char *password, int *coded) {
	char path[512], line[256], id[64], u[64], p[64], kind[16];
	int found = 0;
	FILE *f = fopen(property(env, "ipcam.cameras", path, sizeof(path)) ? path : "stubs/native/cameras.txt", "r");
	if (f == NULL)
		return 0;
	while (!found && fgets(line, sizeof(line), f)) {
		kind[0] = 0;
		found = sscanf(line, "%63s %63s %63s %15s", id, u, p, kind) >= 3 && strcmp(id, uid) == 0
				&& strcmp(u, user) == 0 && strcmp(p, password) == 0;
	}
	fclose(f);
	*coded = found && strcmp(kind, "coded") == 0;
	return found;
}

static void put32(unsigned char *at, int value) {
	for (int i = 0; i < 4; i++)
		at[i] = (unsigned char) (value >> (8 * i));
}

/* A solid 24-bit BMP, or a coded frame, in a colour that follows the camera's id. */
static void draw(struct camera *c) {
	unsigned char *b = c->frame;
	unsigned int hash = 5381;
	for (const char *s = c->uid; *s; s++)
		hash = hash * 33 + (unsigned char) *s;
	c->size = c->coded ? CODED_SIZE : FRAME_SIZE;
	if (c->coded) {
		int red = 0x20 + ((hash >> 16) & 0x7f), green = 0x40 + ((hash >> 8) & 0x7f), blue = 0x60 + (hash & 0x7f);
		int pixel = (red >> 3) << 11 | (green >> 2) << 5 | blue >> 3;
		memcpy(b, "\0\0\0\1", 4);
		b[4] = WIDTH; b[5] = WIDTH >> 8; b[6] = HEIGHT; b[7] = HEIGHT >> 8;
		for (int i = 8; i < CODED_SIZE; i += 2) {
			b[i] = pixel;
			b[i + 1] = pixel >> 8;
		}
		return;
	}
	memset(b, 0, 54);
	b[0] = 'B'; b[1] = 'M';
	put32(b + 2, FRAME_SIZE);
	b[10] = 54; b[14] = 40;
	put32(b + 18, WIDTH);
	put32(b + 22, HEIGHT);
	b[26] = 1; b[28] = 24;
	for (int i = 54; i < FRAME_SIZE; i += 3) {
		b[i] = 0x60 + (hash & 0x7f);          /* blue */
		b[i + 1] = 0x40 + ((hash >> 8) & 0x7f); /* green */
		b[i + 2] = 0x20 + ((hash >> 16) & 0x7f); /* red */
	}
}

static const char *chars(JNIEnv *env, jstring s, char *buf, size_t size) {
	buf[0] = 0;
	if (s != NULL) {
		const char *v = (*env)->GetStringUTFChars(env, s, NULL);
		snprintf(buf, size, "%s", v);
		(*env)->ReleaseStringUTFChars(env, s, v);
	}
	return buf;
}

JNIEXPORT jlong JNICALL Java_com_caldatra_dev_OpenCamera(JNIEnv *env, jobject self, jstring server, jint port,
		jstring user, jint userType, jstring password, jint passwordType, jstring deviceId, jint deviceType,
		jstring channel, jstring codeType, jint nCodeType, jint nPlatType, jint timeout) {
	/* every caller puts the device id in deviceId, the camera's user in channel and its password in codeType */
	char uid[64], u[64], p[64];
	int coded = 0;
	chars(env, deviceId, uid, sizeof(uid));
	int ok = known(env, uid, chars(env, channel, u, sizeof(u)), chars(env, codeType, p, sizeof(p)), &coded);
	jlong head = 0;
	pthread_mutex_lock(&lock);
	for (int i = 0; i < CAMERAS && head == 0; i++)
		if (!cameras[i].used) {
			struct camera *c = &cameras[i];
			memset(c, 0, sizeof(*c));
			c->used = 1;
			c->opened = ok;
			c->coded = coded;
			snprintf(c->uid, sizeof(c->uid), "%s", uid);
			draw(c);
			raise_event(c, ok ? 5 : 26);
			remember(c, "open", ok);
			head = i + 1;
		}
	pthread_mutex_unlock(&lock);
	return head;
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_CloseCamera(JNIEnv *env, jobject self, jlong head) {
	pthread_mutex_lock(&lock);
	struct camera *c = find(head);
	if (c) {
		remember(c, "close", 1);
		c->used = 0;
	}
	pthread_mutex_unlock(&lock);
	return c != NULL;
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_GetEventNotify(JNIEnv *env, jobject self, jlong head) {
	int event = -1;
	pthread_mutex_lock(&lock);
	struct camera *c = find(head);
	if (c && c->count > 0) {
		event = c->events[0];
		memmove(c->events, c->events + 1, --c->count * sizeof(int));
	}
	pthread_mutex_unlock(&lock);
	if (event == -1)
		usleep(5000);
	return event;
}

JNIEXPORT jbyteArray JNICALL Java_com_caldatra_dev_GetVideoData(JNIEnv *env, jobject self, jlong head) {
	usleep(100000);
	pthread_mutex_lock(&lock);
	struct camera *c = find(head);
	int size = c && c->opened ? c->size : 0;
	jbyteArray data = (*env)->NewByteArray(env, size);
	if (size)
		(*env)->SetByteArrayRegion(env, data, 0, size, (const jbyte *) c->frame);
	pthread_mutex_unlock(&lock);
	return data;
}

JNIEXPORT jbyteArray JNICALL Java_com_caldatra_dev_GetAudioData(JNIEnv *env, jobject self, jlong head, jint length) {
	usleep(length * 1000 / 16); /* 8 kHz, 16 bit: 16 bytes a millisecond */
	pthread_mutex_lock(&lock);
	struct camera *c = find(head);
	int size = c && c->listening ? length : 0;
	pthread_mutex_unlock(&lock);
	return (*env)->NewByteArray(env, size); /* zeroed: silence */
}

/* The control calls: accepted and remembered while the camera is open, refused (0) otherwise. */
static jint control(jlong head, const char *call, int value, int event, int listening) {
	pthread_mutex_lock(&lock);
	struct camera *c = find(head);
	int ok = c && c->opened;
	if (ok) {
		if (call)
			remember(c, call, value);
		if (event)
			raise_event(c, event);
		if (listening >= 0)
			c->listening = listening;
	}
	pthread_mutex_unlock(&lock);
	return ok;
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_StartListenIn(JNIEnv *env, jobject self, jlong head) {
	return control(head, "listen", 1, 9, 1);
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_StopListenIn(JNIEnv *env, jobject self, jlong head) {
	return control(head, "listen", 0, 0, 0);
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_StartTalk(JNIEnv *env, jobject self, jlong head) {
	return control(head, "talk", 1, 12, -1);
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_StopTalk(JNIEnv *env, jobject self, jlong head) {
	return control(head, "talk", 0, 0, -1);
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_SendVoiceData(JNIEnv *env, jobject self, jlong head, jbyteArray data, jint length) {
	return control(head, NULL, length, 0, -1); /* a talk sends many: not remembered */
}

/* command: 0 down, 1 stop, 2 up, 4 right, 6 left, and the zoom, focus, iris and switch codes */
JNIEXPORT jint JNICALL Java_com_caldatra_dev_PTZCtrlStandard(JNIEnv *env, jobject self, jlong head, jint command, jint speed) {
	return control(head, "ptz", command, 0, -1);
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_PTZCtrlPreset(JNIEnv *env, jobject self, jlong head, jint point, jint command) {
	return control(head, "preset", point, 0, -1);
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_PTZZoom(JNIEnv *env, jobject self, jlong head, jint zoom) {
	return control(head, "zoom", zoom, 0, -1);
}

JNIEXPORT jint JNICALL Java_com_caldatra_dev_setImgFlip(JNIEnv *env, jobject self, jlong head, jint value) {
	return control(head, "flip", value, 0, -1);
}

JNIEXPORT jstring JNICALL Java_com_caldatra_SimulatedCameras_calls(JNIEnv *env, jclass type) {
	pthread_mutex_lock(&lock);
	jstring s = (*env)->NewStringUTF(env, calls);
	pthread_mutex_unlock(&lock);
	return s;
}
