/*
 * Stand-in for the app's native library security-jni: SecurityJNI's two native methods return the
 * app id and secret of this machine's stand-in API server, read from the settings file whose path
 * the build passes in as CREDENTIALS_FILE (stubs/app-credentials.properties).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring read_setting(JNIEnv *env, const char *key) {
    char line[512];
    char value[512] = "";
    size_t key_length = strlen(key);
    FILE *file = fopen(CREDENTIALS_FILE, "r");
    if (file == NULL) {
        return NULL;
    }
    while (fgets(line, sizeof line, file) != NULL) {
        if (strncmp(line, key, key_length) == 0 && line[key_length] == '=') {
            strncpy(value, line + key_length + 1, sizeof value - 1);
            value[strcspn(value, "\r\n")] = '\0';
            break;
        }
    }
    fclose(file);
    return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL
Java_com_netease_financial_common_security_SecurityJNI_nativeGetAppId(JNIEnv *env, jclass type) {
    return read_setting(env, "appId");
}

JNIEXPORT jstring JNICALL
Java_com_netease_financial_common_security_SecurityJNI_nativeGetAppSecret(JNIEnv *env, jclass type) {
    return read_setting(env, "appSecret");
}
