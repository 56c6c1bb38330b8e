/* Stand-in for the app's native library "keys": a thin JNI trampoline into standin.NativeKeys (stubs/java). */
#include <jni.h>

static jstring call(JNIEnv *env, const char *name) {
    jclass cls = (*env)->FindClass(env, "standin/NativeKeys");
    if (cls == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, "()Ljava/lang/String;");
    if (m == NULL) return NULL;
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, m);
}

JNIEXPORT jstring JNICALL Java_wit_android_bcpBankingApp_core_ApplicationManager_getNativeEncryptionPR(JNIEnv *env, jobject self) {
    return call(env, "encryptionPR");
}

JNIEXPORT jstring JNICALL Java_wit_android_bcpBankingApp_core_ApplicationManager_getNativeEncryptionES(JNIEnv *env, jobject self) {
    return call(env, "encryptionES");
}
