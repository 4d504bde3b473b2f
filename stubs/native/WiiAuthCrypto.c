/*
 * Stand-in for the native library libWiiAuthCrypto that
 * cn.gov.obdavio.ns.wz.utils.CryptoManager loads. The real library's keys and ciphers can't be
 * had, so this plain stand-in lets CryptoManager's callers run:
 * - encryptRequest / decryptResponse / encryptPortrait hand the bytes back unchanged;
 * - getPrivateSharePreference returns the application's private SharedPreferences file;
 * - getClientStr returns the client id and secret this build identifies itself with;
 * - checkRisk reports a safe device the way the library does, by throwing WzFutureResult(0).
 */
#include <jni.h>

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray in) {
    if (in == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, in);
    jbyteArray out = (*env)->NewByteArray(env, len);
    jbyte *buf = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, len, buf);
    (*env)->ReleaseByteArrayElements(env, in, buf, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_cn_gov_obdavio_ns_wz_utils_CryptoManager_encryptRequest(JNIEnv *env, jobject self, jbyteArray data) {
    return copy_bytes(env, data);
}

JNIEXPORT jbyteArray JNICALL
Java_cn_gov_obdavio_ns_wz_utils_CryptoManager_decryptResponse(JNIEnv *env, jobject self, jbyteArray data) {
    return copy_bytes(env, data);
}

JNIEXPORT jbyteArray JNICALL
Java_cn_gov_obdavio_ns_wz_utils_CryptoManager_encryptPortrait(JNIEnv *env, jobject self, jbyteArray data) {
    return copy_bytes(env, data);
}

JNIEXPORT jobject JNICALL
Java_cn_gov_obdavio_ns_wz_utils_CryptoManager_getPrivateSharePreference(JNIEnv *env, jobject self) {
    jclass app = (*env)->FindClass(env, "cn/gov/obdavio/ns/wz/WzApp");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, app, "getInstance", "()Lcn/gov/obdavio/ns/wz/WzApp;");
    jobject context = (*env)->CallStaticObjectMethod(env, app, getInstance);
    if (context == NULL) {
        return NULL;
    }
    jmethodID getPrefs = (*env)->GetMethodID(env, app, "getSharedPreferences",
            "(Ljava/lang/String;I)Landroid/content/SharedPreferences;");
    return (*env)->CallObjectMethod(env, context, getPrefs, (*env)->NewStringUTF(env, "wz_private"), 0);
}

JNIEXPORT jobjectArray JNICALL
Java_cn_gov_obdavio_ns_wz_utils_CryptoManager_getClientStr(JNIEnv *env, jobject self) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray out = (*env)->NewObjectArray(env, 2, string, NULL);
    (*env)->SetObjectArrayElement(env, out, 0, (*env)->NewStringUTF(env, "wz_android"));
    (*env)->SetObjectArrayElement(env, out, 1, (*env)->NewStringUTF(env, "wz_android_secret"));
    return out;
}

JNIEXPORT jboolean JNICALL
Java_cn_gov_obdavio_ns_wz_utils_CryptoManager_checkRisk(JNIEnv *env, jobject self) {
    jclass result = (*env)->FindClass(env, "cn/gov/obdavio/ns/wz/check/WzFutureResult");
    jmethodID init = (*env)->GetMethodID(env, result, "<init>", "(ILjava/lang/String;)V");
    jobject thrown = (*env)->NewObject(env, result, init, 0, (*env)->NewStringUTF(env, "pass"));
    (*env)->Throw(env, (jthrowable) thrown);
    return JNI_FALSE;
}
