/* Stand-in for the native key library baseKey_constant (libbaseKey_constant.so) loaded by com.weldania.base.constant.PrivateKeyOrConstant. */
#include <jni.h>

/* SignHelper 调用的每个 native 方法返回一个替身秘钥；API 服务替身 stubs/apiserver 用同样的 MARKET_NEWCUAN 秘钥验签 */

JNIEXPORT jstring JNICALL Java_com_weldania_base_constant_PrivateKeyOrConstant_UserCenter_1Cuan(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "x7-standin-UserCenter_Cuan");
}

JNIEXPORT jstring JNICALL Java_com_weldania_base_constant_PrivateKeyOrConstant_Benefit_1Cuan(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "x7-standin-Benefit_Cuan");
}

JNIEXPORT jstring JNICALL Java_com_weldania_base_constant_PrivateKeyOrConstant_PayOffi_1Cuan(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "x7-standin-PayOffi_Cuan");
}

JNIEXPORT jstring JNICALL Java_com_weldania_base_constant_PrivateKeyOrConstant_H5_1SHARE(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "x7-standin-H5_SHARE");
}

JNIEXPORT jstring JNICALL Java_com_weldania_base_constant_PrivateKeyOrConstant_DEALGDGD(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "x7-standin-DEALGDGD");
}

JNIEXPORT jstring JNICALL Java_com_weldania_base_constant_PrivateKeyOrConstant_TOPIC_1REMARK(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "x7-standin-TOPIC_REMARK");
}

JNIEXPORT jstring JNICALL Java_com_weldania_base_constant_PrivateKeyOrConstant_HHKHDHJF(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "x7-standin-HHKHDHJF");
}

JNIEXPORT jstring JNICALL Java_com_weldania_base_constant_PrivateKeyOrConstant_MARKET_1NEWCUAN(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "x7-standin-MARKET_NEWCUAN");
}
