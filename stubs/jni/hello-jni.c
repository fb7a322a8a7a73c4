/*
 * Stand-in for the native library hello-jni that adsimp loads. The real library hides its strings;
 * this one decodes nothing. Each native method returns the location of one value on the local
 * database stand-in: the setting "database.url" (a Java system property, the database's base URL)
 * joined with the method's own name, e.g. http://127.0.0.1:9000/AdsLink.
 */
#include <jni.h>
#include <stdio.h>

static jstring location(JNIEnv *env, jclass cls, const char *name)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring setting = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "database.url"));
    if (setting == NULL) {
        return NULL;
    }
    const char *base = (*env)->GetStringUTFChars(env, setting, NULL);
    char url[1024];
    snprintf(url, sizeof url, "%s/%s", base, name);
    (*env)->ReleaseStringUTFChars(env, setting, base);
    return (*env)->NewStringUTF(env, url);
}

#define VALUE(name) \
    JNIEXPORT jstring JNICALL Java_com_zalrodex_newairpro_adsimp_##name(JNIEnv *env, jclass cls) \
    { \
        return location(env, cls, #name); \
    }

VALUE(AdsLink)
VALUE(AppOpen)
VALUE(Banner)
VALUE(BannerAds)
VALUE(HomeInterstitial)
VALUE(NativeAds)
VALUE(Splashinterstitial)
VALUE(StartInterstitial)
VALUE(StartNative)
VALUE(defaultinterstitial)
VALUE(popupnative)
