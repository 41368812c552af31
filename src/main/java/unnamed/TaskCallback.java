package unnamed;

import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.activities.MainActivity;

/**
 * kind selects one of four behaviours. arg1, arg2 and arg3 hold a different type per kind and are
 * cast without checks.
 */
public final class TaskCallback implements OnCompleteListener {

    public final int kind;

    public final Object arg1;

    public final Object arg3;

    public final Object arg2;

    /**
     * Kind 0 only. The closeChecker goes into arg3 and appCheckToken into arg2, unlike the
     * positional order of the general constructor.
     */
    public TaskCallback(Task task, CallHandle closeChecker, Task appCheckToken) {
        this.kind = 0;
        this.arg1 = task;
        this.arg3 = closeChecker;
        this.arg2 = appCheckToken;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                Task tokenTask = (Task) this.arg1;
                CallHandle closeChecker = (CallHandle) this.arg3;
                Task appCheckToken = (Task) this.arg2;
                Metadata headers = new Metadata();
                // A missing auth token just omits the header. AuthUnavailableException continues
                // without authentication, while any other failure fails the call and stops.
                if (tokenTask.isSuccessful()) {
                    String token = (String) tokenTask.getResult();
                    CommonUtils.log(1, "FirestoreCallCredentials", "Successfully fetched auth token.");
                    if (token != null) {
                        headers.put(MetadataKeys.AUTHORIZATION, "Bearer " + token);
                    }
                } else {
                    Exception exception = tokenTask.getException();
                    if (exception instanceof AuthUnavailableException) {
                        CommonUtils.log(1, "FirestoreCallCredentials", "Firebase Auth API not available, not using authentication.");
                    } else {
                        CommonUtils.log(2, "FirestoreCallCredentials", "Failed to get auth token: %s.", exception);
                        closeChecker.fail(Status.UNAUTHENTICATED.withCause(exception));
                        return;
                    }
                }
                // Same rule for App Check, except that an empty token is also left out.
                if (appCheckToken.isSuccessful()) {
                    String appCheckValue = (String) appCheckToken.getResult();
                    if (appCheckValue != null && !appCheckValue.isEmpty()) {
                        CommonUtils.log(1, "FirestoreCallCredentials", "Successfully fetched AppCheck token.");
                        headers.put(MetadataKeys.APP_CHECK_TOKEN, appCheckValue);
                    }
                } else {
                    Exception exception2 = appCheckToken.getException();
                    if (exception2 instanceof AuthUnavailableException) {
                        CommonUtils.log(1, "FirestoreCallCredentials", "Firebase AppCheck API not available.");
                    } else {
                        CommonUtils.log(2, "FirestoreCallCredentials", "Failed to get AppCheck token: %s.", exception2);
                        closeChecker.fail(Status.UNAUTHENTICATED.withCause(exception2));
                        return;
                    }
                }
                // Reached only after both tokens are settled. This throws if done is already set,
                // so completion happens at most once.
                Preconditions.checkState("apply() or fail() already called", !closeChecker.done);
                Metadata origHeaders = (Metadata) closeChecker.headers;
                origHeaders.merge(headers);
                ContextAttacher contextAttacher = (ContextAttacher) closeChecker.attacher;
                // The call is created inside the attached context. Detaching in finally restores
                // the previous context even if newCall throws.
                ContextAttacher previous = contextAttacher.attach();
                CallStream stream;
                try {
                    stream =
                            ((CallFactory) closeChecker.factory)
                                    .newCall(
                                            (MethodDescriptor) closeChecker.method,
                                            origHeaders,
                                            (CallOptions) closeChecker.options,
                                            (ClientInterceptor[]) closeChecker.interceptors);
                } finally {
                    contextAttacher.detach(previous);
                }
                closeChecker.complete(stream);
                return;
            case 1:
                FirestoreChannel firestoreChannel = (FirestoreChannel) this.arg1;
                ClientCall[] clientCallArr = (ClientCall[]) this.arg2;
                CallState callState = (CallState) this.arg3;
                // Fails with NullPointerException if the channel is null.
                firestoreChannel.getClass();
                // Assumes the task succeeded; getResult on a failed task does not return a call.
                ClientCall clientCall = (ClientCall) task.getResult();
                // Stored in the shared array so the listener built next, and the request below,
                // reach the same call.
                clientCallArr[0] = clientCall;
                ResponseListener responseListener = new ResponseListener(firestoreChannel, callState, clientCallArr);
                Metadata headers2 = new Metadata();
                headers2.put(FirestoreChannel.API_CLIENT_HEADER, FirestoreChannel.CLIENT_VERSION + " fire/26.2.0 grpc/");
                String str = firestoreChannel.appId;
                headers2.put(FirestoreChannel.APP_ID_HEADER, str);
                headers2.put(FirestoreChannel.APP_ID_FALLBACK_HEADER, str);
                HeaderProvider headerProvider = firestoreChannel.headerProvider;
                if (headerProvider != null) {
                    Provider provider = headerProvider.authProvider;
                    Provider provider2 = headerProvider.appIdProvider;
                    // Platform and App Check headers are added only when both providers yield
                    // values. The platform header is skipped for 0, and the instance header needs
                    // a non-empty version.
                    if (provider.get() != null && provider2.get() != null) {
                        int value = ProtoEnums.toValue(((AuthToken) ((Credential) provider.get())).getType());
                        if (value != 0) {
                            headers2.put(HeaderProvider.PLATFORM_HEADER, Integer.toString(value));
                        }
                        AppIdSource appIdSource = (AppIdSource) provider2.get();
                        headers2.put(HeaderProvider.APP_CHECK_HEADER, appIdSource.getValue());
                        VersionInfo versionInfo = headerProvider.versionInfo;
                        if (versionInfo != null) {
                            String versionValue = versionInfo.value;
                            if (versionValue.length() != 0) {
                                headers2.put(HeaderProvider.INSTANCE_HEADER, versionValue);
                            }
                        }
                    }
                }
                // The call is started with all headers before the start task is queued and data is
                // requested.
                clientCall.start(responseListener, headers2);
                ((TaskExecutor) callState.executor).execute(new StartTask(0, callState));
                clientCallArr[0].request();
                return;
            case 2:
                TaskRequest request = (TaskRequest) this.arg1;
                RequestHandler handler = (RequestHandler) this.arg2;
                TaskCompletionSource task2 = (TaskCompletionSource) this.arg3;
                Object object;
                try {
                    object = handler.dispatch(request);
                } catch (RequestException e) {
                    // A RequestException with an Exception cause reports that cause; otherwise the
                    // RequestException itself is reported.
                    if (e.getCause() instanceof Exception) {
                        task2.setException((Exception) e.getCause());
                        return;
                    }
                    task2.setException(e);
                    return;
                } catch (Exception e2) {
                    task2.setException(e2);
                    return;
                }
                // The result is set only if nothing completed the task during dispatch, avoiding a
                // second completion.
                if (!task2.task.isComplete()) {
                    task2.setResult(object);
                }
                return;
            default:
                Task task3 = (Task) this.arg1;
                PrefsManager prefsManager = (PrefsManager) this.arg2;
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.arg3;
                task3.isSuccessful();
                if (task3.isSuccessful()) {
                    // Counts successful review flows. Reaching 2 or more stamps the attempt time
                    // with a synchronous commit and sets the attempted flag, e.g. a stored 1
                    // becomes 2 and triggers both.
                    int i = ((SharedPreferences) prefsManager.prefs).getInt("KEY_IN_APP_REVIEW_ATTEMPTED_COUNT", 0) + 1;
                    prefsManager.saveInt("KEY_IN_APP_REVIEW_ATTEMPTED_COUNT", i);
                    if (i >= 2) {
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) prefsManager.editor;
                        editor.putLong("KEY_LAST_IN_APP_REVIEW_ATTEMPT", jCurrentTimeMillis);
                        editor.commit();
                        prefsManager.saveBoolean("KEY_IN_APP_REVIEW_ATTEMPTED", true);
                    }
                    // Cleared only on success; a failed flow logs a different event and leaves the
                    // flag as it is.
                    MainActivity.isFirstLaunch = false;
                    Utils.logAnalyticsEventAsync(firebaseAnalytics, "Utils", "RATING_TAP", "IN_APP_REVIEW_DONE");
                    return;
                }
                Utils.logAnalyticsEventAsync(firebaseAnalytics, "Utils", "RATING_TAP", "IN_APP_REVIEW_FAIL2");
                return;
        }
    }

    /**
     * Positional constructor: obj, obj2 and obj3 go to arg1, arg2 and arg3. For kind 1 these are
     * the channel, the call array and the call state.
     */
    public TaskCallback(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
    }
}
