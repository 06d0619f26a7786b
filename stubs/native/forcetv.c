/*
 * Stand-in for the native library forcetv behind com.drarilin.android.ForceTV (a p2p streaming
 * engine), which can't be had. start/startWithLog/stop hand the call to standin.ForceTvEngine
 * (stubs/java), which runs the engine's local HTTP service. The app never calls start
 * (ForceTV.startShell is unused), so the service is started on the engine's default port 9906
 * when the library is loaded.
 */
#include <jni.h>

static jint engine(JNIEnv *env, const char *method, jint port) {
    jclass cls = (*env)->FindClass(env, "standin/ForceTvEngine");
    jmethodID m = (*env)->GetStaticMethodID(env, cls, method, "(I)I");
    return (*env)->CallStaticIntMethod(env, cls, m, port);
}

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_start(JNIEnv *env, jobject self, jint port, jint cacheSize)
    { return engine(env, "start", port); }
JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_startWithLog(JNIEnv *env, jobject self, jint port, jint cacheSize, jbyteArray log)
    { return engine(env, "start", port); }
JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_stop(JNIEnv *env, jobject self)
    { return engine(env, "stop", 0); }

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    engine(env, "start", 9906);
    return JNI_VERSION_1_6;
}
