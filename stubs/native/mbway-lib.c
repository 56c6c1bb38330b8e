/* Stand-in for the native library "mbway-lib" (libmbway-lib.so) that sibs.connector.core.ConnectorHandler loads:
 * a thin JNI trampoline into standin.MbwayLib (stubs/java), which does the work. */
#include <jni.h>

/* ConnectorHandler.nativeProcessService(int contextId, int serviceId, String json): the reply JSON ("" = nothing). */
JNIEXPORT jstring JNICALL Java_sibs_connector_core_ConnectorHandler_nativeProcessService(JNIEnv *env, jobject self,
        jint contextId, jint serviceId, jstring json) {
    jclass cls = (*env)->FindClass(env, "standin/MbwayLib");
    if (cls == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "processService", "(IILjava/lang/String;)Ljava/lang/String;");
    if (m == NULL) return NULL;
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, m, contextId, serviceId, json);
}
