/*
 * Stand-in for the native library encrypt behind com.common.util.CryptUtil, which can't be had.
 * ifc_encrypt/ifc_decrypt hand the text to standin.EncryptLib (stubs/java), a plain reversible
 * encoding that the stand-in servers read back.
 */
#include <jni.h>

static jstring call(JNIEnv *env, const char *method, jstring text) {
    jclass cls = (*env)->FindClass(env, "standin/EncryptLib");
    jmethodID m = (*env)->GetStaticMethodID(env, cls, method, "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, m, text);
}

JNIEXPORT jstring JNICALL Java_com_common_util_CryptUtil_ifc_1encrypt(JNIEnv *env, jobject self, jstring text)
    { return call(env, "encrypt", text); }
JNIEXPORT jstring JNICALL Java_com_common_util_CryptUtil_ifc_1decrypt(JNIEnv *env, jobject self, jstring text)
    { return call(env, "decrypt", text); }
