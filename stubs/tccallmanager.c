/*
 * Stand-in for libtccallmanager, the native SIP engine of the panel
 * (com.obbefen.soho.ipphone.ObbefenCallManagerAgent). It exports the JNI natives
 * of the agent that the Java code calls (of video only CustomizeVideoParameter).
 * There is no SIP, no network and no media: the natives answer 0 and
 * report back as the engine does, through the agent's own Java callbacks:
 *   registration requests (StartCallManager once configured, Reregister,
 *   UISendSIPRegister) -> OnRegistrationStateChanged success, Unregister -> failure;
 *   MakeCall on an idle line -> OnCallStateChanged wait-answer (ringback);
 *   AnswerCall on a ringing line -> connect; EndCall, CancelCall, RejectCall -> idle.
 * An incoming call is what the engine reports by calling the agent's
 * OnCallStateChanged with the ringing state; tests call that Java method themselves.
 * The agent posts nothing to a Handler (it starts its own threads where it needs
 * them), so the callbacks are made right away on the thread that called the native.
 * Logging as the engine does it: InitObbefenLog names the log directory, OpenLog(levels, groups)
 * opens <dir>/tclog1.log (levels 0 closes it), and OutputObbefenLog appends "tag::message"
 * lines of the opened levels (com.jallevia.utils.Log: 1 debug, 2 info, 4 warn, 8 error).
 * Built by the pom: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *   -o target/libtccallmanager.so stubs/tccallmanager.c
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>

#define AGENT(name) Java_com_obbefen_soho_ipphone_ObbefenCallManagerAgent_##name

/* ObbefenCallManagerAgent.STATE_* */
#define STATE_IDLE 0
#define STATE_RINGING 2
#define STATE_WAITANSWER 3
#define STATE_CONNECT 4

/* set by ConfigCallManager: the engine has a line to register */
static int configured = 0;

/* the log: directory (InitObbefenLog), opened levels and file (OpenLog) */
static char log_dir[1024];
static int log_levels = 0;
static FILE *log_file = NULL;
static pthread_mutex_t log_lock = PTHREAD_MUTEX_INITIALIZER;

static void report_registration(JNIEnv *env, jobject agent, jint line, jint success)
{
	jclass cls = (*env)->GetObjectClass(env, agent);
	jmethodID m = (*env)->GetMethodID(env, cls, "OnRegistrationStateChanged", "(III)V");
	if (m != NULL)
		(*env)->CallVoidMethod(env, agent, m, line, 0, success);
}

static jint call_state(JNIEnv *env, jobject agent)
{
	jclass cls = (*env)->GetObjectClass(env, agent);
	jmethodID m = (*env)->GetMethodID(env, cls, "getState", "()I");
	return m != NULL ? (*env)->CallIntMethod(env, agent, m) : STATE_IDLE;
}

/* number of the current call as the agent keeps it (odpNum) */
static jstring call_number(JNIEnv *env, jobject agent)
{
	jclass cls = (*env)->GetObjectClass(env, agent);
	jfieldID f = (*env)->GetStaticFieldID(env, cls, "odpNum", "Ljava/lang/String;");
	return f != NULL ? (jstring) (*env)->GetStaticObjectField(env, cls, f) : NULL;
}

static void report_call(JNIEnv *env, jobject agent, jint line, jint state, jstring number, jint statuscode)
{
	jclass cls = (*env)->GetObjectClass(env, agent);
	jmethodID m = (*env)->GetMethodID(env, cls, "OnCallStateChanged",
			"(IIIILjava/lang/String;Ljava/lang/String;I)V");
	if (number == NULL)
		number = (*env)->NewStringUTF(env, "");
	if (m != NULL)
		(*env)->CallVoidMethod(env, agent, m, line, state, 0, 0, number, (*env)->NewStringUTF(env, ""), statuscode);
}

/* the call ends: reported only while there is a call */
static jint end_call(JNIEnv *env, jobject agent, jint line, jint statuscode)
{
	if (call_state(env, agent) == STATE_IDLE)
		return -1;
	report_call(env, agent, line, STATE_IDLE, call_number(env, agent), statuscode);
	return 0;
}

/* ---- video ---- */

JNIEXPORT jint JNICALL AGENT(CustomizeVideoParameter)(JNIEnv *env, jobject thiz, jstring videoconfig) { return 0; }

/* ---- engine ---- */

JNIEXPORT jint JNICALL AGENT(InitCallManager)(JNIEnv *env, jobject thiz)
{
	configured = 0;
	return 0;
}

JNIEXPORT jint JNICALL AGENT(ConfigCallManager)(JNIEnv *env, jobject thiz, jstring userconfig)
{
	configured = 1;
	return 0;
}

JNIEXPORT jint JNICALL AGENT(StartCallManager)(JNIEnv *env, jobject thiz)
{
	if (configured)
		report_registration(env, thiz, 0, 1);
	return 0;
}

JNIEXPORT jint JNICALL AGENT(StopCallManager)(JNIEnv *env, jobject thiz) { return 0; }

JNIEXPORT jint JNICALL AGENT(OpenLog)(JNIEnv *env, jobject thiz, jint level, jint outputgroups)
{
	char path[1100];
	pthread_mutex_lock(&log_lock);
	log_levels = level;
	if (level != 0 && log_file == NULL && log_dir[0] != '\0') {
		snprintf(path, sizeof(path), "%s/tclog1.log", log_dir);
		log_file = fopen(path, "a");
	} else if (level == 0 && log_file != NULL) {
		fclose(log_file);
		log_file = NULL;
	}
	pthread_mutex_unlock(&log_lock);
	return 0;
}

JNIEXPORT jint JNICALL AGENT(InitObbefenLog)(JNIEnv *env, jobject thiz, jstring dir)
{
	const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
	pthread_mutex_lock(&log_lock);
	snprintf(log_dir, sizeof(log_dir), "%s", d);
	pthread_mutex_unlock(&log_lock);
	(*env)->ReleaseStringUTFChars(env, dir, d);
	return 0;
}

/* x is the tag, y the message (Log passes a null message as it gets it: written "null") */
JNIEXPORT jint JNICALL AGENT(OutputObbefenLog)(JNIEnv *env, jobject thiz, jint device_type, jstring x, jstring y)
{
	const char *tag = x != NULL ? (*env)->GetStringUTFChars(env, x, NULL) : "null";
	const char *msg = y != NULL ? (*env)->GetStringUTFChars(env, y, NULL) : "null";
	pthread_mutex_lock(&log_lock);
	if (log_file != NULL && (device_type & log_levels) != 0) {
		fprintf(log_file, "%s::%s\n", tag, msg);
		fflush(log_file);
	}
	pthread_mutex_unlock(&log_lock);
	if (x != NULL)
		(*env)->ReleaseStringUTFChars(env, x, tag);
	if (y != NULL)
		(*env)->ReleaseStringUTFChars(env, y, msg);
	return 0;
}

JNIEXPORT jint JNICALL AGENT(SetCallPartner)(JNIEnv *env, jobject thiz, jint type) { return 0; }
JNIEXPORT jint JNICALL AGENT(SetInternetServerType)(JNIEnv *env, jobject thiz, jint servertype) { return 0; }
JNIEXPORT jint JNICALL AGENT(UISendSIPNATKeepalive)(JNIEnv *env, jobject thiz, jint interval) { return 0; }
JNIEXPORT jint JNICALL AGENT(ConfigITRIMW)(JNIEnv *env, jobject thiz, jstring audioconfig, jint device_chioce,
		jstring samplepath, jstring filepath) { return 0; }
JNIEXPORT jint JNICALL AGENT(MySystemCmd)(JNIEnv *env, jobject thiz, jstring app, jstring parm) { return 0; }

/* ---- registration ---- */

JNIEXPORT jint JNICALL AGENT(Reregister)(JNIEnv *env, jobject thiz, jint line)
{
	report_registration(env, thiz, line, configured);
	return configured ? 0 : -1;
}

JNIEXPORT jint JNICALL AGENT(UISendSIPRegister)(JNIEnv *env, jobject thiz, jint repeat)
{
	report_registration(env, thiz, 0, configured);
	return configured ? 0 : -1;
}

JNIEXPORT jint JNICALL AGENT(Unregister)(JNIEnv *env, jobject thiz, jint line)
{
	report_registration(env, thiz, line, 0);
	return 0;
}

/* ---- calls ---- */

JNIEXPORT jint JNICALL AGENT(MakeCall)(JNIEnv *env, jobject thiz, jint calltype, jstring destaddress)
{
	if (call_state(env, thiz) != STATE_IDLE)
		return -1;
	report_call(env, thiz, 0, STATE_WAITANSWER, destaddress, 0);
	return 0;
}

JNIEXPORT jint JNICALL AGENT(AnswerCall)(JNIEnv *env, jobject thiz, jint line)
{
	if (call_state(env, thiz) != STATE_RINGING)
		return -1;
	report_call(env, thiz, line, STATE_CONNECT, call_number(env, thiz), 0);
	return 0;
}

JNIEXPORT jint JNICALL AGENT(EndCall)(JNIEnv *env, jobject thiz, jint line)
{
	return end_call(env, thiz, line, 0);
}

JNIEXPORT jint JNICALL AGENT(CancelCall)(JNIEnv *env, jobject thiz, jint line)
{
	return end_call(env, thiz, line, 487);
}

JNIEXPORT jint JNICALL AGENT(RejectCall)(JNIEnv *env, jobject thiz, jint line, jint status_code)
{
	return end_call(env, thiz, line, status_code);
}

JNIEXPORT jint JNICALL AGENT(MuteOnCall)(JNIEnv *env, jobject thiz, jint line) { return 0; }
JNIEXPORT jint JNICALL AGENT(MuteOffCall)(JNIEnv *env, jobject thiz, jint line) { return 0; }

/* ---- audio (no media: nothing is captured or played) ---- */

JNIEXPORT void JNICALL AGENT(initPlaybackJNI)(JNIEnv *env, jclass cls, jint buff_size, jint samplerate) { }
JNIEXPORT void JNICALL AGENT(initCaptureJNI)(JNIEnv *env, jclass cls, jint buff_size, jint samplerate) { }
JNIEXPORT void JNICALL AGENT(prepareQuitCapture)(JNIEnv *env, jclass cls) { }
JNIEXPORT jint JNICALL AGENT(UpdateITRITXGain)(JNIEnv *env, jobject thiz, jint devicetype, jint mode) { return 0; }
JNIEXPORT jint JNICALL AGENT(UpdateITRIRXGain)(JNIEnv *env, jobject thiz, jint devicetype, jint mode) { return 0; }
