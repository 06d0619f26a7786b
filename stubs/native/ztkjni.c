/*
 * Stand-in for the native library ztkjni behind com.lanvelor.jni.VideoApi, which can't be had.
 * Every native method of VideoApi hands its call, by name, to the stand-in backend
 * standin.VideoBackend (stubs/java), which does the server's work in Java.
 */
#include <jni.h>

static jclass backend(JNIEnv *env) {
    return (*env)->FindClass(env, "standin/VideoBackend");
}

static jstring call(JNIEnv *env, const char *method, jstring a, jstring b) {
    jclass cls = backend(env);
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "call",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, m, (*env)->NewStringUTF(env, method), a, b);
}

static jint callInt(JNIEnv *env, const char *method, jstring a, jstring b) {
    jclass cls = backend(env);
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "callInt",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    return (*env)->CallStaticIntMethod(env, cls, m, (*env)->NewStringUTF(env, method), a, b);
}

#define STR0(name) JNIEXPORT jstring JNICALL Java_com_lanvelor_jni_VideoApi_##name(JNIEnv *env, jobject self) \
    { return call(env, #name, NULL, NULL); }
#define STR1(name) JNIEXPORT jstring JNICALL Java_com_lanvelor_jni_VideoApi_##name(JNIEnv *env, jobject self, jstring a) \
    { return call(env, #name, a, NULL); }
#define INT0(name) JNIEXPORT jint JNICALL Java_com_lanvelor_jni_VideoApi_##name(JNIEnv *env, jobject self) \
    { return callInt(env, #name, NULL, NULL); }

JNIEXPORT jint JNICALL Java_com_lanvelor_jni_VideoApi_init(JNIEnv *env, jobject self, jstring a, jstring b)
    { return callInt(env, "init", a, b); }
JNIEXPORT jstring JNICALL Java_com_lanvelor_jni_VideoApi_relogin(JNIEnv *env, jobject self, jstring a, jstring b)
    { return call(env, "relogin", a, b); }

INT0(logout)
STR0(login)
STR1(get_1vod_1drama_1filter)
STR1(get_1vod_1drama_1list)
STR1(get_1vod_1cate_1list)
STR1(get_1vod_1drama_1info)
STR1(get_1vod_1video_1info)
STR0(keepalive)
INT0(userb_1unbind)
INT0(quit)
STR1(set_1vod_1drama_1rating)
STR1(set_1vod_1drama_1view)
STR1(get_1vod_1dms_1list)
STR1(get_1vod_1drama_1recmd_1list)
STR1(get_1vod_1drama_1filter_1list)
STR1(get_1vod_1pb_1info)
STR0(get_1vod_1hp_1recmd_1list)
STR0(get_1live_1tv_1list)
