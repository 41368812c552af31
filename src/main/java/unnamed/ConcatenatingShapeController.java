/*
 * Holds three sets of logic over shared untyped fields: building a shape outline from four corners
 * and four edges, keeping an ordered list of child media sources joined into one timeline, and
 * launching an ad overlay. Which objects the fields hold depends on the constructor: the
 * no-argument one stores path-building scratch objects, the four-argument one stores source lists
 * and maps, and the twelve-argument one stores ad objects. Each method casts fields to the types
 * its own constructor stored, so calling it on an instance built for another role throws
 * ClassCastException. Source methods keep each holder's firstWindowIndex equal to the window
 * counts before it, and create or release child sources only once initialized is true.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConcatenatingShapeController implements AdPresenter {
    /**
     * Shape mode holds four PathSegment corner segments; overlay mode holds the Context; source
     * mode holds the PlayerIdentity given to each child source.
     */
    public final Object cornerTreatments;
    /**
     * Shape mode holds four matrices that place each corner segment at its bounds corner; source
     * mode holds the SourceHolder list in playlist order; overlay mode holds the AdViewFactory.
     */
    public final Object edgeMatrices;
    /**
     * Shape mode holds four matrices that place each edge at the end of its corner; source mode
     * maps each active period to its holder by identity; overlay mode holds the AdRequestInfo.
     */
    public final Object cornerMatrices;
    /**
     * Shape mode holds a scratch PointF; source mode maps holder uid to holder; overlay mode holds
     * the SdkVersionInfo.
     */
    public final Object tempPoint;
    /**
     * Shape mode collects edges drawn apart from the main contour; source mode holds the
     * PlaylistInfoListener; overlay mode holds the AdConfiguration.
     */
    public final Object edgePath;
    /**
     * Shape mode holds the bounds rectangle; source mode maps each prepared holder to its
     * ChildSourceEntry; overlay mode holds the SettableResult with the AdComponent.
     */
    public final Object rectPath;
    /**
     * Shape mode holds the scratch edge segment; source mode holds the CallbackHandler; overlay
     * mode holds the AdEventListener.
     */
    public final Object edgeTreatment;
    /**
     * Shape mode holds a two-float scratch point; source mode holds the DataTransferListener set
     * by setTimeline; overlay mode holds the AdClickHandler.
     */
    public Object tempVertex;
    /**
     * Shape mode holds a second two-float scratch point; source mode holds the current
     * RandomShuffle; overlay mode holds the OverlayLaunchListener.
     */
    public Object tempVertexNext;
    /**
     * Shape mode holds the scratch edge path; source mode holds the set of holders that
     * releaseDisabledMediaSources checks; overlay mode holds the AdResponse view.
     */
    public final Object cornerPath;
    /**
     * Shape mode holds the scratch path used by isCornerIntersecting; source mode holds the
     * EventCollector; overlay mode holds the AudioSettings.
     */
    public final Object cornerScratchPath;
    /**
     * Shape mode turns on the edge-versus-corner overlap check; source mode turns true in
     * setTimeline; overlay mode decides whether audio settings are read.
     */
    public boolean initialized;

    public ConcatenatingShapeController() {
        cornerTreatments = new PathSegment[4];
        edgeMatrices = new Matrix[4];
        cornerMatrices = new Matrix[4];
        tempPoint = new PointF();
        edgePath = new Path();
        rectPath = new Path();
        edgeTreatment = new PathSegment();
        tempVertex = new float[2];
        tempVertexNext = new float[2];
        cornerPath = new Path();
        cornerScratchPath = new Path();
        // Set so that buildShapePath tests each edge against its neighbouring corners.
        initialized = true;

        // Fills all four slots so buildShapePath can reuse them on each call without allocating.
        for (int i = 0; i < 4; ++i) {
            ((PathSegment[]) cornerTreatments)[i] = new PathSegment();
            ((Matrix[]) edgeMatrices)[i] = new Matrix();
            ((Matrix[]) cornerMatrices)[i] = new Matrix();
        }

    }

    /**
     * Rewrites path with the outline of bounds. Corners are visited in the order top-right,
     * bottom-right, bottom-left, top-left; each is built, placed with a matrix, then joined to the
     * next by a straight edge. cornerSizes, when given, overrides the model's sizes by index.
     * shadowTarget, when given, receives copies of each corner and edge's shadow operations.
     */
    public void buildShapePath(ShapeModel model, float[] cornerSizes, float interpolation, RectF bounds, MultiTypeHolder shadowTarget, Path path) {
        Matrix[] cornerMats = ((Matrix[]) cornerMatrices);
        float[] vertex = (float[]) tempVertex;
        PathSegment[] segments = (PathSegment[]) cornerTreatments;
        Matrix[] edgeMats = ((Matrix[]) edgeMatrices);
        path.rewind();
        Path edge = (Path) edgePath;
        edge.rewind();
        Path rect = (Path) rectPath;
        rect.rewind();
        // The rectangle is kept so that edges overlapping a corner can be cut against the bounds.
        rect.addRect(bounds, Path.Direction.CW);
        int index = 0;

        int next;
        for (; index < 4; index = next) {
            next = index + 1;

            RangeCheck treatment;
            PointF pointF = ((PointF) tempPoint);
            // An explicit array gives each corner a fixed size by index; otherwise the model's
            // size for that corner is used, resolved against bounds.
            CornerSize size = cornerSizes == null ? ((index != 1) ? ((index != 2) ? ((index != 3) ? model.topRightSize : model.topLeftSize) : model.bottomLeftSize) : model.bottomRightSize) : new FixedCornerSize(cornerSizes[index]);
            switch (index) {
                case 1:
                    treatment = model.bottomRightCorner;
                    break;
                case 2:
                    treatment = model.bottomLeftCorner;
                    break;
                case 3:
                    treatment = model.topLeftCorner;
                    break;
                default:
                    treatment = model.topRightCorner;
            }

            PathSegment segment = segments[index];
            treatment.getClass();
            treatment.buildCornerPath(segment, interpolation, size.resolve(bounds));
            // Rotation is 90 times the next index mod 4: index 0 gives 90, 1 gives 180, 2 gives
            // 270 and 3 gives 0, so each corner's local frame turns a quarter step.
            float angle = (float) ((next % 4) * 90);
            edgeMats[index].reset();
            switch (index) {
                case 0:
                    pointF.set(bounds.right, bounds.top);
                    break;
                case 1:
                    pointF.set(bounds.right, bounds.bottom);
                    break;
                case 2:
                    pointF.set(bounds.left, bounds.bottom);
                    break;
                default:
                    pointF.set(bounds.left, bounds.top);
            }

            // setTranslate followed by preRotate rotates the segment in its own frame first, then
            // moves it to the bounds corner.
            edgeMats[index].setTranslate(pointF.x, pointF.y);
            edgeMats[index].preRotate(angle);
            PathSegment corner = segments[index];
            // The corner's end point, mapped to view coordinates, becomes the origin of the
            // following edge's matrix, which uses the same angle.
            vertex[0] = corner.endX;
            vertex[1] = corner.endY;
            edgeMats[index].mapPoints(vertex);
            cornerMats[index].reset();
            cornerMats[index].setTranslate(vertex[0], vertex[1]);
            cornerMats[index].preRotate(angle);
        }

        // The second pass needs every corner matrix from the first pass, because each edge ends at
        // the next corner's start.
        for (int i = 0; i < 4; ++i) {
            PathSegment start = segments[i];
            start.getClass();
            vertex[0] = 0.0F;
            // A corner segment starts at local x 0, so only startY is needed to find its start.
            vertex[1] = start.startY;
            edgeMats[i].mapPoints(vertex);
            if (i == 0) {
                // Only the first corner opens the contour; later corners connect to it with
                // straight lines.
                path.moveTo(vertex[0], vertex[1]);
            } else {
                path.lineTo(vertex[0], vertex[1]);
            }

            segments[i].applyToPath(edgeMats[i], path);
            if (shadowTarget != null) {
                PathSegment cornerSegment = segments[i];
                Matrix cornerMatrix = edgeMats[i];
                ShadowedShape shape = (ShadowedShape) shadowTarget.target;
                BitSet incompatible = shape.incompatibleShadowOps;
                cornerSegment.getClass();
                // Corner shadows use bits 0 to 3 and edge shadows use bits 4 to 7.
                incompatible.set(i, false);
                ShadowOperation[] cornerOps = shape.cornerShadowOps;
                cornerSegment.addConnectingShadow(cornerSegment.endShadowAngle);
                // The matrix and the operation list are copied, so reusing the scratch segment and
                // matrix on later corners leaves stored shadows unchanged.
                Matrix transform = new Matrix(cornerMatrix);
                ArrayList operations = new ArrayList((ArrayList) cornerSegment.shadowOperations);
                cornerOps[i] = new TransformedShadow(operations, transform);
            }

            Path cornerOut = (Path) cornerPath;
            PathSegment edgeTreat = ((PathSegment) edgeTreatment);
            int nextIndex = i + 1;
            int next2 = nextIndex % 4;
            PathSegment cornerA = segments[i];
            vertex[0] = cornerA.endX;
            vertex[1] = cornerA.endY;
            edgeMats[i].mapPoints(vertex);
            float[] vertexNext = (float[]) tempVertexNext;
            PathSegment cornerB = segments[next2];
            cornerB.getClass();
            vertexNext[0] = 0.0F;
            vertexNext[1] = cornerB.startY;
            edgeMats[next2].mapPoints(vertexNext);
            // The length is the distance from this corner's mapped end to the next corner's mapped
            // start, minus 0.001 and floored at 0. For example, points 10 apart give 9.999, and
            // points that coincide give 0.
            float edgeLength = Math.max((float) Math.hypot((double) (vertex[0] - vertexNext[0]), (double) (vertex[1] - vertexNext[1])) - 0.001F, 0.0F);
            PathSegment cornerC = segments[i];
            vertex[0] = cornerC.endX;
            vertex[1] = cornerC.endY;
            edgeMats[i].mapPoints(vertex);
            if (i != 1 && i != 3) {
                Math.abs(bounds.centerY() - vertex[1]);
            } else {
                Math.abs(bounds.centerX() - vertex[0]);
            }

            // The edge is reset and drawn as a straight line of edgeLength along local x;
            // cornerMats[i] then turns it and moves it to start at this corner's end.
            edgeTreat.reset(0.0F, 270.0F, 0.0F);
            ((i != 1) ? ((i != 2) ? ((i != 3) ? model.rightEdge : model.topEdge) : model.leftEdge) : model.bottomEdge).getClass();
            edgeTreat.lineTo(edgeLength, 0.0F);
            cornerOut.reset();
            edgeTreat.applyToPath(cornerMats[i], cornerOut);
            // When the check is on and the edge overlaps either neighbouring corner, the edge goes
            // into the separate edge path; otherwise it continues the main contour.
            if (initialized && (isCornerIntersecting(cornerOut, i) || isCornerIntersecting(cornerOut, next2))) {
                cornerOut.op(cornerOut, rect, Path.Op.DIFFERENCE);
                vertex[0] = 0.0F;
                vertex[1] = edgeTreat.startY;
                cornerMats[i].mapPoints(vertex);
                edge.moveTo(vertex[0], vertex[1]);
                edgeTreat.applyToPath(cornerMats[i], edge);
            } else {
                edgeTreat.applyToPath(cornerMats[i], path);
            }

            if (shadowTarget != null) {
                Matrix edgeMatrix = cornerMats[i];
                ShadowedShape shape = (ShadowedShape) shadowTarget.target;
                // Edge bits come after the four corner bits.
                shape.incompatibleShadowOps.set(i + 4, false);
                ShadowOperation[] edgeOps = shape.edgeShadowOps;
                edgeTreat.addConnectingShadow(edgeTreat.endShadowAngle);
                Matrix transform = new Matrix(edgeMatrix);
                ArrayList operations = new ArrayList((ArrayList) edgeTreat.shadowOperations);
                edgeOps[i] = new TransformedShadow(operations, transform);
            }
        }

        path.close();
        edge.close();
        // Edges drawn apart are merged back into the outline with a union. When there are none,
        // the main path stands alone.
        if (!edge.isEmpty()) {
            path.op(edge, Path.Op.UNION);
        }

    }

    // Intersects the path with the corner at the given index and reports whether anything is left.
    public boolean isCornerIntersecting(Path path, int index) {
        Path scratch = (Path) cornerScratchPath;
        scratch.reset();
        ((PathSegment[]) cornerTreatments)[index].applyToPath(((Matrix[]) edgeMatrices)[index], scratch);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        scratch.computeBounds(bounds, true);
        // The caller's path is overwritten with the intersection.
        path.op(scratch, Path.Op.INTERSECT);
        path.computeBounds(bounds, true);
        // Any non-empty bounding box of the intersection counts as an overlap.
        return !bounds.isEmpty() || bounds.width() > 1.0F && bounds.height() > 1.0F;
    }

    /**
     * Replaces the media items of the holders in [fromIndex, toIndex) with mediaItems, in order.
     * The range must lie within the list, and the number of items must equal its width; for
     * example, 2 to 5 needs three items. Returns the rebuilt timeline.
     */
    public TimelineSnapshot setMediaSources(int fromIndex, int toIndex, List mediaItems) {
        ArrayList holders = (ArrayList) edgeMatrices;
        boolean validRange;
        if (fromIndex >= 0 && fromIndex <= toIndex && toIndex <= holders.size()) {
            validRange = true;
        } else {
            validRange = false;
        }

        Checks.checkArgument(validRange);
        Checks.checkArgument(mediaItems.size() == toIndex - fromIndex);

        for (int i = fromIndex; i < toIndex; ++i) {
            ((SourceHolder) holders.get(i)).source.updateMediaItem((MediaEntry) mediaItems.get(i - fromIndex));
        }

        return this.getMediaTimeline();
    }

    @Override
    public AdConfiguration getVideoController() {
        // Returns the AdConfiguration stored by the overlay constructor.
        return (AdConfiguration) this.edgePath;
    }

    /**
     * Prepares each holder already in the list, using the given listener, and adds it to the
     * checked set. Runs only once: checkState fails if initialized is already true. Holders added
     * later are prepared by addMediaSources.
     */
    public void setTimeline(DataTransferListener timeline) {
        Checks.checkState(!initialized);
        tempVertex = timeline;
        int i = 0;

        while (true) {
            ArrayList children = (ArrayList) edgeMatrices;
            if (i >= children.size()) {
                break;
            }

            SourceHolder h = (SourceHolder) children.get(i);
            prepareChildSource(h);
            ((HashSet) cornerPath).add(h);
            ++i;
        }

        initialized = true;
    }

    /**
     * Detaches a period: removes it from the period map, releases it from its holder's source and
     * drops its id from the holder's active ids. Idle holders are disabled only while other
     * periods remain; the holder is then released if it was removed and has no active ids.
     */
    public void releasePeriod(SourcePeriod mediaPeriod) {
        IdentityHashMap holdersByPeriod = (IdentityHashMap) cornerMatrices;
        Object holder = holdersByPeriod.remove(mediaPeriod);
        ((SourceHolder) holder).getClass();
        ((SourceHolder) holder).source.releasePeriod(mediaPeriod);
        ((SourceHolder) holder).activePeriodIds.remove(((MaskingPeriod) mediaPeriod).periodId);
        if (!holdersByPeriod.isEmpty()) {
            this.releaseDisabledMediaSources();
        }

        this.releaseChildSource((SourceHolder) holder);
    }

    /**
     * Recomputes each holder's firstWindowIndex as a running sum of window counts; for example,
     * counts 2, 3, 1 give 0, 2, 5. Then wraps the list and the current shuffle order. An empty
     * list gives the EMPTY snapshot.
     */
    public TimelineSnapshot getMediaTimeline() {
        ArrayList mediaSources = (ArrayList) edgeMatrices;
        if (mediaSources.isEmpty()) {
            return TimelineSnapshot.EMPTY;
        }

        int totalOffset = 0;
        for (int i = 0; i < mediaSources.size(); i++) {
            SourceHolder data = (SourceHolder) mediaSources.get(i);
            data.firstWindowIndex = totalOffset;
            totalOffset += data.source.timeline.wrapped.getWindowCount();
        }
        return new ConcatenatedTimeline(mediaSources, (RandomShuffle) tempVertexNext);
    }

    public TimelineSnapshot replaceMediaSources(List mediaSourceHolders, RandomShuffle shuffleOrder) {
        ArrayList mediaSources = (ArrayList) edgeMatrices;
        removeMediaSourcesRange(0, mediaSources.size());
        // The size is read after clearing, so the new holders are inserted at index 0.
        return addMediaSources(mediaSources.size(), mediaSourceHolders, shuffleOrder);
    }

    /**
     * Inserts holders from index onward, in order. Empty input returns the timeline and leaves the
     * shuffle order unchanged.
     */
    public TimelineSnapshot addMediaSources(int index, List mediaSourceHolders, RandomShuffle shuffleOrder) {
        ArrayList mediaSources = (ArrayList) edgeMatrices;
        if (mediaSourceHolders.isEmpty()) {
            return getMediaTimeline();
        }

        tempVertexNext = shuffleOrder;
        // Each new holder starts where the previous holder's windows end, and holders already at
        // or after its slot shift by its window count. For example, a 2-window holder inserted at
        // 1, after a 3-window holder at 0, gets 3, and the old holder at 1 moves up by 2.
        for (int i = index; i < mediaSourceHolders.size() + index; i++) {
            SourceHolder holder = (SourceHolder) mediaSourceHolders.get(i - index);
            if (i > 0) {
                SourceHolder prevHolder = (SourceHolder) mediaSources.get(i - 1);
                SourceTimeline prevTimeline = prevHolder.source.timeline;
                int prevEnd = prevHolder.firstWindowIndex;
                int prevDuration = prevTimeline.wrapped.getWindowCount();
                holder.firstWindowIndex = prevEnd + prevDuration;
                holder.removed = false;
                holder.activePeriodIds.clear();
            } else {
                holder.firstWindowIndex = 0;
                holder.removed = false;
                holder.activePeriodIds.clear();
            }

            int duration = holder.source.timeline.wrapped.getWindowCount();
            for (int j = i; j < mediaSources.size(); j++) {
                SourceHolder shiftedHolder = (SourceHolder) mediaSources.get(j);
                shiftedHolder.firstWindowIndex += duration;
            }

            mediaSources.add(i, holder);
            ((HashMap) tempPoint).put(holder.uid, holder);
            // Once setTimeline has run, each new holder is prepared at once. With no active
            // periods it joins the checked set; otherwise its new child source is disabled right
            // away.
            if (initialized) {
                prepareChildSource(holder);
                if (((IdentityHashMap) cornerMatrices).isEmpty()) {
                    ((HashSet) cornerPath).add(holder);
                } else {
                    ChildSourceEntry disabledChild = (ChildSourceEntry) ((HashMap) rectPath).get(holder);
                    if (disabledChild != null) {
                        disabledChild.source.disable(disabledChild.caller);
                    }
                }
            }
        }
        return getMediaTimeline();
    }

    /**
     * Validates the range, stores the new shuffle order, then removes the holders in [fromIndex,
     * toIndex) and returns the rebuilt timeline.
     */
    public TimelineSnapshot moveMediaSources(int fromIndex, int toIndex, RandomShuffle newShuffleOrder) {
        ArrayList mediaSources = (ArrayList) edgeMatrices;
        Checks.checkArgument(fromIndex >= 0 && fromIndex <= toIndex && toIndex <= mediaSources.size());
        tempVertexNext = newShuffleOrder;
        removeMediaSourcesRange(fromIndex, toIndex);
        return getMediaTimeline();
    }

    /**
     * Builds overlay options from audio settings, screen state and the configuration, then
     * launches the overlay with the view, its listeners and its ids.
     */
    @Override
    public void launchAdOverlay(boolean immersive, Context context, OverlayCallback callback) {
        boolean useAudio = initialized;
        AdRequestInfo request = (AdRequestInfo) cornerMatrices;
        AdConfiguration config = (AdConfiguration) edgePath;
        AudioSettings audio = (AudioSettings) cornerScratchPath;
        AdComponent component = (AdComponent) FutureUtil.getCompleted((SettableResult) rectPath);
        AdEventListener noListener;
        AdResponse view;
        try {
            view = (AdResponse) cornerPath;
            boolean placeholder = view.isPlaceholder();
            noListener = null;
            // A placeholder is swapped only when the replaceView flag is on. The new view gets a
            // reward handler, bindings, load and render callbacks, and its source loaded.
            if (placeholder) {
                AdFlag flag = AdFlags.replaceView;
                if ((Boolean) AdConfigHolder.instance.flags.get(flag)) {
                    // The placeholder is replaced by a freshly created view.
                    view = ((AdViewFactory) edgeMatrices).create(request.viewConfig, null, null);
                    RewardListener rewardListener = (RewardListener) component.rewardListenerProvider.get();
                    view.addHandler("/reward", new IndexedHandler(5, rewardListener));
                    ((AdViewBinder) component.viewBinderProvider.get()).bind(view, true, useAudio ? audio : null, (AdClickHandler) tempVertex);
                    view.getClient().loadCallback = new IndexedCallback(12, view);
                    view.getClient().renderCallback = new IndexedListener(7, view);
                    AdIdentifiers ids = config.identifiers;
                    view.loadSource(ids.primaryId, ids.secondaryId);
                }
            }
        } catch (AdViewException e) {
            AdLogger.logError("", e);
            return;
        }

        view.setActive(true);
        boolean readVolume = false;
        // Audio settings are consulted only when initialized is true; otherwise muted is false,
        // volumeKnown is false and volume is 0.
        boolean muted = useAudio ? audio.isMuted(false) : false;
        DeviceHelper deviceHelper = AdServices.INSTANCE.deviceHelper;
        boolean screenOn = DeviceHelper.isScreenOn((Context) cornerTreatments);
        boolean volumeKnown;
        // With audio, the volume is always read, but volumeKnown is true only if volumeSet was
        // true.
        if (useAudio) {
            boolean hasVolume;
            synchronized (audio) {
                hasVolume = audio.volumeSet;
            }
            if (!hasVolume) {
                volumeKnown = false;
                readVolume = true;
            } else {
                readVolume = true;
                volumeKnown = readVolume;
            }
        } else {
            volumeKnown = readVolume;
        }
        float volume;
        if (readVolume) {
            synchronized (audio) {
                volume = audio.volume;
            }
        } else {
            volume = 0.0F;
        }
        boolean useCustomClose = config.useCustomClose;
        boolean useImmersiveMode = config.useImmersiveMode;
        OverlayOptions options = new OverlayOptions(muted, screenOn, volumeKnown, volume, immersive, useCustomClose, useImmersiveMode);
        // The callback may be null; when present, it is told before the overlay is launched.
        if (callback != null) {
            callback.onOverlayStarted();
        }

        Object creator = AdOverlayInfoParcel.CREATOR;
        AdClickListener clickListener = (AdClickListener) component.clickListenerProvider.get();
        int orientation = config.orientation;
        SdkVersionInfo versionInfo = (SdkVersionInfo) tempPoint;
        String label = config.overlayLabel;
        AdIdentifiers identifiers = config.identifiers;
        String primaryId = identifiers.primaryId;
        String secondaryId = identifiers.secondaryId;
        // The event listener is passed only when the configuration says it uses one; otherwise
        // null is passed.
        AdEventListener eventListener = config.usesEventListener() ? (AdEventListener) edgeTreatment : noListener;
        String requestId = request.requestId;
        String url = view.getUrl();
        OverlayLauncher.launch(context, new AdOverlayInfoParcel(clickListener, view, orientation, versionInfo, label, options, primaryId, secondaryId, requestId, callback, eventListener, url), true, (OverlayLaunchListener) tempVertexNext);
    }

    /**
     * Keeps the given order when its length matches the holder count. Otherwise it builds an order
     * of the right length from a Random seeded by the old order's generator; for example, a 3-long
     * order for 5 holders is replaced by cloneWithLength(5).
     */
    public TimelineSnapshot shuffleMediaSources(RandomShuffle shuffleOrder) {
        int size = ((ArrayList) edgeMatrices).size();
        RandomShuffle newOrder = shuffleOrder;
        if (shuffleOrder.order.length != size) {
            long seed = shuffleOrder.random.nextLong();
            Random random = new Random(seed);
            newOrder = new RandomShuffle(random);
            newOrder = newOrder.cloneWithLength(size);
        }

        tempVertexNext = newOrder;
        return getMediaTimeline();
    }

    /**
     * Disables each holder with no active periods and drops it from the set; iterator.remove lets
     * the set shrink during the loop.
     */
    public void releaseDisabledMediaSources() {
        Iterator iterator = ((HashSet) cornerPath).iterator();
        while (iterator.hasNext()) {
            SourceHolder holder = (SourceHolder) iterator.next();
            if (holder.activePeriodIds.isEmpty()) {
                ChildSourceEntry disabledChild = (ChildSourceEntry) ((HashMap) rectPath).get(holder);
                if (disabledChild != null) {
                    disabledChild.source.disable(disabledChild.caller);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Removes holders from last to first, so lower indices stay valid. Each removal lowers the
     * firstWindowIndex of later holders by its window count and marks the holder removed; for
     * example, removing a 4-window holder at 1 lowers every later start by 4. Child sources are
     * released only once initialized is true.
     */
    public void removeMediaSourcesRange(int fromIndex, int toIndex) {
        ArrayList holders = (ArrayList) edgeMatrices;

        for (int index = toIndex - 1; index >= fromIndex; --index) {
            Object removedHolder = holders.remove(index);
            ((HashMap) tempPoint).remove(((SourceHolder) removedHolder).uid);
            int windowCount = ((SourceHolder) removedHolder).source.timeline.wrapped.getWindowCount();
            int shiftIndex = index;

            while (shiftIndex < holders.size()) {
                ((SourceHolder) holders.get(shiftIndex)).firstWindowIndex += -windowCount;
                ++shiftIndex;
            }

            ((SourceHolder) removedHolder).removed = true;
            if (initialized) {
                this.releaseChildSource((SourceHolder) removedHolder);
            }
        }

    }

    /**
     * Records a ChildSourceEntry for the holder and adds one listener to the source's event and
     * DRM dispatchers. Then it prepares the source with the stored transfer listener and player
     * identity.
     */
    public void prepareChildSource(SourceHolder holder) {
        MaskingSource source = holder.source;
        SourceCaller caller = new SourceCaller(this);
        ForwardingEventListener eventListener = new ForwardingEventListener(this, holder);
        ChildSourceEntry entry = new ChildSourceEntry(source, caller, eventListener);
        ((HashMap) rectPath).put(holder, entry);
        String summary = BuildDetails.summary;
        Looper looper = Looper.myLooper();
        // Handlers use the current thread's looper, or the main looper when the thread has none.
        Looper handlerLooper = looper == null ? Looper.getMainLooper() : looper;
        Handler handler = new Handler(handlerLooper, (Handler.Callback) null);
        SourceEventDispatcher dispatcher = source.eventDispatcher;
        dispatcher.getClass();
        HandlerAndListener listenerEntry = new HandlerAndListener(handler, eventListener);
        ((CopyOnWriteArrayList) dispatcher.listeners).add(listenerEntry);
        Looper drmLooper = Looper.myLooper();
        Looper drmHandlerLooper = drmLooper == null ? Looper.getMainLooper() : drmLooper;
        new Handler(drmHandlerLooper, (Handler.Callback) null);
        DrmEventDispatcher drmDispatcher = source.drmEventDispatcher;
        drmDispatcher.getClass();
        DrmListenerEntry drmEntry = new DrmListenerEntry(eventListener);
        ((CopyOnWriteArrayList) drmDispatcher.listeners).add(drmEntry);
        source.prepareSource(caller, (DataTransferListener) tempVertex, (PlayerIdentity) cornerTreatments);
    }

    public void releaseChildSource(SourceHolder holder) {
        // Acts only on holders that are both removed and have no active periods: it releases the
        // source, removes both listeners and forgets the holder.
        if (holder.removed && holder.activePeriodIds.isEmpty()) {
            Object entry = ((HashMap) rectPath).remove(holder);
            ((ChildSourceEntry) entry).getClass();
            MaskingSource source = ((ChildSourceEntry) entry).source;
            source.releaseSource(((ChildSourceEntry) entry).caller);
            ForwardingEventListener eventListener = ((ChildSourceEntry) entry).eventListener;
            source.removeEventListener(eventListener);
            source.removeDrmEventListener(eventListener);
            ((HashSet) cornerPath).remove(holder);
        }

    }

    /**
     * Source-list constructor: it starts with an empty list, maps and set and a default shuffle
     * order, and leaves initialized false until setTimeline runs.
     */
    public ConcatenatingShapeController(PlaylistInfoListener newDataSourceListener, EventCollector mediaSyncInfoFactory, CallbackHandler newMediaItemPublicListener, PlayerIdentity shuffleOrder) {
        super();
        this.cornerTreatments = shuffleOrder;
        this.edgePath = newDataSourceListener;
        this.tempVertexNext = new RandomShuffle();
        this.cornerMatrices = new IdentityHashMap();
        this.tempPoint = new HashMap<>();
        this.edgeMatrices = new ArrayList();
        this.cornerScratchPath = mediaSyncInfoFactory;
        this.edgeTreatment = newMediaItemPublicListener;
        this.rectPath = new HashMap();
        this.cornerPath = new HashSet();
    }

    /**
     * Overlay constructor. Its boolean argument goes into initialized and decides whether
     * launchAdOverlay reads the audio settings.
     */
    public ConcatenatingShapeController(Context context, AdViewFactory reporter, AdRequestInfo request, SdkVersionInfo errorMessageLabelAndContainer, AdConfiguration makeDataSourceFactory, SettableResult serverSideVerificationDetailsView, AdResponse rewardsInfo, AudioSettings currentPosition, boolean adMediaLoadTimeoutCounter, AdEventListener contentTimeoutTimer, AdClickHandler createDataSource, OverlayLaunchListener timelineWindowDefinition) {
        super();
        this.cornerTreatments = context;
        this.edgeMatrices = reporter;
        this.cornerMatrices = request;
        this.tempPoint = errorMessageLabelAndContainer;
        this.edgePath = makeDataSourceFactory;
        this.rectPath = serverSideVerificationDetailsView;
        this.cornerPath = rewardsInfo;
        this.cornerScratchPath = currentPosition;
        this.initialized = adMediaLoadTimeoutCounter;
        this.edgeTreatment = contentTimeoutTimer;
        this.tempVertex = createDataSource;
        this.tempVertexNext = timelineWindowDefinition;
    }
}
