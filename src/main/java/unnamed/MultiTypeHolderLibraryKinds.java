/*
 * Collects many unrelated callbacks, factories and helpers into one class that is configured
 * through two fields: an int kind chosen by the constructor, and a target whose runtime type
 * depends on that kind. Each constructor sets kind and either stores or builds the target. Each
 * method then casts target to the type it expects, so a method works only on a holder built by the
 * matching constructor, and any other pairing fails with a ClassCastException. handleResult,
 * createInstance and onApplyWindowInsets switch on kind to choose between their variants. The only
 * shared mutable state is the deque, map or buffer held in target, which pushRope, the WorkId
 * methods and updateDigests change in place.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.NotificationListActivity;
import com.galnonia.philosophy.activities.WallpaperActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

/**
 * Members moved out of MultiTypeHolder verbatim: they serve only kinds that no app code
 * constructs (library internals). Kept for reference; this file is out of the build (pom list (a)).
 */
class MultiTypeHolderLibraryKinds {
    /**
     * Fallback for the int constructor's default branch, used when the reflective lookup of the
     * descriptor factory throws.
     */
    public static final InfoFactoryVariant DESCRIPTOR_INFO_FACTORY = new InfoFactoryVariant(1);
    /**
     * Second entry in the kind 2 ValueHolder's module array, after SchemaModules.CORE.
     */
    public static final IndexedModule POOLED_SUPPLIER = new IndexedModule(20);

    /**
     * Kind 5: each holder gets its own AtomicBoolean, seeded with initialValue.
     */
    public MultiTypeHolder(boolean initialValue) {
        this.kind = 5;
        this.target = new AtomicBoolean(initialValue);
    }

    /**
     * settings is ignored. The listener becomes the target that parseComposition uses as its
     * cache.
     */
    public MultiTypeHolder(SendFeedbackClickListener sendFeedbackClickListener, FetchSettings settings) {
        this.kind = 0;
        this.target = sendFeedbackClickListener;
    }

    /**
     * The switch has only a default branch, so every kind that reaches this method treats o as an
     * ActivityResultData and target as a FragmentHostManager.
     */
    @Override
    public void handleResult(Object o) {
        try {
            switch (this.kind) {
                // case 8 (DetailActivity's picked image) is app code and lives in MultiTypeHolder.handleResult.
                // pollLast takes the most recently added launch record, so each result goes to the
                // newest pending request. With no record, or a fragment no longer active, the
                // result is dropped with a warning.
                default -> {
                    ActivityResultData result = (ActivityResultData) o;
                    FragmentHostManager manager = (FragmentHostManager) this.target;
                    // The record is removed as it is read, so each launch record serves at most
                    // one result.
                    LaunchedFragmentRecord record = (LaunchedFragmentRecord) manager.launchedFragments.pollLast();
                    if (record == null) {
                        Log.w("FragmentManager", "No Activities were started for result for " + this);
                    } else {
                        String who = record.who;
                        int requestCode = record.requestCode;
                        HostedFragment fragment = manager.fragmentStore.findActiveFragment(who);
                        if (fragment == null) {
                            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
                        } else {
                            // The request code comes from the stored launch record rather than
                            // from the result, so the fragment sees the code it launched with.
                            fragment.onActivityResult(requestCode, result.resultCode, result.data);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the file handling pass through unwrapped, although
            // handleResult declares none.
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Kind 23 wraps the parent of the held LinkedAction in a new AlarmActionListener of kind 23.
     * Every other kind reads an Application out of a ValueHolder target and builds an
     * ApplicationModel for it. Each call returns a new object.
     */
    @Override
    public Object createInstance() {
        switch (this.kind) {
            case 23:
                LinkedAction action = (LinkedAction) this.target;
                return new AlarmActionListener(23, (LinkedAction) action.parent);
            default:
                Application application = (Application) ((ValueHolder) this.target).value;
                return new ApplicationModel(application);
        }
    }

    /**
     * Always returns null, whatever the position.
     */
    public NodeInfo getTab(int position) {
        return null;
    }

    /**
     * Always returns null, whatever the index.
     */
    public NodeInfo findView(int i) {
        return null;
    }

    /**
     * The state change is queued on the serial executor, so changes are handled in arrival order
     * rather than on the caller's thread.
     */
    @Override
    public void onStateChanged(StateOwner source, StateEvent event, StateValue previousState, StateValue newState) {
        ((SerialExecutor) this.target).execute(new StateChangeTask(this, source, newState, 7));
    }

    /**
     * Case 4 keeps the action-mode view's margins equal to the system insets. It also keeps a
     * status-guard view behind it at the same height.
     */
    @Override
    public InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        // Kind 4 adjusts the action-mode view and its status guard. Every other kind treats target
        // as a bottom-sheet dialog and refreshes its edge-to-edge callback.
        switch (this.kind) {
            case 4:
                // originalTop is kept so the end of case 4 can tell whether newTop was lowered,
                // and so whether a new insets object is needed.
                int originalTop = insets.getTop();
                ActivityDelegate delegate = (ActivityDelegate) this.target;
                Context context = delegate.context;
                // newTop starts equal to the incoming top and becomes 0 only when a visible guard
                // consumes it outside overlay mode.
                int newTop = insets.getTop();
                View view = delegate.actionModeView;
                boolean guardVisible;
                // Without an action-mode view using margin params, no margins change, and the
                // final step hides any existing guard.
                if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    guardVisible = false;
                } else {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) delegate.actionModeView.getLayoutParams();
                    boolean marginsChanged;
                    // isShown is false when the view or any ancestor is not visible. In that case
                    // the else branches below only clear a leftover top margin.
                    if (delegate.actionModeView.isShown()) {
                        // The two scratch Rects are created once and reused on later inset passes.
                        if (delegate.tempRect1 == null) {
                            delegate.tempRect1 = new Rect();
                            delegate.tempRect2 = new Rect();
                        }
                        Rect rect = delegate.tempRect1;
                        Rect rect2 = delegate.tempRect2;
                        // rect is both input and output of the fit computation. rect2 only
                        // receives output and is not read afterwards.
                        rect.set(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
                        ViewGroup viewGroup = delegate.subDecor;
                        // API 29+ computes the fitted insets directly. Older versions use a
                        // reflective lookup, and if that lookup or the call fails, rect keeps the
                        // raw insets.
                        if (Build.VERSION.SDK_INT >= 29) {
                            boolean initialized = ViewUtilsCompat.initialized;
                            ViewUtilsApi29.computeFitSystemWindows(viewGroup, rect, rect2);
                        } else {
                            // The flag is set before the lookup, so a missing method is searched
                            // for only once per process; computeFitMethod then stays null.
                            if (!ViewUtilsCompat.initialized) {
                                ViewUtilsCompat.initialized = true;
                                try {
                                    Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                                    ViewUtilsCompat.computeFitMethod = declaredMethod;
                                    if (!declaredMethod.isAccessible()) {
                                        ViewUtilsCompat.computeFitMethod.setAccessible(true);
                                    }
                                } catch (NoSuchMethodException e) {
                                    Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                                }
                            }
                            Method method = ViewUtilsCompat.computeFitMethod;
                            if (method != null) {
                                try {
                                    method.invoke(viewGroup, rect, rect2);
                                } catch (Exception e) {
                                    Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                                }
                            }
                        }
                        // The fitted insets, not the raw ones, become the action-mode view's top,
                        // left and right margins. The bottom inset is not used for margins.
                        int top = rect.top;
                        int left = rect.left;
                        int right = rect.right;
                        ViewGroup viewGroup2 = delegate.subDecor;
                        WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
                        // Root insets supply the guard's side margins. When none are available,
                        // both margins default to 0.
                        InsetsCompat rootInsets = ViewCompatApi23.getRootInsets(viewGroup2);
                        int leftInset = rootInsets == null ? 0 : rootInsets.getLeft();
                        int rightInset = rootInsets == null ? 0 : rootInsets.getRight();
                        // Margins are written, and the layout re-requested below, only when a
                        // value differs, which avoids needless layout passes.
                        if (marginLayoutParams.topMargin == top && marginLayoutParams.leftMargin == left && marginLayoutParams.rightMargin == right) {
                            marginsChanged = false;
                        } else {
                            marginLayoutParams.topMargin = top;
                            marginLayoutParams.leftMargin = left;
                            marginLayoutParams.rightMargin = right;
                            marginsChanged = true;
                        }
                        // The guard is created only when top > 0 and none exists yet. An existing
                        // guard is resized to the top margin and to the root's left and right
                        // insets.
                        if (top <= 0 || delegate.statusGuard != null) {
                            View view2 = delegate.statusGuard;
                            if (view2 != null) {
                                ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
                                int height = guardParams.height;
                                int topMargin = marginLayoutParams.topMargin;
                                // The guard's params are reapplied only when its height or a side
                                // margin differs, in the same way as the margin check above.
                                if (height != topMargin || guardParams.leftMargin != leftInset || guardParams.rightMargin != rightInset) {
                                    guardParams.height = topMargin;
                                    guardParams.leftMargin = leftInset;
                                    guardParams.rightMargin = rightInset;
                                    delegate.statusGuard.setLayoutParams(guardParams);
                                }
                            }
                        } else {
                            View view3 = new View(context);
                            delegate.statusGuard = view3;
                            // The guard starts hidden (GONE), and its real visibility is set once
                            // after all branches.
                            view3.setVisibility(8);
                            // Full-width guard whose height equals the action-mode view's top
                            // margin.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                            layoutParams.leftMargin = leftInset;
                            layoutParams.rightMargin = rightInset;
                            // Index -1 appends the guard after subDecor's existing children.
                            delegate.subDecor.addView(delegate.statusGuard, -1, layoutParams);
                        }
                        // At this point guardVisible only means that a guard exists, whether it
                        // was just created or was already present.
                        View view5 = delegate.statusGuard;
                        guardVisible = view5 != null;
                        // The color is chosen only while the guard is not yet visible. A set bit
                        // in the window's system UI visibility selects the light variant.
                        if (guardVisible && view5.getVisibility() != 0) {
                            View view6 = delegate.statusGuard;
                            view6.setBackgroundColor((view6.getWindowSystemUiVisibility() & 8192) != 0 ? context.getColor(R.color.abc_decor_view_status_guard_light) : context.getColor(R.color.abc_decor_view_status_guard));
                        }
                        // With a visible guard outside overlay mode, the top inset is consumed
                        // here, so children do not pad for it a second time.
                        if (!delegate.overlayActionMode && guardVisible) {
                            newTop = 0;
                        }
                    } else if (marginLayoutParams.topMargin != 0) {
                        marginLayoutParams.topMargin = 0;
                        guardVisible = false;
                        marginsChanged = true;
                    } else {
                        guardVisible = false;
                        marginsChanged = false;
                    }
                    // The margins were edited in place, and setLayoutParams is what applies them
                    // to the view.
                    if (marginsChanged) {
                        delegate.actionModeView.setLayoutParams(marginLayoutParams);
                    }
                }
                // Runs on every path through case 4, so a guard from an earlier pass is hidden
                // whenever guardVisible ended false.
                View view7 = delegate.statusGuard;
                if (view7 != null) {
                    view7.setVisibility(guardVisible ? 0 : 8);
                }
                // A new insets object is built only when the top inset was changed.
                if (originalTop != newTop) {
                    insets = insets.withSystemInsets(insets.getLeft(), newTop, insets.getRight(), insets.getBottom());
                }
                return ViewCompatHelper.dispatchInsets(v, insets);
            // Only one edge-to-edge callback is registered per dialog: the previous one is removed
            // before a new one is built for the current insets. The insets are returned
            // unconsumed.
            default:
                SheetDialog dialog = (SheetDialog) this.target;
                EdgeToEdgeCallback previousCallback = dialog.edgeToEdgeCallback;
                if (previousCallback != null) {
                    dialog.behavior.callbacks.remove(previousCallback);
                }
                // The new callback is built from the current bottom sheet and these insets, so it
                // always reflects the latest insets.
                dialog.edgeToEdgeCallback = new EdgeToEdgeCallback(dialog.bottomSheet, insets);
                dialog.edgeToEdgeCallback.setWindow(dialog.getWindow());
                BottomSheetBehavior behavior = dialog.behavior;
                EdgeToEdgeCallback callback = dialog.edgeToEdgeCallback;
                ArrayList list = behavior.callbacks;
                // The contains check prevents a duplicate entry if the same callback is already in
                // the list.
                if (!list.contains(callback)) {
                    list.add(callback);
                }
                return insets;
        }
    }

    /**
     * Always returns false, whatever the listener does.
     */
    @Override
    public boolean onItemSelected(MenuHost menu, MenuItem item) {
        // If the ToolbarHelper has no listener, the selection does nothing.
        MenuItemClickListener listener = (MenuItemClickListener) ((ToolbarHelper) this.target).menuItemClickListener;
        if (listener != null) {
            listener.onMenuItemClick(item);
        }
        return false;
    }


    /**
     * Passes the event unchanged to the held EventTarget.
     */
    @Override
    public void dispatch(ForwardedEvent event) {
        ((EventTarget) this.target).dispatch(event);
    }

    /**
     * The request path is "/" plus the full method name. A non-null payload switches the stream to
     * GET and adds the encoded payload as the query after "?".
     */
    public void sendRequest(RequestHeaders headers, byte[] payload) {
        // Opens the tracing section that the normal path and the error path both close.
        Tracing.beginSection();
        try {
            // For example, a fullMethodName of "pkg.Service/Call" gives the path
            // "/pkg.Service/Call".
            String path = "/" + ((GrpcClientStream) this.target).methodDescriptor.fullMethodName;
            if (payload != null) {
                ((GrpcClientStream) this.target).useGet = true;
                path = path + "?" + Base64Encoding.BASE64.encode(payload);
            }
            // streamReady runs under the state lock so it cannot interleave with other changes to
            // the stream state.
            synchronized (((GrpcClientStream) this.target).state.lock) {
                GrpcStreamState.streamReady(((GrpcClientStream) this.target).state, headers, path);
            }
        } catch (Throwable e) {
            // The closing tracing call runs on both paths. If it fails while an error is already
            // propagating, that failure is attached as suppressed and the original error is
            // rethrown.
            try {
                Tracing.section.getClass();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
        // The same closing call as in the catch block, reached only when nothing was thrown.
        Tracing.section.getClass();
    }

    /**
     * The payload is serialized on every call and passed directly to the remote receiver.
     */
    @Override
    public void sendPayload(ParcelablePayload payload) {
        // A RemoteException is only logged, so the payload is lost.
        try {
            ((RemoteReceiver) this.target).receive(payload.serialize());
        } catch (RemoteException e) {
            // Logged with an empty message; the exception carries the details.
            ClientLogger.logWarning("", e);
        }
    }


    /**
     * The ad is placed only once loading has finished.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Every call with false places the ad again, because the method keeps no flag of its own.
        if (!isLoading) {
            WallpaperActivity activity = (WallpaperActivity) ((AdLoadHolder) this.target).activity;
            activity.showAdInLayout(activity.adLayout);
        }
    }

    /**
     * Closing the menu triggers nothing.
     */
    @Override
    public void onMenuClosed(MenuHost menu) {
    }

    /**
     * Failure sets the owner's result to false, and onSuccess sets it to true.
     */
    @Override
    public void onError(Throwable th) {
        ((ToggleTask) this.target).owner.setResult(false);
    }

    @Override
    public void onSuccess(Object obj) {
        ((ToggleTask) this.target).owner.setResult(true);
    }



    /**
     * Reset events are ignored.
     */
    @Override
    public void onReset(StateOwner owner) {

    }


    /**
     * Always returns false, whatever id, action or bundle is given.
     */
    public boolean onExtra(int id, int action, Bundle bundle) {
        return false;
    }

    /**
     * The shared buffer's position and limit are changed under its lock, and the slice is taken
     * before releasing it. Digests are then fed from the private slice outside the lock. For
     * example, offset 100 and length 50 give a slice over bytes 100 to 149. Offset and offset +
     * length must fit in an int.
     */
    @Override
    public void updateDigests(MessageDigest[] digests, long offset, int length) {
        // Declared outside the lock so the slice stays usable after the synchronized block ends.
        ByteBuffer duplicate;
        // Locking on the buffer itself keeps concurrent callers on this holder from interleaving
        // their position and limit changes.
        synchronized ((ByteBuffer) this.target) {
            ((ByteBuffer) this.target).position((int) offset);
            ((ByteBuffer) this.target).limit(((int) offset) + length);
            // The slice shares content with the buffer but has its own position and limit, so
            // later calls that move the shared buffer do not disturb it.
            duplicate = ((ByteBuffer) this.target).slice();
        }
        for (MessageDigest messageDigest : digests) {
            // update() consumes the slice, so it is rewound before each digest; otherwise every
            // digest after the first would see no bytes.
            duplicate.position(0);
            messageDigest.update(duplicate);
        }
    }

    /**
     * Fixed for the holder's lifetime, because position and limit changes in updateDigests do not
     * alter capacity.
     */
    @Override
    public long getCapacity() {
        return ((ByteBuffer) this.target).capacity();
    }



    /**
     * Kind 27 keeps only the receiver. The connection is not stored.
     */
    public MultiTypeHolder(RemoteConnection connection, RemoteReceiver receiver) {
        this.kind = 27;
        this.target = receiver;
    }

    /**
     * Bytes are decoded with the platform default charset, and null input is ignored. The list is
     * parsed before the raw text is stored.
     */
    @Override
    public void onBytesReceived(byte[] bytes) {
        MainActivity mainActivity = (MainActivity) this.target;
        if (bytes != null) {
            String str = new String(bytes);
            mainActivity.parseAppList(str);
            // Stored only after parseAppList returns, so a parse that throws leaves the previously
            // stored text in place.
            mainActivity.appListData = str;
        }
    }

    /**
     * The buffer is stored as a slice, so offsets in updateDigests count from the buffer's
     * position at construction, and getCapacity is the bytes remaining then.
     */
    public MultiTypeHolder(ByteBuffer byteBuffer) {
        this.kind = 25;
        // The slice shares content with the caller's buffer, so writes through either are visible
        // to both. Moving the caller's position later does not affect this holder.
        this.target = byteBuffer.slice();
    }

    /**
     * Kind 19: every worker thread of the pool comes from threadFactory.
     */
    public MultiTypeHolder(WorkerThreadFactory threadFactory) {
        this.kind = 19;
        // Cached pool: there are no core threads, idle threads end after 60 seconds, and the
        // SynchronousQueue hands each task straight to a thread. A new thread starts whenever all
        // threads are busy.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    /**
     * Kind 16 holds the deque used by pushRope, kind 18 the map used by the WorkId methods, and
     * kind 3 a node provider chosen by API level.
     */
    public MultiTypeHolder(int i) {
        // The kind is stored before the switch, so kinds that fall to the default branch keep
        // their own number while sharing one target type.
        this.kind = i;
        switch (i) {
            case 2:
                // Kind 2 wraps both schema modules in a ValueHolder of kind 13.
                SchemaRegistry registry = SchemaRegistry.INSTANCE;
                SchemaModule[] modules = {SchemaModules.CORE, POOLED_SUPPLIER};
                ValueHolder holder = new ValueHolder(13, modules);
                Charset charset = LiteInternal.CHARSET;
                this.target = holder;
                return;
            case 3:
                // API 26 and later get NodeProviderApi26. Both providers receive this holder.
                this.target = Build.VERSION.SDK_INT >= 26 ? new NodeProviderApi26(this) : new NodeProviderBase(this);
                return;
            case 16:
                // The deque starts empty, and pushRope pushes without merging when it is empty.
                this.target = new ArrayDeque();
                return;
            case 18:
                // A LinkedHashMap keeps insertion order, which removeMatching relies on for the
                // order of its result.
                this.target = new LinkedHashMap();
                return;
            default:
                InfoFactory factory;
                try {
                    // If the descriptor factory class is absent or the call fails,
                    // DESCRIPTOR_INFO_FACTORY is used instead. GENERATED is always consulted
                    // first.
                    factory = (InfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                } catch (Exception e) {
                    factory = DESCRIPTOR_INFO_FACTORY;
                }
                InfoFactory[] factories = {InfoFactoryVariant.GENERATED, factory};
                CompositeInfoFactory composite = new CompositeInfoFactory();
                composite.factories = factories;
                Charset charset2 = ProtoInternal.CHARSET;
                this.target = composite;
                return;
        }
    }

    /**
     * Keeps the deque as a stack of balanced pieces whose sizes shrink toward the top, merging
     * short neighbours so the final rope stays shallow. Left-to-right byte order is preserved
     * because popped pieces always go on the left.
     */
    public void pushRope(ByteSequence sequence) {
        // Balanced pieces go through the depth logic. Other pieces are split until balanced ones
        // are reached.
        if (sequence.isBalanced()) {
            int size = sequence.size();
            // binarySearch gives either an exact index or -(insertionPoint) - 1, and the
            // adjustment turns a miss into the largest index whose minimum length is at most size.
            // For example, a size between MIN_LENGTHS[k] and MIN_LENGTHS[k+1] returns -(k+2),
            // which becomes k.
            int depth = Arrays.binarySearch(RopeSequence.MIN_LENGTHS, size);
            if (depth < 0) {
                depth = (-(depth + 1)) - 1;
            }
            // The minimum length for one depth above this piece's depth, which the top of the
            // stack must reach to stay unmerged.
            int nextMinLength = RopeSequence.minLength(depth + 1);
            ArrayDeque<ByteSequence> stack = (ArrayDeque) this.target;
            // The piece can sit on top unmerged only if the current top is at least as long as the
            // next depth's minimum.
            if (stack.isEmpty() || stack.peek().size() >= nextMinLength) {
                stack.push(sequence);
                return;
            }
            int depthMinLength = RopeSequence.minLength(depth);
            ByteSequence merged = stack.pop();
            // Pieces shorter than this depth's minimum are joined first. Each popped piece lies
            // before the accumulated one, so it goes on the left.
            while (!stack.isEmpty() && stack.peek().size() < depthMinLength) {
                merged = new RopeSequence(stack.pop(), merged);
            }
            // The incoming piece becomes the right half, because it comes after everything already
            // on the stack.
            RopeSequence rope = new RopeSequence(merged, sequence);
            // Keeps absorbing the top of the stack while it is too short for the depth that the
            // grown rope now has.
            while (!stack.isEmpty()) {
                int totalLength = rope.totalLength;
                // The same index adjustment as above, now applied to the grown rope's total
                // length.
                int ropeDepth = Arrays.binarySearch(RopeSequence.MIN_LENGTHS, totalLength);
                if (ropeDepth < 0) {
                    ropeDepth = (-(ropeDepth + 1)) - 1;
                }
                if (stack.peek().size() >= RopeSequence.minLength(ropeDepth + 1)) {
                    break;
                } else {
                    rope = new RopeSequence(stack.pop(), rope);
                }
            }
            // Each balanced call pushes exactly one piece, merged or not.
            stack.push(rope);
            return;
        }
        // Any non-balanced sequence must be a RopeSequence. Its halves are pushed left first so
        // the order is kept; any other type goes to Failures.
        boolean isRope = sequence instanceof RopeSequence;
        Class<?> cls = sequence.getClass();
        if (!isRope) {
            Failures.illegalArgument(cls, "Has a new type of ByteString been created? Found ");
            return;
        }
        RopeSequence rope = (RopeSequence) sequence;
        // Each half is smaller than the whole, so the recursion ends at balanced pieces, which are
        // pushed directly.
        pushRope(rope.left);
        pushRope(rope.right);
    }

    /**
     * A missing content type defaults to JSON. ZIP is chosen by content type or a ".lottie" URL,
     * GZIP by content type or ".tgs"; the query is stripped first, so "a.lottie?v=2" counts as
     * ".lottie".
     */
    public ParseResult parseComposition(Context context, String url, InputStream stream, String contentType, String cacheKey) throws IOException {
        // The cache is the listener stored by the kind 0 constructor.
        SendFeedbackClickListener cache = (SendFeedbackClickListener) this.target;
        if (contentType == null) {
            contentType = "application/json";
        }
        CacheFileType fileType;
        ParseResult result;
        // ZIP checks come before GZIP checks. For example, a URL ending in ".lottie" with a gzip
        // content type is read as ZIP.
        if (!contentType.contains("application/zip") && !contentType.contains("application/x-zip")
                && !contentType.contains("application/x-zip-compressed") && !url.split("\\?")[0].endsWith(".lottie")) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                    && !url.split("\\?")[0].endsWith(".tgs")) {
                AnimationLog.debug();
                fileType = CacheFileType.JSON;
                // With a cache key, the stream is first written to a temp cache file and parsed
                // from that file.
                if (cacheKey != null) {
                    File file = cache.writeTempCacheFile(url, stream, fileType);
                    // The url is passed to the parser only on the cached path; the uncached paths
                    // pass null.
                    result = CompositionParser.fromJsonStream(new FileInputStream(file.getAbsolutePath()), url);
                } else {
                    result = CompositionParser.fromJsonStream(stream, null);
                }
            } else {
                AnimationLog.debug();
                fileType = CacheFileType.GZIP;
                if (cacheKey != null) {
                    File file = cache.writeTempCacheFile(url, stream, fileType);
                    // The temp file holds the still-compressed bytes, so decompression wraps the
                    // file stream rather than the original one.
                    result = CompositionParser.fromJsonStream(new GZIPInputStream(new FileInputStream(file)), url);
                } else {
                    result = CompositionParser.fromJsonStream(new GZIPInputStream(stream), null);
                }
            }
        } else {
            AnimationLog.debug();
            fileType = CacheFileType.ZIP;
            if (cacheKey != null) {
                File file = cache.writeTempCacheFile(url, stream, fileType);
                // As with GZIP, the cached ZIP bytes are unzipped from the file, not from the
                // original stream.
                result = CompositionParser.fromZipStream(context, new ZipInputStream(new FileInputStream(file)), url);
            } else {
                result = CompositionParser.fromZipStream(context, new ZipInputStream(stream), null);
            }
        }
        // A successful parse promotes the temp file by removing ".temp" from its path. A failed
        // rename is only logged and the result is still returned.
        if (cacheKey != null && result.value != null) {
            // The name rebuilt here must match the one writeTempCacheFile used, so that the rename
            // finds the temp file.
            String fileName = SendFeedbackClickListener.filenameForUrl(url, fileType, true);
            File tempFile = new File(cache.cacheDir(), fileName);
            // For example, ".../abc.json.temp" becomes ".../abc.json".
            String finalPath = tempFile.getAbsolutePath().replace(".temp", "");
            File finalFile = new File(finalPath);
            boolean renamed = tempFile.renameTo(finalFile);
            finalFile.toString();
            AnimationLog.debug();
            if (!renamed) {
                AnimationLog.warning("Unable to rename cache file " + tempFile.getAbsolutePath() + " to " + finalFile.getAbsolutePath() + ".");
            }
        }
        // The result is returned whether or not the cache rename succeeded, and also when its
        // value is null.
        return result;
    }

    /**
     * Map keys must be non-empty Strings, and writes reject keys wrapped in "__". Children that
     * encode to null (sentinels) are left out of the map.
     */
    public ValueMessage encodeValue(Object obj, ParseContext parseContext) {
        // path is null for array elements and gains one segment per nested map key. The
        // accumulator collects the field mask and transforms for the whole parse.
        FieldPath path = (FieldPath) parseContext.path;
        ParseAccumulator accumulator = (ParseAccumulator) parseContext.accumulator;
        if (obj instanceof Map) {
            Map map = (Map) obj;
            // An empty map still adds its path to the field mask, so the field is written as an
            // empty map.
            if (map.isEmpty()) {
                if (path != null && !path.isEmpty()) {
                    ((HashSet) accumulator.fieldMask).add(path);
                }
                ValueMessageBuilder builder = ValueMessage.newBuilder();
                builder.setMapValue(MapMessage.getDefaultInstance());
                return (ValueMessage) builder.build();
            }
            MapMessageBuilder mapBuilder = MapMessage.newBuilder();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw parseContext.createError(String.format("Non-String Map key (%s) is not allowed", entry.getValue()));
                }
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Inside an array the parent path is null, so children also get a null path, and
                // sentinels stay rejected at any depth within an array.
                FieldPath childPath = path == null ? null : (FieldPath) path.append(key);
                ParseContext childContext = new ParseContext(8, accumulator, childPath, false);
                if (key.isEmpty()) {
                    throw childContext.createError("Document fields must not be empty");
                }
                // For example, on a write "__name__" fails, while "__name" and "name__" are
                // accepted.
                if (childContext.isWrite() && key.startsWith("__") && key.endsWith("__")) {
                    throw childContext.createError("Document fields cannot begin and end with \"__\"");
                }
                ValueMessage encoded = encodeValue(value, childContext);
                if (encoded != null) {
                    mapBuilder.putField(encoded, key);
                }
            }
            ValueMessageBuilder builder = ValueMessage.newBuilder();
            builder.setMapValueFrom(mapBuilder);
            return (ValueMessage) builder.build();
        }
        // Sentinels are allowed only in writes and never inside arrays, because array elements
        // carry a null path.
        if (obj instanceof SentinelValue) {
            SentinelValue sentinel = (SentinelValue) obj;
            if (!parseContext.isWrite()) {
                throw parseContext.createError(sentinel.methodName().concat("() can only be used with set() and update()"));
            }
            if (path == null) {
                throw parseContext.createError(sentinel.methodName().concat("() is not currently supported inside arrays"));
            }
            if (sentinel instanceof DeleteSentinel) {
                // Deletes are accepted only for data source 2, where they become a field-mask
                // entry with no value. Source 3 means a nested delete, since top-level ones are
                // handled earlier.
                int source = accumulator.dataSource;
                if (source == 2) {
                    ((HashSet) accumulator.fieldMask).add(path);
                    return null;
                }
                if (source == 3) {
                    AssertUtil.hardAssert(path.segments.size() > 0, "FieldValue.delete() at the top level should have already been handled.");
                    throw parseContext.createError("FieldValue.delete() can only appear at the top level of your update data");
                }
                throw parseContext.createError("FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
            }
            // A server timestamp becomes a transform on the path and contributes no value.
            if (sentinel instanceof ServerTimestampSentinel) {
                ((ArrayList) accumulator.transforms).add(new FieldTransform(path, ServerTimestampOperation.INSTANCE));
                return null;
            }
            int loaded = FirestoreUtil.LOADED;
            AssertUtil.fail("Unknown FieldValue type: %s", sentinel.getClass().getName());
            throw null;
        }
        // Every remaining non-null path goes into the field mask before the value is encoded.
        if (path != null) {
            ((HashSet) accumulator.fieldMask).add(path);
        }
        // Lists are encoded element by element after the list's own path has joined the field
        // mask.
        if (obj instanceof List) {
            // For example, [[1]] is rejected unless the data source is 5. Elements are encoded
            // with a null path and the inside-array flag set.
            if (parseContext.insideArray && accumulator.dataSource != 5) {
                throw parseContext.createError("Nested arrays are not supported");
            }
            List list = (List) obj;
            ArrayMessageBuilder arrayBuilder = ArrayMessage.newBuilder();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Each element gets its own context with insideArray set, which is what makes a
                // nested list fail the check above.
                ValueMessage encoded = encodeValue(it.next(), new ParseContext(8, accumulator, null, true));
                // A null from an element's encoding is stored as an explicit null value, so array
                // positions are kept.
                if (encoded == null) {
                    MessageBuilder nullBuilder = ValueMessage.newBuilder();
                    nullBuilder.copyOnWrite();
                    ValueMessage.setNullValue((ValueMessage) nullBuilder.instance);
                    encoded = (ValueMessage) nullBuilder.build();
                }
                arrayBuilder.copyOnWrite();
                ArrayMessage.addValue((ArrayMessage) arrayBuilder.instance, encoded);
            }
            ValueMessageBuilder builder = ValueMessage.newBuilder();
            builder.setArrayValue(arrayBuilder);
            return (ValueMessage) builder.build();
        }
        // Null is tested only after maps, sentinels and lists, so a null value has already added
        // its path to the field mask.
        if (obj == null) {
            return ValueConverter.NULL_VALUE;
        }
        // Java arrays are rejected; for example, an int[] value fails here, while a List passes.
        if (obj.getClass().isArray()) {
            throw parseContext.createError("Arrays are not supported; use a List instead");
        }
        if (obj instanceof DocumentRef) {
            DocumentRef reference = (DocumentRef) obj;
            DatabaseId referenceDatabase = reference.firestore.databaseId;
            // target holds the DatabaseId that this holder checks references against.
            DatabaseId expectedDatabase = (DatabaseId) this.target;
            // A reference must point to this holder's database, and the message names both
            // databases.
            if (!referenceDatabase.equals(expectedDatabase)) {
                throw parseContext.createError("Document reference is for database " + referenceDatabase.projectId + "/" + referenceDatabase.database + " but should be for database " + expectedDatabase.projectId + "/" + expectedDatabase.database);
            }
            return ValueConverter.fromReference(reference);
        }
        if (obj instanceof PipelineExpression) {
            throw parseContext.createError("Pipeline expressions are not supported user objects");
        }
        try {
            // Every type not handled above goes to fromPrimitive. Its IllegalArgumentException
            // becomes a parse error that names the class.
            return ValueConverter.fromPrimitive(obj);
        } catch (IllegalArgumentException e) {
            int loaded = FirestoreUtil.LOADED;
            throw parseContext.createError("Unsupported type: ".concat(obj.getClass().getName()));
        }
    }



    /**
     * Returns the removed token, or null if the WorkId had none.
     */
    public StopToken removeEntry(WorkId workId) {
        return (StopToken) ((LinkedHashMap) this.target).remove(workId);
    }

    /**
     * One token per WorkId: repeated calls return the same instance until removeEntry drops it.
     */
    public StopToken getOrCreate(WorkId workId) {
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
        Object obj = linkedHashMap.get(workId);
        // Only a missing entry creates a token, so a WorkId keeps its first token until it is
        // removed.
        if (obj == null) {
            obj = new StopToken(workId);
            linkedHashMap.put(workId, obj);
        }
        return (StopToken) obj;
    }

    /**
     * Matches are collected first and removed afterwards, which avoids changing the map during
     * iteration. The result follows insertion order.
     */
    public List removeMatching(String str) {
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
        LinkedHashMap matching = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            // Every entry whose WorkId has this workSpecId matches, not just the first one found.
            if (Checks.areEqual(((WorkId) entry.getKey()).workSpecId, str)) {
                matching.put(entry.getKey(), entry.getValue());
            }
        }
        Iterator iterator = matching.keySet().iterator();
        while (iterator.hasNext()) {
            linkedHashMap.remove((WorkId) iterator.next());
        }
        // Returns the removed tokens in insertion order, or an empty list when nothing matched.
        return CollectionUtils.toList(matching.values());
    }

    /**
     * Detach callbacks run and animation is cleared before removal. A missing child skips these,
     * but removeViewAt still runs.
     */
    public void removeItemAt(int i) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        View childAt = recyclerView.getChildAt(i);
        if (childAt != null) {
            recyclerView.dispatchChildDetached(childAt);
            childAt.clearAnimation();
        }
        // i is an index into the RecyclerView's current children, the same index that getChildAt
        // used.
        recyclerView.removeViewAt(i);
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // compiler accepts throwing a checked exception.
        throw (T) thrown;
    }
}
