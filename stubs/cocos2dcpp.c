/* Stand-in for the native game library "cocos2dcpp": each native method of NNative logs its name
   and arguments through android.util.Log under the tag "cocos2dcpp". */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

static const char *chars(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

static void release(JNIEnv *env, jstring s, const char *c)
{
	if (s)
		(*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeMarblesCallback(JNIEnv *env, jclass cls, jint type, jstring value, jint ip)
{
	char line[4096];
	const char *v = chars(env, value);
	snprintf(line, sizeof line, "nativeMarblesCallback(%d, %s, %d)", type, v ? v : "null", ip);
	release(env, value, v);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeMessageBoxCallback(JNIEnv *env, jclass cls, jint box, jint button)
{
	char line[128];
	snprintf(line, sizeof line, "nativeMessageBoxCallback(%d, %d)", box, button);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeFBFriendInfoCallback(JNIEnv *env, jclass cls, jstring id, jstring name, jstring url, jint index)
{
	char line[4096];
	const char *i = chars(env, id), *n = chars(env, name), *u = chars(env, url);
	snprintf(line, sizeof line, "nativeFBFriendInfoCallback(%s, %s, %s, %d)", i ? i : "null", n ? n : "null", u ? u : "null", index);
	release(env, id, i);
	release(env, name, n);
	release(env, url, u);
	logLine(env, line);
}

static void resultCallback(JNIEnv *env, const char *name, jint result, jint api, jstring data)
{
	char line[4096];
	const char *d = chars(env, data);
	snprintf(line, sizeof line, "%s(%d, %d, %s)", name, result, api, d ? d : "null");
	release(env, data, d);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeFacebookCallback(JNIEnv *env, jclass cls, jint result, jint api, jstring data)
{
	resultCallback(env, "nativeFacebookCallback", result, api, data);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeGooglePlusCallback(JNIEnv *env, jclass cls, jint result, jint api, jstring data)
{
	resultCallback(env, "nativeGooglePlusCallback", result, api, data);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeUnityAdsEndCallback(JNIEnv *env, jclass cls)
{
	logLine(env, "nativeUnityAdsEndCallback()");
}
