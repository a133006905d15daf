/* HelloLibrary: the device's ID and key, and the messages that MainActivity plays. The check value
 * is FNV-1a (32 bits) over the key, the ID and the data, each number's bytes most significant first. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static const uint32_t DEVICE_ID = 0x4c0a5d17u;
static const char KEY[] = "lorsato-acoustic-id";

static uint32_t fnv1a(uint32_t h, uint32_t v) {
    for (int shift = 24; shift >= 0; shift -= 8)
        h = (h ^ ((v >> shift) & 0xff)) * 16777619u;
    return h;
}

static uint32_t keyed_id(void) {
    uint32_t h = 2166136261u;
    for (const char *k = KEY; *k; k++)
        h = (h ^ (unsigned char) *k) * 16777619u;
    return fnv1a(h, DEVICE_ID);
}

/* The ID, then its check value, in lowercase hex. */
JNIEXPORT jstring JNICALL Java_com_lorsato_acousticid_MainActivity_getIDM(JNIEnv *env, jobject self) {
    char out[17];
    snprintf(out, sizeof out, "%08x%08x", DEVICE_ID, keyed_id());
    return (*env)->NewStringUTF(env, out);
}

/* The number, then its check value, in uppercase hex. */
JNIEXPORT jstring JNICALL Java_com_lorsato_acousticid_MainActivity_getDataSig(JNIEnv *env, jobject self, jint data) {
    char out[17];
    snprintf(out, sizeof out, "%08X%08X", (uint32_t) data, fnv1a(keyed_id(), (uint32_t) data));
    return (*env)->NewStringUTF(env, out);
}
