// Stand-in for the native device-management engine (not rebuilt) behind vulture.module.device.DmSdkJni: answers empty.
/* No device is managed here, so each call is answered with an empty string. Loaded with the call engine (CallSdkJni). */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_vulture_module_device_DmSdkJni_android2native(JNIEnv *env, jclass cls, jstring function,
                                                                              jstring msg) {
    return (*env)->NewStringUTF(env, "");
}
