/*
 * Handles completion for three kinds of library task. Kind 0 turns the auth and App Check token
 * tasks into request headers, then either fails the pending call or creates it through the call
 * handle. Kind 1 attaches a freshly created client call to a response listener, adds client,
 * app-ID and optional platform headers, starts the call and requests data. Kind 2 runs a request
 * through its handler and settles a TaskCompletionSource with the result or the failure. Each kind
 * reads its inputs back from arg1 to arg3 with casts that match that kind.
 */
package unnamed;

/**
 * Moved out of TaskCallback: its kinds 0, 1 and 2, library internals (Firestore call credentials,
 * Firestore channel call start, a Tasks request dispatch) that no app code constructs. Kept for
 * reference and left out of the build (see the pom's exclusion list). Only the app kind (the
 * in-app review result) stays in TaskCallback.
 */
final class TaskCallbackLibraryKinds {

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

    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                Task tokenTask = (Task) this.arg1;
                CallHandle closeChecker = (CallHandle) this.arg3;
                Task appCheckToken = (Task) this.arg2;
                // Holds only the headers added here; they are merged into the call handle's own
                // headers once both tokens are settled.
                Metadata headers = new Metadata();
                // A missing auth token just omits the header. AuthUnavailableException continues
                // without authentication, while any other failure fails the call and stops.
                if (tokenTask.isSuccessful()) {
                    String token = (String) tokenTask.getResult();
                    CommonUtils.log(1, "FirestoreCallCredentials", "Successfully fetched auth token.");
                    if (token != null) {
                        // Example: a token of abc gives the header value "Bearer abc".
                        headers.put(MetadataKeys.AUTHORIZATION, "Bearer " + token);
                    }
                } else {
                    Exception exception = tokenTask.getException();
                    if (exception instanceof AuthUnavailableException) {
                        CommonUtils.log(1, "FirestoreCallCredentials", "Firebase Auth API not available, not using authentication.");
                    } else {
                        CommonUtils.log(2, "FirestoreCallCredentials", "Failed to get auth token: %s.", exception);
                        // Failing returns at once, so the App Check token is never inspected and
                        // no call is created.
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
                // The merged headers object is the same one passed to newCall below.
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
                // Hands the created stream to the call handle. If newCall throws, this step is
                // skipped and the exception leaves onComplete after the context has been restored.
                closeChecker.complete(stream);
                return;
            case 1:
                FirestoreChannel firestoreChannel = (FirestoreChannel) this.arg1;
                // A one-element array shared with the listener; slot 0 is filled just below.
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
                // The client header joins the channel's client version with fixed library labels.
                headers2.put(FirestoreChannel.API_CLIENT_HEADER, FirestoreChannel.CLIENT_VERSION + " fire/26.2.0 grpc/");
                String str = firestoreChannel.appId;
                // The same app ID is sent under both the main and the fallback header name.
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
                        // A null versionInfo also leaves the instance header out.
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
                // Reads the call back from the shared array, which at this point holds the call
                // that was just started.
                clientCallArr[0].request();
                return;
            case 2:
                TaskRequest request = (TaskRequest) this.arg1;
                RequestHandler handler = (RequestHandler) this.arg2;
                TaskCompletionSource task2 = (TaskCompletionSource) this.arg3;
                Object object;
                try {
                    // Any exception from dispatch fails the task and returns, so the result below
                    // is set only after a successful dispatch.
                    object = handler.dispatch(request);
                } catch (RequestException e) {
                    // A RequestException with an Exception cause reports that cause; otherwise the
                    // RequestException itself is reported.
                    if (e.getCause() instanceof Exception) {
                        // Example: a RequestException wrapping an IOException fails the task with
                        // the IOException. One whose cause is null or an Error fails with the
                        // RequestException itself.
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
        }
    }
}
