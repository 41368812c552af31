/*
 * Holds a kind number plus two untyped fields, first and second, and each kind gives those fields
 * its own meaning. The constructors pick the kind and fill the fields. Every method casts first
 * and second to the types its kind stores, so a method called on a holder of another kind throws
 * ClassCastException. The kinds cover HTTP/2 frame logging through a Logger and Level pair, an
 * installation record kept as a JSON file, a block/unblock counter, a name-ordered decoder
 * registry, gradient color stops, an animation frame holder, write acknowledgements and span
 * application. Some kinds share state across calls: the lazily resolved installation file, the
 * reused FrameInfo and the lazily created SpanBuilder.
 */
package unnamed;

import android.animation.Animator;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.animation.Animation;

import androidx.preference.SeekBarPreference;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members moved out of TaggedHolder verbatim: they serve only kinds that no app code
 * constructs (library internals). Kept for reference; this file is out of the build (pom list (a)).
 */
class TaggedHolderLibraryKinds {

    /**
     * Only kinds 16, 18, 19 and 23 fill the fields here. Any other kind leaves both fields null.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        // Kind 18 gets an empty AtomicReference and a fresh PendingState. Kind 23 starts the name
        // list and the name-to-list map that listFor and getSubscribers share under the holder's
        // lock.
        switch (kind) {
            case 16:
                this.second = null;
                // second stays null for this kind, so setValues on a holder built this way returns
                // null from getTarget.
                this.first = new FrameInfo(0);
                return;
            case 18:
                this.first = new AtomicReference();
                this.second = new PendingState(0);
                return;
            case 19:
                // Frame logging at FINE, through the logger named after Http2Transport.
                Level level = Level.FINE;
                Logger logger = Logger.getLogger(Http2Transport.class.getName());
                ArgChecks.checkNotNull(level, "level");
                // The level goes into second and the logger into first, the same pairing that
                // isLoggable2 and every log method read back.
                this.second = level;
                ArgChecks.checkNotNull(logger, "logger");
                this.first = logger;
                return;
            case 23:
                this.first = new ArrayList();
                this.second = new HashMap();
                return;
            default:
                return;
        }
    }

    // shows at most the first 64 bytes of the buffer
    public static String describeBuffer(DataBuffer buffer) {
        // Buffers of up to 64 bytes are shown in full. A 100-byte buffer shows its first 64 bytes
        // plus "...".
        long size = buffer.size;
        if (size <= 64L) {
            return buffer.readAll().toLogString();
        }
        // size is above 64 at this point, so the min always gives 64 and the int cast never
        // truncates.
        return buffer.readPrefix((int) Math.min(size, 64L)).toLogString() + "...";
    }

    /**
     * The three-argument constructor stores source in second and the resolved key in first.
     */
    public static TaggedHolder create(ModelSource source) {
        // Built as kind 0.
        return new TaggedHolder(0, source, KeyResolver.resolve(source.getKey()));
    }

    public void writeString(String str) {
        // first holds the channel stored by the ChannelClient constructor, kind 29.
        MessageChannel channel = (MessageChannel) this.first;
        // Locking the channel keeps this send from overlapping other sends that lock the same
        // channel.
        synchronized (channel) {
            // The message goes out as a tag byte 1 followed by the string encoded in
            // MessageChannel.CHARSET.
            channel.send((byte) 1, str.getBytes(MessageChannel.CHARSET));
        }
    }

    /**
     * Undoes one block(). When the count goes below zero it has already been decremented before
     * the exception is thrown.
     */
    public void unblock2() {
        synchronized (this) {
            ((AtomicInteger) this.first).decrementAndGet();
            // A failing call leaves the count negative, and a later block() raises it from that
            // negative value.
            if (((AtomicInteger) this.first).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    /**
     * second is filled only once the deferred source is available. Until then the holder is
     * completed at once with null.
     */
    @Override // unnamed.CompletionHandler
    public void completeWith(boolean flag, TaggedHolder holder) {
        // This reads the reference once. A source that becomes available after this read does not
        // change the current call, which still completes the holder with null.
        AsyncProvider provider = (AsyncProvider) ((AtomicReference) this.second).get();
        if (provider != null) {
            AsyncProviderImpl providerImpl = (AsyncProviderImpl) provider;
            // The provider call carries flag. Success and failure are each forwarded to holder, so
            // whichever listener fires completes it.
            PendingTask task = providerImpl.runner.submit(providerImpl.target, new ProviderCall(providerImpl, flag));
            SuccessForwarder successForwarder = new SuccessForwarder(0, holder);
            task.addSuccessListener(TaskExecutors.DEFAULT, successForwarder);
            task.addFailureListener(new FailureForwarder(0, holder));
            return;
        }
        holder.dispatch(null);
    }

    /**
     * A null status means success. Code -25 returns before the write is acknowledged. Code -1 is
     * acknowledged but not logged as a warning.
     */
    @Override // unnamed.WriteListener
    public void onWriteResult(String status, String reason) {
        // With status null, error is null and the write counts as a success. Any non-null status
        // becomes a WriteError carrying a code.
        WriteError error = status != null ? WriteError.of(status, reason) : null;
        WriteCoordinator coordinator = (WriteCoordinator) this.second;
        PendingWrite pendingWrite = (PendingWrite) this.first;
        Path path = pendingWrite.path;
        if (error != null) {
            int code = error.code;
            // A warning is logged for every code except -1 and -25.
            if (code != -1 && code != -25) {
                ((LogWrapper) coordinator.logger).warn("Persisted write at " + path.toString() + " failed: " + error.toString());
            }
        }
        long writeId = pendingWrite.writeId;
        Path writePath = pendingWrite.path;
        // For -25 nothing follows: no ack, no path-change notice and no event raising.
        if (error != null && error.code == -25) {
            return;
        }
        boolean succeeded = error == null;
        WriteTracker tracker = (WriteTracker) coordinator.tracker;
        WriteContext writeContext = (WriteContext) coordinator.writeContext;
        // The ack is passed whether the write failed. A path-change notice goes out only when
        // events came back, but raiseEvents runs either way.
        List list = (List) tracker.persistence.runInTransaction(new AckWriteOperation(tracker, writeId, !succeeded, writeContext));
        if (list.size() > 0) {
            coordinator.notifyPathChanged(writePath);
        }
        coordinator.raiseEvents(list);
    }

    /**
     * Runs second's call at most once. The guard moves from NOT_RUN to STARTED, and any later call
     * gets an ImmediateFuture instead.
     */
    @Override // unnamed.FutureCallable
    public ListenableFuture call() {
        RunGuard guard = (RunGuard) this.first;
        int flags = RunGuard.FLAGS;
        // Only one caller can win this compare-and-set, so concurrent first calls still run
        // second's call once.
        if (!guard.compareAndSet(RunStatus.NOT_RUN, RunStatus.STARTED)) {
            ImmediateFuture future = ImmediateFuture.INSTANCE;
            // A null INSTANCE falls back to a new ImmediateFuture, so the caller never gets null
            // on this path.
            if (future != null) {
                return future;
            }
            return new ImmediateFuture();
        }
        // Only the winner of the guard reaches this call. Its future is returned as is.
        return ((FutureCallable) this.second).call();
    }

    /**
     * Sets position to the data length under the state's own lock.
     */
    @Override // unnamed.Resettable
    public void reset() {
        BufferState state = (BufferState) this.first;
        synchronized (state) {
            // Moving position to the end makes the whole array count as consumed.
            state.position = state.data.length;
        }
    }

    @Override // unnamed.SpanCallback
    public Object getSpannable() {
        // Returns null until the first applySpan call creates the builder.
        return (SpanBuilder) this.first;
    }

    /**
     * Matches with flag bit 4 are skipped but still return true. The builder is created on first
     * use and wraps the text directly when it is already Spannable. Spans use flag 33,
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    @Override // unnamed.SpanCallback
    public boolean applySpan(CharSequence charSequence, int start, int end, GlyphMatch match) {
        // Bit value 4 of match.flags selects the skip.
        if ((match.flags & 4) > 0) {
            return true;
        }
        if (((SpanBuilder) this.first) == null) {
            // A Spannable passed in is used directly, so spans land on the caller's object. A
            // plain String is copied into a new SpannableString instead.
            this.first = new SpanBuilder(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        ((SpanFactory) this.second).getClass();
        ((SpanBuilder) this.first).setSpan(new GlyphSpan(match), start, end, 33);
        return true;
    }

    /**
     * When decoding recorded an error, the bitmap goes back to the recycler before the error is
     * rethrown. With no error, nothing happens.
     */
    @Override // unnamed.BitmapCallback
    public void completeBitmap(BitmapRecycler recycler, Bitmap bitmap) {
        try {
            // second is the decode state whose recorded IOException decides the outcome.
            IOException error = ((DecodeState) this.second).error;
            if (error != null) {
                if (bitmap != null) {
                    recycler.recycle(bitmap);
                }
                throw error;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so the IOException reaches the caller unwrapped even
            // though this method declares no checked exception.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Refuses once the flag in second is set. Otherwise it raises the count, which each unblock2
     * call lowers again.
     */
    public boolean block() {
        synchronized (this) {
            // While the flag is set, block() returns false and leaves the count unchanged.
            if (((AtomicBoolean) this.second).get()) {
                return false;
            }
            ((AtomicInteger) this.first).incrementAndGet();
            return true;
        }
    }

    /**
     * Lazy init with a double check, preferring the no-backup directory. A file found only in the
     * files directory is moved there.
     */
    public File getInstallationFile() {
        if (((File) this.first) == null) {
            synchronized (this) {
                if (((File) this.first) == null) {
                    // The same file name is used in both directories, which lets the file be found
                    // in the files directory and moved.
                    String str = "PersistedInstallation." + ((AppInstance) this.second).getPersistenceKey() + ".json";
                    AppInstance app = (AppInstance) this.second;
                    // Each access to the app context is preceded by checkNotDeleted.
                    app.checkNotDeleted();
                    this.first = new File(app.context.getNoBackupFilesDir(), str);
                    if (((File) this.first).exists()) {
                        // This returns from inside the lock. Later calls skip the lock because
                        // first is no longer null.
                        return (File) this.first;
                    }
                    AppInstance backupApp = (AppInstance) this.second;
                    backupApp.checkNotDeleted();
                    // When neither file exists, first keeps the no-backup path and is returned.
                    // saveInstallation later renames its temp file onto that path.
                    File file = new File(backupApp.context.getFilesDir(), str);
                    if (file.exists()) {
                        // When the move fails, only this call returns the old location. first
                        // already holds the new path, and later calls return that path.
                        if (!file.renameTo((File) this.first)) {
                            Log.e("PersistedInstallation", "Unable to move the file from back up to non back up directory", new IOException("Unable to move the file from back up to non back up directory"));
                            return file;
                        }
                    }
                }
            }
        }
        return (File) this.first;
    }

    /**
     * Kind 27, with the same tracker and the child path.
     */
    public TaggedHolder withKey(ChildKey key) {
        // The new holder gets false as its fourth constructor argument.
        return new TaggedHolder(27, (WriteTracker) this.first, ((Path) this.second).child(key), false);
    }

    /**
     * Registers each name once, in first-seen order, and returns the live list for that name,
     * creating it when it is missing.
     */
    public synchronized List listFor(String str) {
        // A name added twice keeps its first position. The order of this list is the order
        // getSubscribers walks.
        if (!((ArrayList) this.first).contains(str)) {
            ((ArrayList) this.first).add(str);
        }
        List list = (List) ((HashMap) this.second).get(str);
        if (list == null) {
            list = new ArrayList();
            ((HashMap) this.second).put(str, list);
        }
        return list;
    }

    /**
     * Walks names in registration order. An entry matches when its dataClass accepts dataClass and
     * its resourceClass is a subtype of resourceClass. Each resource class appears once.
     */
    public synchronized ArrayList getSubscribers(Class dataClass, Class resourceClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        ArrayList names = (ArrayList) this.first;
        int size = names.size();
        // Example: with names "a" then "b", an entry with dataClass Object and resourceClass
        // Bitmap under "a" matches getSubscribers(String.class, Object.class). Object accepts
        // String and Object is a supertype of Bitmap, so Bitmap is added once even if "b" holds
        // the same resourceClass.
        for (int i = 0; i < size; i++) {
            Object obj = names.get(i);
            List<DecoderEntry> list = (List) ((HashMap) this.second).get((String) obj);
            if (list != null) {
                for (DecoderEntry entry : list) {
                    boolean matches = entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass);
                    Class entryResourceClass = entry.resourceClass;
                    // The result list is scanned linearly, so the cost grows with the number of
                    // matches.
                    if (matches && !arrayList.contains(entryResourceClass)) {
                        arrayList.add(entryResourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    public Object getTarget(FrameInfo frameInfo) {
        // The frameInfo argument is ignored. The result is always second.
        return (ValueHolder) this.second;
    }

    /**
     * Reuses one FrameInfo, which every call overwrites, and returns the holder in second.
     */
    public Object setValues(float startFrame, float endFrame, Object startValue, Object endValue, float linearProgress, float interpolatedProgress, float overallProgress) {
        FrameInfo frameInfo = (FrameInfo) this.first;
        frameInfo.startFrame = startFrame;
        frameInfo.endFrame = endFrame;
        frameInfo.startValue = startValue;
        frameInfo.endValue = endValue;
        frameInfo.linearProgress = linearProgress;
        frameInfo.interpolatedProgress = interpolatedProgress;
        frameInfo.overallProgress = overallProgress;
        // Every field of the shared FrameInfo is replaced before the target is returned.
        return getTarget(frameInfo);
    }

    /**
     * Null strings are left out of the JSON and read back as null. Writing a temp file and
     * renaming it over the target keeps readers from seeing a half-written file. Failures are not
     * reported to the caller.
     */
    public void saveInstallation(InstallationEntry entry) {
        try {
            JSONObject json = new JSONObject();
            String fid = entry.fid;
            if (fid != null) {
                json.put("Fid", fid);
            }
            // The status is stored as its ordinal. readInstallation turns that index back into a
            // status through ProtoEnums.values(5).
            json.put("Status", ProtoEnums.ordinal(entry.status));
            String authToken = entry.authToken;
            if (authToken != null) {
                json.put("AuthToken", authToken);
            }
            String refreshToken = entry.refreshToken;
            if (refreshToken != null) {
                json.put("RefreshToken", refreshToken);
            }
            // Both times are always written, including zero, unlike the optional strings.
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", entry.expiresInSecs);
            String fisError = entry.fisError;
            if (fisError != null) {
                json.put("FisError", fisError);
            }
            AppInstance app = (AppInstance) this.second;
            app.checkNotDeleted();
            // The temp file gets a generated name in the files directory. getInstallationFile
            // supplies the target and resolves it on first use.
            File createTempFile = File.createTempFile("PersistedInstallation", "tmp", app.context.getFilesDir());
            FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
            fileOutputStream.write(json.toString().getBytes("UTF-8"));
            fileOutputStream.close();
            // A failed rename becomes an IOException and ends in the catch below, like the other
            // failures.
            if (!createTempFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException unused) {
        }
    }

    /**
     * The log methods below build their message only when this is true.
     */
    public boolean isLoggable2() {
        // With the FINE level set by the kind 19 constructor, this follows whether the logger's
        // effective level lets FINE records through.
        return ((Logger) this.first).isLoggable((Level) this.second);
    }

    public void logData(int direction, int streamId, DataBuffer buffer, int length, boolean endStream) {
        if (isLoggable2()) {
            ((Logger) this.first).log((Level) this.second, FrameLogUtil.directionName(direction) + " DATA: streamId=" + streamId + " endStream=" + endStream + " length=" + length + " bytes=" + describeBuffer(buffer));
        }
    }

    public void logGoAway(int direction, int lastStreamId, ErrorCode errorCode, ByteSequence debugData) {
        if (isLoggable2()) {
            Logger logger = (Logger) this.first;
            Level level = (Level) this.second;
            String directionName = FrameLogUtil.directionName(direction);
            String errorName = String.valueOf(errorCode);
            // length reports the full debug data size even when the logged bytes are cut to 64.
            int length = debugData.length();
            // The debug data is copied into a buffer so describeBuffer can cut it to 64 bytes.
            DataBuffer buffer = new DataBuffer();
            buffer.write(debugData);
            logger.log(level, directionName + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + errorName + " length=" + length + " bytes=" + describeBuffer(buffer));
        }
    }

    public void logPing(int direction, long payload) {
        if (isLoggable2()) {
            ((Logger) this.first).log((Level) this.second, FrameLogUtil.directionName(direction) + " PING: ack=false bytes=" + payload);
        }
    }

    /**
     * Kind 10 expects a DatabaseId in first, and kind 12 expects a FutureCallable in second.
     */
    @Override // java.lang.Object
    public String toString() {
        // The kind number selects how the holder prints itself. Kinds without a case use Object's
        // default form.
        int i = this.kind;
        Object obj = this.first;
        switch (i) {
            case 10:
                return "DatabaseInfo(databaseId:" + ((DatabaseId) obj) + " host:firestore.googleapis.com)";
            case 12:
                return ((FutureCallable) this.second).toString();
            default:
                return super.toString();
        }
    }

    public void logRstStream(int direction, int streamId, ErrorCode errorCode) {
        if (isLoggable2()) {
            ((Logger) this.first).log((Level) this.second, FrameLogUtil.directionName(direction) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode);
        }
    }

    public void logSettings(int direction, Http2Settings settings) {
        if (isLoggable2()) {
            Logger logger = (Logger) this.first;
            Level level = (Level) this.second;
            StringBuilder builder = new StringBuilder();
            builder.append(FrameLogUtil.directionName(direction));
            builder.append(" SETTINGS: ack=");
            // This method always logs ack=false.
            builder.append(false);
            builder.append(" settings=");
            // Only ids that are set appear, printed in the enum's declaration order.
            EnumMap enumMap = new EnumMap(SettingId.class);
            for (SettingId settingId : SettingId.values()) {
                if (settings.isSet(settingId.id)) {
                    // Each value is read from settings.values at the setting's id. The EnumMap
                    // orders the entries by enum declaration and not by id.
                    enumMap.put(settingId, Integer.valueOf(settings.values[settingId.id]));
                }
            }
            builder.append(enumMap.toString());
            logger.log(level, builder.toString());
        }
    }

    public void logWindowUpdate(int direction, int streamId, long increment) {
        if (isLoggable2()) {
            ((Logger) this.first).log((Level) this.second, FrameLogUtil.directionName(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + increment);
        }
    }

    public void post(IncomingMessage message) {
        ((ScheduledExecutorService) ((ChannelClient) this.second).scheduler).execute(new ReloadDelayedAction(3, this, message));
    }

    /**
     * first must be a ScheduledExecutorService here. The emit runs on that executor, not on the
     * caller's thread.
     */
    public void dispatch(String str) {
        Executor executor = (ScheduledExecutorService) this.first;
        Emitter emitter = (Emitter) this.second;
        // The returned value is not awaited. The caller continues before the emit runs.
        executor.execute(new EmitTask(emitter, str, 0));
    }

    /**
     * A missing, unreadable or invalid file is read as empty JSON. That gives null strings, status
     * index 0 and zero times.
     */
    public InstallationEntry readInstallation() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The file is read in 16384-byte chunks until read reports end of stream.
        byte[] buffer = new byte[16384];
        JSONObject json;
        try {
            try (FileInputStream fileInputStream = new FileInputStream(getInstallationFile())) {
                while (true) {
                    int read = fileInputStream.read(buffer, 0, 16384);
                    if (read < 0) {
                        // The whole content is parsed once end of stream is reached.
                        // ByteArrayOutputStream.toString uses the platform default charset, UTF-8
                        // on Android, which matches the bytes saveInstallation writes.
                        json = new JSONObject(byteArrayOutputStream.toString());
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            }
        } catch (IOException | JSONException unused) {
            // This catch also covers a file that opened but held invalid JSON.
            json = new JSONObject();
        }
        // Missing keys fall back to the defaults given here: null for strings and 0 for numbers.
        String fid = json.optString("Fid", null);
        int statusIndex = json.optInt("Status", 0);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);
        int flags = InstallationEntry.FLAGS;
        // presentBits always ends up 3, so the outcome depends only on status. Non-zero builds the
        // entry, and zero goes to NullErrors and returns null.
        byte setBits = (byte) ((byte) (0 | 2) | 1);
        // statusIndex must be a valid index into the array returned by ProtoEnums.values(5).
        // Otherwise indexing throws, and that exception is not caught here.
        int status = ProtoEnums.values(5)[statusIndex];
        if (status != 0) {
            byte presentBits = (byte) ((byte) (setBits | 2) | 1);
            if (presentBits == 3 && status != 0) {
                return new InstallationEntry(fid, status, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError);
            }
            StringBuilder missing = new StringBuilder();
            if (status == 0) {
                missing.append(" registrationStatus");
            }
            if ((presentBits & 1) == 0) {
                missing.append(" expiresInSecs");
            }
            if ((presentBits & 2) == 0) {
                missing.append(" tokenCreationEpochInSecs");
            }
            PropertyErrors.reportMissing(missing, "Missing required properties:");
            return null;
        }
        NullErrors.reportNull("Null registrationStatus");
        return null;
    }

    public TaggedHolder(String str, PolicyHandler policyHandler, HandlerOptions options) {
        // options is not stored. second holds the string and first holds the handler.
        this.kind = 3;
        this.second = str;
        this.first = policyHandler;
    }

    /**
     * second starts empty and is set by the availability handler once the source becomes
     * available.
     */
    public TaggedHolder(DeferredSource source) {
        this.kind = 1;
        this.first = source;
        this.second = new AtomicReference();
        // The handler is registered last, after second exists, so it can fill the reference even
        // if it runs during this call.
        source.whenAvailable(new AvailabilityHandler(0, this));
    }

    /**
     * config is not stored. The count starts at 0 and the flag at false.
     */
    public TaggedHolder(BlockerConfig config) {
        this.kind = 8;
        this.first = new AtomicInteger(0);
        this.second = new AtomicBoolean(false);
    }

    public TaggedHolder(ValueHolder valueHolder) {
        this.kind = 16;
        // Same layout as kind 16 in the int constructor, but with second holding the target that
        // setValues returns.
        this.first = new FrameInfo(0);
        this.second = valueHolder;
    }

    public TaggedHolder(ResultStatus status, Object obj) {
        this.kind = 15;
        // Only status is checked. obj may be null.
        ArgChecks.checkNotNull(status, "status");
        this.first = status;
        this.second = obj;
    }

    public TaggedHolder(String str) {
        this.kind = 6;
        // The registry always comes from PolicyRegistry.getDefault(), and str is stored as the
        // default policy.
        PolicyRegistry registry = PolicyRegistry.getDefault();
        ArgChecks.checkNotNull(registry, "registry");
        this.first = registry;
        ArgChecks.checkNotNull(str, "defaultPolicy");
        this.second = str;
    }

    /**
     * Links the channel back to this holder so that both refer to each other.
     */
    public TaggedHolder(ChannelClient client, MessageChannel channel) {
        this.kind = 29;
        this.second = client;
        this.first = channel;
        // The channel's owner is set to this holder, so the channel can reach the holder back.
        channel.owner = this;
    }

    /**
     * first stays null until getInstallationFile resolves it.
     */
    public TaggedHolder(AppInstance app) {
        this.kind = 20;
        // The app is needed by getInstallationFile, saveInstallation and readInstallation for its
        // context and persistence key.
        this.second = app;
    }

    /**
     * Kind 13 holds either an Animation in first or an Animator in second. The other field is
     * null.
     */
    public TaggedHolder(Animation animation) {
        this.kind = 13;
        this.first = animation;
        this.second = null;
    }

    public TaggedHolder(Animator animator) {
        this.kind = 13;
        this.first = null;
        this.second = animator;
    }

    /**
     * The second list must be at least as long as the first. Elements must be Integer colors and
     * Float positions.
     */
    public TaggedHolder(ArrayList arrayList, ArrayList arrayList2) {
        this.kind = 14;
        // The size comes from the first list alone. For example, colors of size 2 and positions of
        // size 3 keep only the first two positions.
        int size = arrayList.size();
        int[] colors = new int[size];
        float[] positions = new float[size];
        for (int i = 0; i < size; i++) {
            colors[i] = ((Integer) arrayList.get(i)).intValue();
            positions[i] = ((Float) arrayList2.get(i)).floatValue();
        }
        this.first = colors;
        this.second = positions;
    }

    /**
     * Two stops, at positions 0 and 1.
     */
    public TaggedHolder(int start, int end) {
        this.kind = 14;
        this.first = new int[]{start, end};
        // Two colors are spread evenly, with the first at 0 and the second at 1.
        this.second = new float[]{0.0f, 1.0f};
    }

    /**
     * Three stops, at positions 0, 0.5 and 1.
     */
    public TaggedHolder(int start, int center, int end) {
        this.kind = 14;
        this.first = new int[]{start, center, end};
        this.second = new float[]{0.0f, 0.5f, 1.0f};
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is taken to be RuntimeException, so a checked exception passes
        // through without being declared or wrapped.
        throw (T) thrown;
    }
}
