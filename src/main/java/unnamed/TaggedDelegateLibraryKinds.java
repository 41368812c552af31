package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.VideoListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Members moved out of TaggedDelegate verbatim: they serve only kinds that no app code
 * constructs (library internals). Kept for reference; this file is out of the build (pom list (a)).
 */
class TaggedDelegateLibraryKinds {

    /**
     * Written only under the class lock in getInstance.
     */
    public static TaggedDelegate instance;
    /**
     * Created once when the class is initialized, before any constructor runs, so every
     * default-kind instance lists this same object after GeneratedInfos.DEFAULT; what it holds
     * outlives any single instance.
     */
    public static final CachedInfoSource sharedCache = new CachedInfoSource(10);
    /**
     * Likewise built at class initialization; the kind-2 branch lists it after
     * GeneratedSchemas.DEFAULT, so every kind-2 factory sees the same buffered source and whatever
     * it already holds.
     */
    public static final BufferedSchemaSource sharedBuffer = new BufferedSchemaSource(13, (byte) 0);

    /**
     * Kind 10 leaves payload null. Among the shown methods only getBufferFor handles a null
     * payload, by creating its pool on first use. Every kind not listed gets the default info
     * holder.
     */
    public TaggedDelegate(int kind) {
        // Set before the switch, so even kind 10, which returns at once, records its kind for the
        // dispatch in onFailure and onResult.
        this.kind = kind;
        // Every case ends in return, so exactly one branch assigns payload and none falls through
        // into the next.
        switch (kind) {
            case 2: {
                // reading the field makes sure the class is initialized first
                int marker = SchemaDefaults.marker;
                // sharedBuffer is static, so every kind-2 instance reads from the same buffered
                // source.
                SchemaSource[] sources = {GeneratedSchemas.DEFAULT, sharedBuffer};
                // The factory receives the two sources in this order, generated defaults first and
                // the shared buffer second; the 10 is its own argument, separate from this
                // instance's kind.
                this.payload = new CompositeSchemaFactory(10, sources);
                return;
            }
            case 5: {
                // Kind 5 builds a MultiHolder from the number alone, with no sources array, unlike
                // the default branch.
                this.payload = new MultiHolder(27);
                return;
            }
            case 10: {
                return;
            }
            case 15: {
                // This map is what addToIndex casts payload to: collection ids as keys, each
                // mapped to a HashSet of parent paths.
                this.payload = new HashMap<>();
                return;
            }
            default: {
                // reading the field makes sure the class is initialized first
                int marker = InfoDefaults.marker;
                // sharedCache is static and shared by every instance built through this branch.
                InfoSource[] sources = {GeneratedInfos.DEFAULT, sharedCache};
                // Generated defaults come first in the array and the shared cache second.
                this.payload = new MultiHolder(24, sources);
                return;
            }
        }
    }

    /**
     * An array config matching 2 is checked first and wins over the order. Otherwise ascending
     * gives 1 and any other order gives 2.
     */
    public static ArrayList buildOrderBy(IndexDefinition definition) {
        ArrayList arrayList = new ArrayList<>();
        // Fields are visited in definition order and one segment is added per field, so the result
        // has the same length and order; a definition with no fields gives an empty list.
        Iterator it = ((Iterable<IndexField>) definition.getFields()).iterator();
        while (it.hasNext()) {
            IndexField field = (IndexField) it.next();
            // The dotted field path string is parsed into a field reference for each segment.
            FieldReference path = FieldReference.fromDotted(field.getFieldPath());
            // Starts at 2, the value kept for a field that is neither an array field nor
            // ascending.
            int segmentKind = 2;
            if (ProtoEnums.matches(field.getArrayConfig(), 2)) {
                // Example: an array field whose order is ascending still gets 3, because the order
                // test is never reached.
                segmentKind = 3;
            } else if (field.getOrder().equals(IndexOrder.ASCENDING)) {
                segmentKind = 1;
            }
            arrayList.add(new IndexSegment(segmentKind, path));
        }
        return arrayList;
    }

    public static void requestQueryInfo(Context context, AdRequestInfo requestInfo, QueryCallback callback) {
        AdFlags.init(context);
        // The query runs in the background only when both the remote switch and the local flag are
        // on. Otherwise it runs on the calling thread. AdFlags.init must come before either flag
        // is read.
        if ((Boolean) RemoteSwitches.queryInBackground.value()) {
            AdFlag flag = AdFlags.backgroundQueryEnabled;
            // The flag value is unboxed, so a store without an entry for it throws
            // NullPointerException rather than falling back to the calling thread.
            if ((Boolean) FlagStore.instance.values.get(flag)) {
                // The same context, request info and callback go to the deferred task, and this
                // method returns before the query has run.
                AdExecutors.background.execute(new DeferredQueryTask(context, requestInfo, callback, 12, false));
                return;
            }
        }
        // Reached when either switch is off: a ResultHandler is built from the request inside
        // requestInfo and generate runs on the calling thread with the same callback.
        new ResultHandler(0, context, requestInfo.request).generate(callback);
    }

    /**
     * The context from the first call is used to build the instance. Contexts passed later are
     * ignored.
     */
    public static final TaggedDelegate getInstance(Context context) {
        TaggedDelegate current;
        // The null test and the assignment are both inside the lock, so two first callers cannot
        // each build an instance.
        synchronized (TaggedDelegate.class) {
            if (instance == null) {
                instance = new TaggedDelegate(context);
            }
            // Read into a local while still holding the lock, then returned after release.
            current = instance;
        }
        return current;
    }

    @Override
    public void onFailure(Throwable error) {

        // kind picks the handler: 26 runs the webview-init retry logic, and every other kind
        // pushes an error into the pending result kept as payload.
        switch (kind) {

            case 26: {
                // Reported before anything else, so every failure reaches the error reporter even
                // when no retry follows.
                AdRuntime.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", error);
                SignalGenerator generator = (SignalGenerator) this.payload;
                // sgi_rn reports the retry count before this failure's increment.
                Pair[] pairs = {new Pair<>("sgf_reason", error.getMessage()), new Pair<>("se", "query_g"),
                        new Pair<>("ad_format", "BANNER"), new Pair<>("rtype", Integer.toString(6)),
                        new Pair<>("scar", "true"),
                        new Pair<>("sgi_rn", Integer.toString(generator.retryCount.get()))};
                // Event sgf carries the six pairs above; the matching success event sgs in
                // onResult has the same keys apart from sgf_reason.
                EventLogger.log(generator.eventContext, "sgf", pairs);
                AdLog.warn("Failed to initialize webview for loading SDKCore. ", error);
                // Retries only while the flag is on and no attempt has succeeded. getAndIncrement
                // compares the count before adding one. Example: with a maximum of 3, counts 0, 1
                // and 2 retry, so at most three retries follow the first failure.
                if ((Boolean) FlagStore.instance.values.get(AdFlags.retryWebViewInit) && !generator.initialized.get()) {
                    if (generator.retryCount.getAndIncrement() < (Integer) FlagStore.instance.values.get(AdFlags.maxWebViewInitRetries)) {
                        // The same generator is retried, so retryCount keeps counting across
                        // attempts instead of starting again.
                        generator.initializeWebView();
                        return;
                    }
                    // Retry budget spent: nothing more is attempted and initialized stays false.
                    return;
                }
                // Retry flag off, or an earlier attempt already succeeded: the failure stops here
                // after reporting and logging.
                return;
            }

            default: {
                ResultChannel channel = (PendingResult) this.payload;
                // getMessage can be null, and that null is passed into the ErrorResult as it is.
                String message = error.getMessage();
                // The error is delivered while holding the channel's monitor, matching the success
                // path in onResult.
                synchronized (channel) {
                    // ErrorResult is built with the message and 1, while onResult's default branch
                    // delivers a ValueResult built with 3.
                    channel.deliver(new ErrorResult(message, 1));
                    return;
                }
            }
        }
    }

    @Override
    public PooledConnection getPrimary() {
        // The outer catch funnels every throwable, checked or not, through sneakyThrow, so the
        // method needs no throws clause and callers see the original exception type.
        try {
            // Holds the first IOException of this call; later attempt failures are added to it as
            // suppressed, so the one finally thrown carries every attempt's cause.
            IOException iOException = null;
            // The cancel flag is read before each attempt, so cancellation is noticed between
            // attempts, not in the middle of one.
            while (!((ConnectionPlanner) this.payload).call.canceled) {
                try {
                    // planNext gives the next plan to try, which may be one pushed to
                    // deferredPlans by an earlier pass.
                    ConnectPlan plan = ((ConnectionPlanner) this.payload).planNext();
                    // A plan that is already ready skips the TCP and secure steps and finishes at
                    // once.
                    if (plan.isReady()) {
                        return plan.finishConnect();
                    }
                    ConnectOutcome outcome = plan.connectTcp();
                    // Same test as "no next plan and no failure": only a TCP step that finished
                    // cleanly goes on to the secure handshake in the same attempt.
                    if ((outcome.nextPlan == null && outcome.failure == null ? 1 : 0) != 0) {
                        outcome = plan.connectSecure();
                    }
                    ConnectPlan nextPlan = outcome.nextPlan;
                    Throwable failure = outcome.failure;
                    if (failure != null) {
                        // An IOException thrown here lands in the catch below and counts as a
                        // failed attempt; any other throwable skips it and leaves through
                        // sneakyThrow.
                        throw failure;
                    }
                    // The follow-up plan goes to the front of deferredPlans, ahead of plans
                    // deferred earlier, and the loop tries again without recording a failure.
                    if (nextPlan != null) {
                        ((ConnectionPlanner) this.payload).deferredPlans.addFirst(nextPlan);
                        continue;
                    }
                    // No failure and no follow-up plan: this attempt is finished and its
                    // connection returned.
                    return plan.finishConnect();
                }
                catch (IOException attemptError) {
                    if (iOException == null) {
                        iOException = attemptError;
                    } else {
                        Throwables.addSuppressed(iOException, attemptError);
                    }
                    // hasNext(null) decides whether to try again; when it is false the first
                    // exception, with the later ones suppressed, is thrown. Example: three failed
                    // attempts throw the first with two suppressed.
                    if (((ConnectionPlanner) this.payload).hasNext(null)) continue;
                    throw iOException;
                }
            }
            // Reached only after the loop sees the call canceled; the null return runs only if
            // fail returns.
            IoErrors.fail("Canceled");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Releases the RecyclableStream that the kind-12 constructor stored as payload.
     */
    @Override
    public void flush() {
        ((RecyclableStream) this.payload).release();
    }

    @Override
    public DataLoader createDrawable(LoaderRegistry registry) {
        // A new loader is built on each call from the Resources payload and the shared
        // PassThroughLoader.
        return new ResourceIdLoader((Resources) this.payload, PassThroughLoader.shared);
    }

    @Override
    public ConnectionPlanner getSecondary() {
        // Hands back the same planner object that getPrimary drives, not a copy.
        return ((ConnectionPlanner) this.payload);
    }

    @Override
    public FileSource createFile(String string) {
        // Throws NullPointerException for a null name. The name is not otherwise used.
        string.getClass();
        // A new handle is taken from the provider on every call and wrapped in a new
        // SimpleFileSource.
        return new SimpleFileSource(((FileSystemProvider) this.payload).createHandle());
    }

    @Override
    public int readUnsignedShort() throws EndOfDataException {
        // Big-endian: the first byte read is the high byte. Example: bytes 0x12 then 0x34 give
        // 0x1234, which is 4660. If the second read throws, the first byte is already consumed.
        int high = readUnsignedByte() << 8;
        return readUnsignedByte() | high;
    }

    @Override
    public short readUnsignedByte() throws EndOfDataException {
        ByteBuffer byteBuffer = (ByteBuffer) this.payload;
        // Tested before get, so an empty buffer raises EndOfDataException rather than the buffer's
        // own underflow exception.
        if (byteBuffer.remaining() < 1) {
            throw new EndOfDataException();
        }
        // Masking keeps the result in 0..255. Example: byte -1 gives 255.
        return (short) (byteBuffer.get() & 0xFF);
    }

    public boolean addToIndex(DocPath path) {
        HashMap map = (HashMap) this.payload;
        // The path must have an odd number of segments. The last segment becomes the map key.
        Checks.hardAssert(path.segments.size() % 2 == 1, "Expected a collection path.");
        String collectionId = path.lastSegment();
        // popLast gives the path without its last segment, the parent under which this collection
        // id was seen.
        Object parent = path.popLast();
        HashSet hashSet = (HashSet) map.get(collectionId);
        // First sighting of a collection id creates its set. Example: adding a/b/c twice returns
        // true then false, and adding d/e/c afterwards returns true, storing d/e beside a/b under
        // c.
        if (hashSet == null) {
            hashSet = new HashSet<>();
            map.put(collectionId, hashSet);
        }
        // Returns true only the first time this parent is recorded under that collection id.
        return hashSet.add((DocPath) parent);
    }

    @Override
    public Pool getBufferFor(int type) {
        // Type 5 gets the shared no-op pool. Every other type shares one SizedPool.
        if (type == 5) {
            return NoopPool.instance;
        }
        // Example: a first call with type 1 creates the pool, and a later call with type 7 returns
        // that same pool; type 5 never reads or sets payload.
        if ((SizedPool) this.payload == null) {
            this.payload = new SizedPool(25);
        }
        return (SizedPool) this.payload;
    }

    /**
     * Passes the text unchanged to the sink held as payload; onErrorMessage instead wraps its text
     * in a new Exception for the sink's onError.
     */
    @Override
    public void onMessage(String message) {
        ((MessageSink) this.payload).onMessage(message);
    }

    @Override
    public Object rewindAndGet() {
        // Resets to the mark set in the constructor and returns the same stream, not a copy.
        RecyclableStream stream = (RecyclableStream) this.payload;
        stream.reset();
        return stream;
    }

    @Override
    public InsetValues onApplyWindowInsets(View view, InsetValues insets) {
        InsetsAwareLayout layout = (InsetsAwareLayout) this.payload;
        // Top, bottom and left are all stored before updatePadding is called, so it is called
        // once, after all three fields hold the new values.
        layout.insetTop = insets.topInset();
        layout.insetBottom = insets.bottomInset();
        layout.insetLeft = insets.leftInset();
        layout.updatePadding();
        // The same insets are returned, so they pass on unchanged. The right inset is not copied.
        return insets;
    }

    @Override
    public int readInto(int length, byte[] buffer) {
        ByteBuffer byteBuffer = (ByteBuffer) this.payload;
        // Copies at most length bytes, fewer when less remains. Example: length 100 with 30 bytes
        // left copies 30 and returns 30, and the next call returns -1.
        int count = Math.min(length, byteBuffer.remaining());
        // -1 marks end of data; a length of 0 also gives -1, even when bytes remain.
        if (count == 0) {
            return -1;
        }
        // Bytes always go to the start of buffer, from index 0, and the buffer's position advances
        // by count.
        byteBuffer.get(buffer, 0, count);
        return count;
    }

    /**
     * A null message gives an Exception whose message is null.
     */
    @Override
    public void onErrorMessage(String message) {
        ((MessageSink) this.payload).onError(new Exception(message));
    }

    public MutableDoc toMaybeDocument(StoredDocument stored) {
        ResultHandler handler = (ResultHandler) this.payload;
        // The type case is turned into an ordinal and tested from 0 upward; each branch decodes
        // the key from its name field and the version from its own time field.
        int typeCase = ProtoEnums.ordinalOf(stored.getDocumentTypeCase());
        // Type cases: 0 is a deleted document, 1 a found document, 2 an unknown document. Anything
        // else fails.
        if (typeCase != 0) {
            if (typeCase != 1) {
                if (typeCase != 2) {
                    Checks.fail("Unknown MaybeDocument %s", stored);
                    // throw null makes the branch end in a throw as Java requires; if fail ever
                    // returned, the statement would raise NullPointerException.
                    throw null;
                }
                UnknownDocProto unknownDoc = stored.getUnknownDocument();
                DocKey key = handler.decodeKey(unknownDoc.getName());
                // Unknown documents take their version from the version field, found documents
                // from the update time, and deleted ones from the read time.
                SnapshotTime version = ResultHandler.decodeVersion(unknownDoc.getVersion());
                MutableDoc doc = new MutableDoc(key);
                doc.version = version;
                doc.documentType = 4;
                doc.data = new ObjectData();
                // An unknown document is always marked with state 2 and empty data. The other two
                // branches set state 2 only when mutations were committed.
                doc.documentState = 2;
                return doc;
            }
            DocumentProto document = stored.getDocument();
            boolean hasCommittedMutations = stored.getHasCommittedMutations();
            DocKey key = handler.decodeKey(document.getName());
            SnapshotTime version = ResultHandler.decodeVersion(document.getUpdateTime());
            Map map = document.getFieldsMap();
            // The proto field map is wrapped into ObjectData before the document is marked found
            // with that data and the update-time version.
            ObjectData data = new ObjectData(Values.wrapFields(map));
            MutableDoc doc = new MutableDoc(key);
            doc.convertToFound(version, data);
            // The committed flag only raises the state after convertToFound has run; when it is
            // false, whatever state convertToFound left stays.
            if (hasCommittedMutations) {
                doc.documentState = 2;
            }
            return doc;
        }
        NoDocumentProto noDocument = stored.getNoDocument();
        boolean hasCommittedMutations = stored.getHasCommittedMutations();
        MutableDoc doc = MutableDoc.newNoDocument(handler.decodeKey(noDocument.getName()), ResultHandler.decodeVersion(noDocument.getReadTime()));
        if (hasCommittedMutations) {
            doc.documentState = 2;
        }
        return doc;
    }

    public MutationBatch toMutationBatch(WriteBatchProto batch) {
        int batchId = batch.getBatchId();
        ResultHandler handler = (ResultHandler) this.payload;
        TimestampProto writeTime = batch.getLocalWriteTime();
        long seconds = writeTime.getSeconds();
        int nanos = writeTime.getNanos();
        // The constructor takes nanos first, then seconds.
        Timestamp localWriteTime = new Timestamp(nanos, seconds);
        // Base writes and ordinary writes are decoded into two separate lists, and both go into
        // the batch in their proto order.
        int baseCount = batch.getBaseWritesCount();
        // Base writes are decoded one for one, with no transform folding.
        ArrayList arrayList = new ArrayList<>(baseCount);
        int baseIndex = 0;
        while (baseIndex < baseCount) {
            arrayList.add(handler.decodeMutation(batch.getBaseWrites(baseIndex)));
            ++baseIndex;
        }
        int writeCount = batch.getWritesCount();
        ArrayList arrayList2 = new ArrayList<>(writeCount);
        int index = 0;
        // The bound rereads the write count each pass; index moves on by one, or by two when a
        // transform was folded into its write.
        while (index < batch.getWritesCount()) {
            WriteProto write = batch.getWrites(index);
            int nextIndex = index + 1;
            // a transform directly after a write is folded into that write
            if (nextIndex < batch.getWritesCount() && batch.getWrites(nextIndex).hasTransform()) {
                // Asserted on the write being folded into, the one at index; a write without an
                // update there fails before anything is built.
                Checks.hardAssert(batch.getWrites(index).hasUpdate(), "TransformMutation should be preceded by a patch or set mutation");
                WriteBuilder builder = WriteProto.newBuilder(write);
                // Each field transform of the next entry is appended to the builder in list order,
                // with copyOnWrite called before every append.
                Iterator iterator = ((Iterable<FieldTransformProto>) batch.getWrites(nextIndex).getTransform().getFieldTransformsList()).iterator();
                while (iterator.hasNext()) {
                    FieldTransformProto transform = (FieldTransformProto) iterator.next();
                    builder.copyOnWrite();
                    WriteProto.addUpdateTransform((WriteProto) builder.instance, transform);
                }
                arrayList2.add(handler.decodeMutation((WriteProto) builder.build()));
                // Skips the transform entry, which the ++index below then passes. Example: writes
                // [set A, transform T, patch B] decode to two mutations, A carrying T's
                // transforms, then B.
                index = nextIndex;
            } else {
                arrayList2.add(handler.decodeMutation(write));
            }
            ++index;
        }
        // batchId and the local write time come straight from the proto, together with the two
        // decoded lists.
        return new MutationBatch(batchId, localWriteTime, arrayList, arrayList2);
    }

    public TargetData toQueryTarget(TargetProto proto) {
        // Every pipeline stage built below receives these same default options.
        PipelineOptions options = PipelineOptions.DEFAULT;
        int targetId = proto.getTargetId();
        ResultHandler handler = (ResultHandler) this.payload;
        // The versions, resume token and sequence number are decoded once here and go unchanged
        // into the TargetData, whichever branch builds the target.
        SnapshotTime snapshotVersion = ResultHandler.decodeVersion(proto.getSnapshotVersion());
        SnapshotTime lastLimboFreeVersion = ResultHandler.decodeVersion(proto.getLastLimboFreeSnapshotVersion());
        ByteData resumeToken = proto.getResumeToken();
        long sequenceNumber = proto.getLastListenSequenceNumber();
        // Target type ordinals: 0 is a structured query, 1 a single-document target, 2 a pipeline.
        // Anything else fails.
        int ordinal = proto.getTargetTypeCase().ordinal();
        QueryOrPipeline target;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    Checks.fail("Unknown targetType %d", proto.getTargetTypeCase());
                    throw null;
                }
                PipelineQueryProto pipelineQuery = proto.getPipelineQuery();
                // Only the structured pipeline type (case 1) is accepted. The message names the
                // case that was found instead.
                boolean structured = pipelineQuery.getPipelineTypeCase() == 1;
                int pipelineType = pipelineQuery.getPipelineTypeCase();
                // Example: case 2 puts PIPELINETYPE_NOT_SET in the message, and any value other
                // than 1 or 2 puts null.
                Checks.hardAssert(structured, "Unknown pipeline_type in PipelineQueryTarget: "
                        .concat(pipelineType != 1 ? pipelineType != 2 ? "null" : "PIPELINETYPE_NOT_SET" : "STRUCTURED_PIPELINE"));
                PipelineProto pipelineProto = pipelineQuery.getStructuredPipeline().getPipeline();
                ArrayList stages = new ArrayList<>();
                // Stages are decoded in proto order and kept in that order; an empty stage list
                // still builds a pipeline with no stages.
                for (StageProto stageProto : (Iterable<StageProto>) pipelineProto.getStagesList()) {
                    String name = stageProto.getName();
                    List args = stageProto.getArgsList();
                    Stage stage;
                    switch (name) {
                        case "collection": {
                            // Only the first argument is checked and read, as a reference path;
                            // any further arguments are ignored.
                            Checks.hardAssert(args.size() >= 1 && ((ValueProto) args.get(0)).getValueTypeCase() == 8,
                                    "Invalid 'collection' stage: missing or invalid arguments");
                            DocPath path = DocPath.fromString(((ValueProto) args.get(0)).getReferenceValue());
                            stage = new CollectionSource(path, handler, options);
                            break;
                        }
                        case "collection_group": {
                            // Same shape as collection, but the first argument must have type case
                            // 6 and is read as a string collection id.
                            Checks.hardAssert(args.size() >= 1 && ((ValueProto) args.get(0)).getValueTypeCase() == 6,
                                    "Invalid 'collection_group' stage: missing or invalid arguments");
                            String collectionId = ((ValueProto) args.get(0)).getStringValue();
                            stage = new CollectionGroupSource(collectionId, options);
                            break;
                        }
                        case "sort": {
                            // At least one argument is needed, and every argument must be a map
                            // holding one ordering.
                            Checks.hardAssert(args.size() > 0, "Invalid 'sort' stage: missing arguments");
                            ArrayList orderings = new ArrayList<>();
                            for (ValueProto value : (List<ValueProto>) args) {
                                Checks.hardAssert(value.getValueTypeCase() == 11, "Invalid proto_value type for Ordering, expected map_value.");
                                Expression expression = null;
                                SortDirection direction = null;
                                // Each ordering map needs exactly one "expression" and one
                                // "direction" entry. Other keys are ignored, and a repeated key
                                // fails.
                                for (Map.Entry entry : (Set<Map.Entry>) value.getMapValue().getFields().entrySet()) {
                                    String key = (String) entry.getKey();
                                    ValueProto fieldValue = (ValueProto) entry.getValue();
                                    if (key.equals("expression")) {
                                        Checks.hardAssert(expression == null, "Duplicate 'expression' field in Ordering proto.");
                                        expression = ResultHandler.decodeExpression(fieldValue);
                                    } else if (key.equals("direction")) {
                                        Checks.hardAssert(direction == null, "Duplicate 'direction' field in Ordering proto.");
                                        Checks.hardAssert(fieldValue.getValueTypeCase() == 6,
                                                "Invalid type for 'direction' field in Ordering proto, expected string_value.");
                                        String directionName = fieldValue.getStringValue();
                                        // Matching is exact, so a value such as Ascending with a
                                        // capital letter fails.
                                        if (directionName.equals("ascending")) {
                                            direction = SortDirection.ASCENDING;
                                        } else {
                                            if (!directionName.equals("descending")) {
                                                // Any direction other than "ascending" or
                                                // "descending" fails here and no target is returned.
                                                Failures.illegalArgument(ProtoEnums.concat("Invalid string value '", directionName,
                                                        "' for 'direction' field in Ordering proto."));
                                                return null;
                                            }
                                            direction = SortDirection.DESCENDING;
                                        }
                                    }
                                }
                                Checks.hardAssert(expression != null, "Missing 'expression' field in Ordering proto.");
                                Checks.hardAssert(direction != null, "Missing 'direction' field in Ordering proto.");
                                orderings.add(new Ordering(expression, direction));
                            }
                            // The orderings keep argument order in the array passed to SortStage.
                            stage = new SortStage((Ordering[]) orderings.toArray(new Ordering[0]), options);
                            break;
                        }
                        case "limit": {
                            Checks.hardAssert(args.size() >= 1 && ((ValueProto) args.get(0)).getValueTypeCase() == 3,
                                    "Invalid 'limit' stage: missing or invalid arguments");
                            // The integer value is narrowed to int, so limits above
                            // Integer.MAX_VALUE wrap.
                            int limit = (int) ((ValueProto) args.get(0)).getIntegerValue();
                            // Example: a stored 3000000000 reaches LimitStage as -1294967296.
                            stage = new LimitStage(limit, options);
                            break;
                        }
                        case "where": {
                            // Only the presence of an argument is checked here; its shape is left
                            // to decodeExpression.
                            Checks.hardAssert(args.size() >= 1, "Invalid 'where' stage: missing or invalid arguments");
                            Expression condition = ResultHandler.decodeExpression((ValueProto) args.get(0));
                            stage = new WhereStage(condition, options);
                            break;
                        }
                        case "documents": {
                            // Zero arguments are accepted and give an empty document list.
                            ArrayList paths = new ArrayList<>();
                            for (ValueProto value : (List<ValueProto>) args) {
                                Checks.hardAssert(value.getValueTypeCase() == 8,
                                        "Invalid argument type for 'documents' stage: expected reference_value");
                                paths.add(DocPath.fromString(value.getReferenceValue()));
                            }
                            DocPath[] documentPaths = (DocPath[]) paths.toArray(new DocPath[0]);
                            // The paths are kept in argument order.
                            stage = new DocumentsSource(documentPaths, options);
                            break;
                        }
                        // Stage names are matched exactly. Any other name fails the whole target.
                        default:
                            Failures.illegalArgument("Unsupported stage type: ".concat(name));
                            return null;
                    }
                    stages.add(stage);
                }
                // The pipeline gets a reader for the handler's database id, together with the
                // handler and the decoded stages.
                DatabaseId databaseId = (DatabaseId) handler.databaseId;
                DataReader reader = new DataReader(20, databaseId);
                PipelineChain pipeline = new PipelineChain(handler, reader, stages, null);
                target = new PipelineTarget(pipeline);
            } else {
                DocumentsTargetProto documents = proto.getDocuments();
                int count = documents.getDocumentsCount();
                // Exactly one document is allowed; zero or two documents fail the assert, which
                // reports the count.
                Checks.hardAssert(count == 1, "DocumentsTarget contained other than 1 document %d", count);
                DocPath path = ResultHandler.decodePath(documents.getFirstDocument());
                // A four-segment path maps to the empty local path. Any other length is converted
                // by toLocalPath.
                DocPath localPath = path.segments.size() == 4 ? DocPath.EMPTY : ResultHandler.toLocalPath(path);
                List empty = Collections.EMPTY_LIST;
                // Exactly one document path, no filters or orders, and a limit of -1, which is the
                // same value the query branch uses when no limit is set.
                QueryDefinition definition = new QuerySpec(localPath, empty, empty, -1L, 1, null, null).toDefinition();
                target = new QueryTarget(definition);
            }
        } else {
            QueryTargetProto queryTarget = proto.getQuery();
            String parent = queryTarget.getParent();
            StructuredQueryProto structuredQuery = queryTarget.getStructuredQuery();
            // The parent is decoded like the documents branch's path, with the same four-segment
            // rule deciding between the empty path and toLocalPath.
            DocPath parentPath = ResultHandler.decodePath(parent);
            DocPath path;
            if (parentPath.segments.size() == 4) {
                path = DocPath.EMPTY;
            } else {
                path = ResultHandler.toLocalPath(parentPath);
            }
            int fromCount = structuredQuery.getFromCount();
            String collectionGroup;
            if (fromCount > 0) {
                // At most one source collection. With allDescendants it becomes a collection-group
                // query under the parent path, otherwise the collection id is appended to the
                // path.
                Checks.hardAssert(fromCount == 1, "StructuredQuery.from with more than one collection is not supported.");
                CollectionSelectorProto from = structuredQuery.getFrom();
                if (from.getAllDescendants()) {
                    collectionGroup = from.getCollectionId();
                } else {
                    // Example: a local parent path p with source c gives path p/c and no
                    // collection group; with allDescendants set, the path stays p and the group is
                    // c.
                    path = (DocPath) path.append(from.getCollectionId());
                    collectionGroup = null;
                }
            } else {
                collectionGroup = null;
            }
            List filters;
            if (structuredQuery.hasWhere()) {
                Filter filter = ResultHandler.decodeFilter(structuredQuery.getWhere());
                // The single where clause is decoded once and, unless the case below applies, kept
                // as a one-element list.
                filters = Collections.singletonList(filter);
                if (filter instanceof CompositeFilter) {
                    CompositeFilter composite = (CompositeFilter) filter;
                    boolean hasNested = false;
                    for (Object nested : composite.filters) {
                        if (nested instanceof CompositeFilter) {
                            hasNested = true;
                            break;
                        }
                    }
                    // a flat conjunction is kept as its separate filters
                    if (!hasNested && composite.isConjunction()) {
                        // Example: AND(a, b) becomes the list [a, b], while AND(a, OR(b, c)) and
                        // OR(a, b) each stay one composite filter.
                        filters = Collections.unmodifiableList(composite.filters);
                    }
                }
            } else {
                filters = Collections.EMPTY_LIST;
            }
            int orderByCount = structuredQuery.getOrderByCount();
            List orderBys;
            if (orderByCount > 0) {
                ArrayList orderList = new ArrayList<>(orderByCount);
                orderBys = orderList;
                for (int i = 0; i < orderByCount; i++) {
                    OrderProto order = structuredQuery.getOrderBy(i);
                    FieldReference field = FieldReference.fromDotted(order.getField().getFieldPath());
                    int directionOrdinal = order.getDirection().ordinal();
                    int direction;
                    // Only direction ordinals 1 and 2 are accepted. Any other value, including 0,
                    // fails.
                    if (directionOrdinal != 1) {
                        if (directionOrdinal != 2) {
                            Checks.fail("Unrecognized direction %d", order.getDirection());
                            throw null;
                        }
                        direction = 2;
                    } else {
                        direction = 1;
                    }
                    // Ordinal 1 gives 1 and ordinal 2 gives 2, so the direction passed to OrderBy
                    // equals the proto ordinal.
                    orderList.add(new OrderBy(direction, field));
                }
            } else {
                orderBys = Collections.EMPTY_LIST;
            }
            // A limit that is present keeps its value, even 0; only an absent limit becomes -1.
            long limit = structuredQuery.hasLimit() ? structuredQuery.getLimit().getValue() : -1L;
            Bound startAt;
            if (structuredQuery.hasStartAt()) {
                List values = structuredQuery.getStartAt().getValuesList();
                boolean before = structuredQuery.getStartAt().getBefore();
                startAt = new Bound(values, before);
            } else {
                startAt = null;
            }
            Bound endAt;
            if (structuredQuery.hasEndAt()) {
                List values = structuredQuery.getEndAt().getValuesList();
                // The stored flag means "before", so it is inverted. Example: before=true gives an
                // exclusive end bound. The start bound keeps the flag as stored.
                boolean inclusive = !structuredQuery.getEndAt().getBefore();
                endAt = new Bound(values, inclusive);
            } else {
                endAt = null;
            }
            // Both bounds may be null, and collectionGroup is set only for an allDescendants
            // source.
            QueryDefinition definition = new QueryDefinition(path, collectionGroup, filters, orderBys, limit, startAt, endAt);
            target = new QueryTarget(definition);
        }
        QueryPurpose purpose = QueryPurpose.LISTEN;
        // Decoded targets always get the LISTEN purpose.
        return new TargetData(target, targetId, sequenceNumber, purpose, snapshotVersion, lastLimboFreeVersion, resumeToken, null);
    }

    @Override
    public long skip(long count) {
        ByteBuffer byteBuffer = (ByteBuffer) this.payload;
        // Clamped to the bytes remaining, so the position never passes the limit. Returns the
        // count actually skipped, 0 at the end of the buffer.
        int skipped = (int) Math.min(byteBuffer.remaining(), count);
        // For any count of 0 or more the minimum is at most remaining, an int, so the cast loses
        // nothing. Example: 10 bytes left and skip(25) moves to the limit and returns 10.
        byteBuffer.position(byteBuffer.position() + skipped);
        return skipped;
    }

    public void applyToggle(boolean enabled) {
        ToggleHost host = (ToggleHost) this.payload;
        // The host's own target goes to its controller, so every call toggles the same target.
        host.controller.setEnabled(host.target, enabled);
    }

    @Override
    public void onResult(Object object) {

        // Same split as onFailure: 26 marks the webview init done, and every other kind delivers
        // the loaded handle into the pending result.
        switch (kind) {

            case 26: {
                WebViewHandle handle = (WebViewHandle) object;
                AdLog.info("Initialized webview successfully for SDKCore.");
                // initialized is set only when the retry flag is on, which is also the only case
                // in which onFailure reads it.
                if ((Boolean) FlagStore.instance.values.get(AdFlags.retryWebViewInit)) {
                    Pair[] pairs = new Pair[5];
                    SignalGenerator generator = (SignalGenerator) this.payload;
                    pairs[0] = new Pair<>("se", "query_g");
                    pairs[1] = new Pair<>("ad_format", "BANNER");
                    pairs[2] = new Pair<>("rtype", Integer.toString(6));
                    pairs[3] = new Pair<>("scar", "true");
                    // sgi_rn is the number of retries started before this success.
                    pairs[4] = new Pair<>("sgi_rn", Integer.toString(generator.retryCount.get()));
                    EventLogger.log(generator.eventContext, "sgs", pairs);
                    // Set after logging; once true, a later onFailure with the flag on reports and
                    // logs but makes no retry.
                    generator.initialized.set(true);
                    return;
                }
                return;
            }

            default: {
                ResultChannel channel = (PendingResult) this.payload;
                WebViewHandle handle = (WebViewHandle) object;
                synchronized (channel) {
                    // The handle is wrapped in a ValueResult built with 3 and delivered under the
                    // channel's monitor.
                    channel.deliver(new ValueResult(3, handle));
                    return;
                }
            }
        }
    }

    @Override
    public void onAdLoaded(LoadedNativeAd loadedAd) {

        NativeAdAdapter adapter = (NativeAdAdapter) this.payload;
        ArrayList nativeAds = adapter.items;
        // Both lists belong to the adapter and are changed in place; items is the list ads are
        // inserted into, adCache every ad kept so far.
        ArrayList nativeAdsCache = adapter.adCache;

        // Without a host the ad is destroyed at once instead of being cached.
        if (adapter.host == null) {
            loadedAd.destroy();
            return;
        }

        // The ad is cached before the ad-free check, so with ad-free on it still lands in adCache
        // but not in items.
        nativeAdsCache.add(loadedAd);

        if (!adapter.billing.isAdFree()) {

            // Cached ads go in at positions 4, 14, 24 and so on, counted after earlier insertions.
            // A position is used only if the list already has more items than that index. Example:
            // a 20-item list with two cached ads gets them at 4 and 14.
            int nextIndex = 4;

            if (nativeAdsCache.size() > 0) {

                for (Object cached : nativeAdsCache) {

                    NativeAd nad = (NativeAd) cached;

                    // When a position is past the end, nextIndex does not advance and the list
                    // does not grow, so every later cached ad in this pass is skipped too.
                    if (nativeAds.size() > nextIndex) {
                        nativeAds.add(nextIndex, nad);
                        nextIndex = nextIndex + 10;
                    }
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // The banner is loaded only when visibility turns off.
        if (!visible) {

            // Both the activity and its adContainer are read at the moment of the change, not when
            // the listener was built.
            DetailArticleActivity detailArticleActivity = ((ArticleScrollListener) this.payload).activity;

            detailArticleActivity.loadBannerAd(detailArticleActivity.adContainer);
        }
    }

    public void updatePaidOption(boolean enabled) {
        // Uses the same class lock as getInstance, so preference updates cannot run while the
        // singleton is being built.
        synchronized (TaggedDelegate.class) {
            PrefsStore store = (PrefsStore) this.payload;
            // Written before the clean-up below; turning the option on keeps any stored ids.
            store.putBoolean(enabled, "paidv2_publisher_option");
            // Turning the option off also deletes the stored ids and their creation times.
            if (!enabled) {
                store.remove("paidv2_creation_time");
                store.remove("paidv2_id");
                store.remove("vendor_scoped_gpid_v2_id");
                store.remove("vendor_scoped_gpid_v2_creation_time");
            }
            return;
        }
    }

    /**
     * Reached from getInstance under the class lock. The shared PrefsStore is created once and
     * reused afterwards.
     */
    public TaggedDelegate(Context context) {
        this.kind = 0;
        if (PrefsStore.instance == null) {
            PrefsStore.instance = new PrefsStore(context, 22);
        }
        // The payload is the shared store object itself, so updatePaidOption writes go to the one
        // store every instance of this kind shares.
        this.payload = PrefsStore.instance;
    }

    public TaggedDelegate(InputStream inputStream, ArrayPool arrayPool) {
        // Kind 12 is the stream kind that rewindAndGet and flush cast payload for.
        this.kind = 12;

        RecyclableStream stream = new RecyclableStream(inputStream, arrayPool);
        this.payload = stream;
        // Marked before anything is read, so rewindAndGet returns to the very start. The read
        // limit is 0x500000 = 5,242,880 bytes.
        stream.mark(0x500000);
    }

    public TaggedDelegate(FileSystemProvider provider) {
        // Kind 22 is the kind createFile serves, reading the provider from payload.
        this.kind = 22;

        // Throws NullPointerException for a null provider here rather than on first use.
        provider.getClass();
        this.payload = provider;
    }

    public TaggedDelegate(ByteBuffer byteBuffer) {
        // Kind 8 is the byte-reader kind: readUnsignedByte, readUnsignedShort, readInto and skip
        // all work on this buffer.
        this.kind = 8;

        // The caller's buffer itself is stored, not a copy, so reads through this object move the
        // caller's position as well.
        this.payload = byteBuffer;
        // This sets the order on the caller's buffer object itself, so the caller sees the
        // big-endian order afterwards.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // cast is erased and never fails at run time.
        throw (T) thrown;
    }
}
