/*
 * Every method here works on one object made of an int kind and an untyped payload that the
 * constructor sets. Each method casts the payload to the type it expects, so a method called on an
 * instance built for another kind fails. getInstance lazily builds one shared kind 1 instance
 * whose payload is a connection map. bindTracked fills that map and unbindTracked empties it, so a
 * connection must go through bindTracked before unbindTracked can find it. The factory, renderer,
 * drawable and auth callbacks pass their work to whatever the payload holds, and permuteState
 * rewrites the lanes of a SpongeState payload in one fixed sequence of bitwise steps.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.preference.Preference;
import androidx.viewpager2.widget.ViewPager2;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailQuoteImageActivity;
import com.galnonia.philosophy.activities.IntroActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.PictureQuotesListActivity;
import com.galnonia.philosophy.activities.QuotePreviewActivity;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Members moved out of MultiHolder verbatim: they serve only kinds that no app code
 * constructs (library internals). Kept for reference; this file is out of the build (pom list (a)).
 */
class MultiHolderLibraryKinds {
    /**
     * Separate from instance below; getInstance never reads or writes this field.
     */
    public static volatile MultiHolder primaryInstance;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile MultiHolder instance;
    /**
     * Monitor for the creation step in getInstance. Because it is static and final, every thread
     * locks the same object, which the double-checked pattern relies on.
     */
    public static final Object lock = new Object();
    public static final LogSink logSink = new LogSink();

    /**
     * The kind picks the starting payload. Kind 1 gives the connection map used by bindTracked and
     * unbindTracked. Kind 21 gives the list read by findAssignableTypes, and kind 10 gives the
     * listener that createRenderer falls back to. Kinds 18 and 27 get their own types, and every
     * other kind gets an empty HashSet.
     */
    public MultiHolder(int kind) {
        this.kind = kind;
        // Each listed case returns at once, so the HashSet assignment after the switch runs only
        // for kinds that have no case of their own.
        switch (kind) {
            case 1:
                // A ConcurrentHashMap lets bindTracked and unbindTracked add and remove entries
                // from different threads, and bindTracked relies on its atomic putIfAbsent and
                // two-argument remove.
                payload = new ConcurrentHashMap<ServiceConnection, ServiceConnection>();
                return;
            case 18:
                this.payload = new AtomicLong();
                return ;
            case 27:
                this.payload = new Registry();
                return ;
            case 21:
                // Holds the TypePair entries that findAssignableTypes scans in insertion order.
                this.payload = new ArrayList();
                return ;
            case 10:
                payload = new SendFeedbackClickListener(12);
                return ;
        }
        this.payload = new HashSet();
        return ;
    }
    /**
     * The flag is ignored and payload stays null, so no method that casts payload works on such an
     * instance.
     */
    public MultiHolder(int kind, boolean flag) {
        this.kind = kind;

    }
    /**
     * Only payload is kept; extra is dropped.
     */
    public MultiHolder(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;

    }
    /**
     * The source is not stored. Only the callbacks are kept, and onConnectionFailed reports to
     * them.
     */
    public MultiHolder(ConnectionSource source, ConnectionCallbacks callbacks) {
        // Kind 28 is fixed here, and the callbacks become the payload that onConnectionFailed
        // casts back.
        this.kind = 28;
        this.payload = callbacks;
    }
    /**
     * Double-checked locking: the first null test skips the lock once the instance exists, and the
     * second stops two racing threads from each creating one. The shared instance is built with
     * kind 1, so its payload is the connection map.
     */
    public static MultiHolder getInstance() {
        MultiHolder multiHolder;
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MultiHolder(1);
                }
            }
        }
        // The volatile field is read once into a local, so the value that is checked is the value
        // that is returned.
        multiHolder = instance;
        Checks.checkNotNull(multiHolder);
        return multiHolder;
    }

    /**
     * Writes straight to System.err rather than through the logging pipeline, because it reports a
     * failure of that pipeline.
     */
    public static void logError(String str, LogRecord logRecord) {
        // The line is built from the formatted time, then ": logging error [", then the log site's
        // context, then "]: " and finally str.
        StringBuilder sb = new StringBuilder();
        // Converts nanoseconds to milliseconds for Date; for example, 1,500,000,000 ns becomes
        // 1,500 ms.
        Date date = new Date(logRecord.timestampNanos / 1000000L);
        // A new formatter is made on each call because SimpleDateFormat instances are not meant to
        // be shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        sb.append(simpleDateFormat.format(date));
        sb.append(": logging error [");
        LogSite logSite = logRecord.logSite;
        // Printing needs the log site for context. Without one, the method reports a failure
        // instead of printing.
        if(logSite != null) {
            // The site's context goes between the brackets opened above.
            LogFormatter.appendContext(1, logSite, sb);
            StringBuilder sb2 = sb.append("]: ").append(str);
            // println followed by flush sends the whole line out at once instead of leaving it in
            // a buffer.
            System.err.println(sb2);
            System.err.flush();
            return;
        }
        Failures.fail("cannot request log site information prior to postProcess()");
    }

    /**
     * Whatever connectionError holds is dropped, and the callbacks always get the same
     * RuntimeException with a fixed message. payload must be the ConnectionCallbacks stored by the
     * source-and-callbacks constructor.
     */
    @Override
    public void onConnectionFailed(ConnectionError connectionError) {
        ((ConnectionCallbacks) payload).onFailure(new RuntimeException("Connection failed."));
    }
    @Override
    public boolean onPreviousPageClick(View view) {
        // The clicked view must be a ViewPager2 and payload a PagerHolder. For example, with the
        // clicked pager on page 3 the target is 2. From page 0 the target is -1, and no range
        // check is made here before it is passed on.
        ViewPager2 viewPager2 = (ViewPager2) view;
        PagerHolder holder = (PagerHolder) this.payload;
        // The target is one page before the one shown on the clicked view. The page is moved only
        // when the holder's pager allows it, and the click is reported as handled either way.
        int currentItem = viewPager2.getCurrentItem() - 1;
        ViewPager2 pager = (ViewPager2) holder.viewPager;
        if (pager.L) {
            pager.b(currentItem);
        }
        return true;
    }

    /**
     * payload is a MessageFactory array. Only its first two entries are checked, in order.
     */
    @Override
    public boolean hasFactoryFor(Class cls) {
        for (int i = 0; i < 2; i++) {
            // The array needs at least two entries or indexing throws. The second factory is asked
            // only when the first declines.
            if (((MessageFactory[])payload)[i].hasFactoryFor(cls)) {
                return true;
            }
        }
        return false;
    }
    /**
     * The first of the two factories that claims the class builds the message, so their order
     * decides which one wins. If neither claims it, a warning is logged and null is returned.
     */
    @Override
    public Message createMessage(Class cls) {
        for (int i = 0; i < 2; i++) {
            MessageFactory messageFactory = ((MessageFactory[])payload)[i];
            if (messageFactory.hasFactoryFor(cls)) {
                // Creation goes to the same factory whose hasFactoryFor accepted cls, so the check
                // and the creation agree on which factory wins.
                return messageFactory.createMessage(cls);
            }
        }
        LogUtil.warn("No factory is available for message type: "+cls.getName());
        return null;
    }

    /**
     * Kind 4 renders from an AssetManager payload. Every other kind expects the
     * SendFeedbackClickListener payload that kind 10 sets up.
     */
    @Override
    public Renderer createRenderer(PagerHolder holder) {
        switch (kind) {
            case 4:
                return new AssetRenderer(0, (AssetManager) payload, this);
        }
        return new ListRenderer((SendFeedbackClickListener) payload);
    }

    /**
     * payload must be a TimeSource. Its stored offset goes to the dispatcher, unchanged, together
     * with the server time offset and the event.
     */
    @Override
    public void onEvent(long serverTimeOffset, EventData eventData) {
        EventDispatcher.dispatch(serverTimeOffset, eventData, ((TimeSource) payload).offset);
    }

    /**
     * Stores the unwrapped key and value in the HashMap payload and always returns null.
     */
    @Override
    public Object putResult(ResultKey key, Object result, Object extra) {
        ResultValue value = (ResultValue) result;
        // Void has no instances, so only a null extra passes this cast.
        extra = (Void) extra;
        ((HashMap) payload).put((Object) key.getKey(), (Object) value.getValue(true));
        return null;
    }

    /**
     * The new token is stored before anything else, so a reconnect picks it up. When not
     * connected, storing it is all that happens.
     */
    @Override
    public void onAuthTokenChanged(final String token) {
        AuthRefresher refresher = (AuthRefresher) payload;
        ((ConnectionLogger) refresher.logger).log("Auth token changed, triggering auth token refresh", null);
        // payload must be an AuthRefresher. Both log calls run before the token is stored,
        // whatever state the connection is in.
        Connection connection = (Connection) refresher.connection;
        connection.logger.log("Auth token refreshed.", null);
        connection.authToken = token;
        if (connection.isConnected()) {
            // A non-null token forces a reconnect. A null token sends "unauth" on the live
            // connection instead, and the checks below fail fast if the state changed in between.
            if (token != null) {
                connection.reconnect(false);
                return;
            }
            ByteStringUtil.check(connection.isConnected(), "Must be connected to send unauth.");
            ByteStringUtil.check(connection.authToken == null, "Auth token must not be set.");
            connection.sendRequest("unauth", false, Collections.EMPTY_MAP, null);
        }
    }

    /**
     * Uses only its arguments and not kind or payload, so it behaves the same on any instance.
     */
    @Override
    public FontFile createFontFile(AssetManager assetManager, String str) {
        return new AssetFontFile(assetManager, str, 0);
    }
    /**
     * Uses the calling context's class name as the tag in the duplicate-binding warning, with no
     * executor.
     */
    public boolean bindTracked(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        // Passing a null executor makes the full overload use the plain bindService call on every
        // API level.
        return bindTracked(context, context.getClass().getName(), intent, serviceConnection, flags, (Executor) null);
    }
    /**
     * Synchronized so the pair list is not read while another thread changes it under this lock.
     * If cls itself accepts resourceClass, the result is just [cls] and the pairs are not checked.
     * Otherwise the result holds each matching target type once, in the order the pairs were
     * added, and is empty when nothing matches.
     */
    public synchronized ArrayList findAssignableTypes(Class resourceClass, Class cls) {
        ArrayList arrayList = new ArrayList();
        if (cls.isAssignableFrom(resourceClass)) {
            arrayList.add(cls);
        } else {
            Iterator it = ((ArrayList) payload).iterator();
            while (it.hasNext()) {
                TypePair typePair = (TypePair) it.next();
                // A pair counts when its source type accepts resourceClass and cls accepts its
                // target type. For example, with resourceClass Bitmap and cls Drawable, a pair
                // from Bitmap to BitmapDrawable adds BitmapDrawable, and a later pair with the
                // same target is skipped by the contains test.
                if (typePair.sourceType.isAssignableFrom(resourceClass) && cls.isAssignableFrom(typePair.targetType) && !arrayList.contains(typePair.targetType)) {
                    arrayList.add(typePair.targetType);
                }
            }
        }
        return arrayList;
    }
    /**
     * Hands the stream to the caller and clears the field, so a second call returns null. The
     * caller is then responsible for closing the stream.
     */
    public InputStream takeStream() {
        InputStream inputStream = (InputStream) payload;
        payload = null;
        return inputStream;
    }

    /**
     * payload must be a ServiceHolder.
     */
    public void release() {
        ((ServiceHolder) payload).manager.refresh();
    }

    /**
     * A null drawable passes through as null. The options argument is not used.
     */
    @Override
    public ThemedDrawable wrapDrawable(ThemedDrawable drawable, DrawableOptions drawableOptions) {
        // The cast runs before the null check, so a payload that is not a Resources fails even
        // when drawable is null.
        Resources resources = (Resources) payload;
        if (drawable == null) {
            return null;
        }
        return new ResourceDrawable(resources, drawable);
    }

    // Mixes the state words in place; the byte arrays are not read.
    @Override
    public void permuteState(byte[] bytes, byte[] otherBytes) {
        // The order of the steps below matters. Several lanes are read before the same step
        // overwrites them: lane9 at the start, lane23 before it is set to ~t29, lane10, lane38,
        // lane39, lane129 and lane150. Moving a write earlier would feed the new value into steps
        // that expect the old one.
        SpongeState state = (SpongeState) payload;
        // Many writes below XOR a new mix into the lane's incoming value, which is kept in a local
        // or read earlier in the same expression, so each lane is read before it is replaced. Here
        // lanes 1 to 3 are combined while they still hold their incoming values, and all three are
        // rewritten only near the end.
        int t0 = state.lane1 ^ state.lane2 ^ state.lane3;
        // This local copy of lane4 is used throughout and again in the final write to state.lane4,
        // which folds the old value into the new one.
        int lane4 = state.lane4;
        int t1 = ~t0 & lane4;
        int t2 = ~lane4;
        int lane5 = state.lane5;
        int lane6 = state.lane6;
        int t3 = lane5 ^ lane6 ^ state.lane7 ^ state.lane8;
        // Writes lane9 back and keeps the same value in t4 for later steps.
        int t4 = state.lane9 = state.lane10 ^ t3 ^ state.lane9;
        // Reads lane11 before it is replaced by t110, so t5 comes from the incoming value. t5 is
        // the new lane12 and is used again much later.
        int t5 = t3 ^ state.lane11 ^ state.lane12;
        state.lane12 = t5;
        int t6 = state.lane13;
        int lane14 = state.lane14;
        int t7 = t6 | lane14;
        int t8 = state.lane15 ^ t7;
        int t9 = state.lane16 ^ t8;
        int t10 = ~lane14;
        int t11 = t7 & t10;
        int t12 = state.lane17;
        int t13 = state.lane18;
        int t14 = t13 | t11 ^ t12;
        int t15 = ~t11 & t12;
        int t16 = state.lane19;
        int t17 = t16 ^ t15;
        int lane20 = state.lane20;
        int t18 = state.lane21;
        int t19 = lane4 & ~(~(lane20 ^ t15) & t18);
        int t20 = state.lane22 ^ t7;
        int t21 = ~t13;
        int t22 = ~t7 & t12 ^ lane14;
        int t23 = t22 ^ state.lane23;
        int t24 = t12 & lane14;
        int t25 = state.lane24;
        int t26 = t25 | ~lane6 & lane14;
        int t27 = t6 & t10;
        int t28 = t12 & t27;
        // t29, the new lane26, feeds most of the steps that follow. lane25 is read here and is
        // replaced only later, by t276.
        int t29 = lane4 & (~(t27 ^ t28 ^ state.lane25) & t18 ^ (t13 | t7 & t12 ^ t11)) ^ (t23 ^ ~((t16 ^ t28) & t13) & t18) ^ state.lane26;
        state.lane26 = t29;
        int lane27 = state.lane27;
        int t30 = lane27 | t29;
        int t31 = ~lane27;
        // The earlier read of lane23, into t23, must stay before this write.
        int t32 = state.lane23 = ~t29;
        int t33 = t6 ^ lane14;
        int t34 = state.lane28;
        int t35 = t17 ^ t20 & t21 ^ ~(lane20 ^ (t16 ^ t12 & t33) & t21) & t18;
        int t36 = t8 ^ t14 ^ t18 & (t12 ^ (t6 ^ t28) & t21);
        // lane28 and the old lane29 are read here. lane28 is replaced near the end by t386, and
        // t37 becomes the new lane29.
        int t37 = t34 ^ (t22 ^ (t16 ^ ~t33 & t12) & t21) & t18 ^ t19 ^ state.lane29;
        state.lane29 = t37;
        int lane30 = state.lane30;
        int t38 = lane30 ^ t37;
        int t39 = t0 & t2;
        int t40 = t37 & lane30;
        int t41 = lane30 | t37;
        int t42 = t18 & (t24 ^ (t13 | t33));
        // lane31 and lane32 are read into t43 before the closing steps replace both. t43 feeds two
        // updates: lane33 through t1 and lane35 through t39.
        int t43 = state.lane31 ^ lane14 ^ t26 ^ state.lane32;
        int t44 = t43 ^ t1 ^ state.lane33;
        state.lane33 = t44;
        int t45 = ~lane30;
        int t46 = state.lane34;
        int t47 = ~t44;
        int t48 = t46 & t47;
        int t49 = ~t48;
        int t50 = t46 & t49;
        int t51 = t44 ^ t46;
        int t52 = ~t46;
        int t53 = t44 & t52;
        int t54 = t46 | t53;
        int t55 = t46 | t44;
        int t56 = t43 ^ t39 ^ state.lane35;
        state.lane35 = t56;
        int t57 = t29 | t56;
        // lane36 and lane37 are read into t58 before later writes replace them, and lane10 then
        // takes the complement of t58.
        int t58 = lane4 & ~(state.lane36 ^ t10 & t12 ^ t42) ^ t36 ^ state.lane37;
        int t59 = state.lane10 = ~t58;
        int t60 = lane4 & ~(t9 ^ t18 & (t6 ^ t24 ^ state.lane38));
        // The cached lane39 keeps the incoming value for t61, t66 and t68, because state.lane39 is
        // set to the complement of t139 further on.
        int lane39 = state.lane39;
        int t61 = t35 ^ t60 ^ lane39;
        state.lane38 = t61;
        int lane40 = state.lane40;
        int t62 = lane40 | t61;
        int lane41 = state.lane41;
        int t63 = state.lane42;
        int t64 = state.lane43;
        int t65 = ~lane41;
        int t66 = (state.lane44 ^ t63 & ~t64) & lane39;
        int t67 = t64 | state.lane45;
        // lane46, lane47 and lane48 are read here and each is replaced later, so t68 must be
        // computed first.
        int t68 = ~(state.lane46 ^ t67) & lane39 ^ state.lane47 ^ state.lane48;
        int lane49 = state.lane49;
        int t69 = lane49 | t68;
        int lane50 = state.lane50;
        int t70 = ~t68 & lane50;
        int t71 = state.lane51 ^ t70;
        int t72 = state.lane52;
        int t73 = ~t71 & t72;
        int lane53 = state.lane53;
        int t74 = lane53 & (t69 | t72);
        int t75 = lane50 ^ t69;
        int t76 = t72 & t75;
        int t77 = state.lane54 ^ (t75 | t72);
        int t78 = ~t72;
        int t79 = ~lane49;
        int lane55 = state.lane55;
        int t80 = t71 ^ t75 & t78;
        int t81 = t29 & t31;
        int t82 = t68 ^ lane49;
        int lane56 = state.lane56;
        int t83 = lane50 ^ t68;
        int t84 = lane49 | t83;
        int t85 = t72 & (t70 ^ t84);
        int t86 = t83 & t79;
        int t87 = t72 & t86;
        int t88 = (state.lane57 ^ (t83 ^ t84) & t78) & lane53;
        int t89 = t83 ^ lane49 ^ state.lane58;
        int lane59 = state.lane59;
        int t90 = t89 ^ t88;
        // t91, the new lane59, is combined with t29, t44 and t46 across the block that follows to
        // fill several lanes.
        int t91 = t90 ^ (lane56 | t70 ^ lane50 & t68 & t79 ^ lane55 ^ ~(t82 ^ ((lane50 | t68) ^ t69) & t78) & lane53) ^ lane59;
        state.lane59 = t91;
        int t92 = t91 & t52;
        int t93 = t55 ^ t91;
        int t94 = t91 & t47;
        int t95 = t50 ^ t94;
        int t96 = ~t53 & t91 ^ t51;
        int t97 = t91 & t49;
        int t98 = t48 ^ t97;
        int t99 = t29 & ~t91;
        int t100 = t99 & t31;
        // A chained assignment writes lane60 and keeps the same value in t101 for the later lane25
        // update.
        int t101 = state.lane60 = t99 ^ t100;
        int t102 = t48 ^ t91 & t48;
        int t103 = t91 & t29;
        int t104 = t103 ^ lane27;
        int t105 = lane27 | t103;
        int t106 = t103 & t31;
        int t107 = t29 & ~t103;
        int t108 = lane27 | t107;
        int t109 = t29 ^ t108;
        int t110 = t107 ^ t81;
        state.lane11 = t110;
        int t111 = state.lane61 = t91 ^ t29;
        int t112 = state.lane62 = lane27 | t111;
        int t113 = t46 ^ t91 & t44;
        int t114 = t46 ^ t94;
        int t115 = t91 & t54;
        int t116 = t44 ^ t115;
        int t117 = t91 & t32;
        int t118 = t117 ^ lane27;
        int t119 = t53 ^ t97;
        int t120 = t29 | t91;
        int t121 = t120 & t31;
        int t122 = t46 ^ t91 & ~t50;
        int t123 = state.lane63 = t29 ^ t121;
        int t124 = state.lane64;
        int t125 = lane27 | t120;
        int t126 = t124 & ~(t106 ^ t121 & t47);
        int t127 = state.lane65 = t91 ^ t125;
        int t128 = state.lane66 = t53 ^ t115;
        int t129 = t51 ^ t91 & t46;
        int t130 = t51 ^ t94;
        int t131 = ~t55;
        // lane19 was read into t16 near the start and is overwritten with t115 only now, after
        // every use of t16.
        state.lane19 = t115;
        int t132 = t68 ^ t86;
        int t133 = t90 ^ ~(t77 ^ ~(t132 ^ t85) & lane53) & lane56 ^ state.lane67;
        int t134 = t133 | lane40;
        int t135 = t91 & ~t51 ^ t51;
        // lane54 was read into t77 above. Its new value is the complement of t133, which is also
        // kept in t136 for many later masks.
        int t136 = state.lane54 = ~t133;
        int t137 = t132 ^ state.lane68 ^ t74 ^ (t80 ^ ~(t71 ^ (t84 | t72)) & lane53) & ~lane56 ^ state.lane69;
        // lane69 and lane70 end as exact complements of each other.
        state.lane69 = t137;
        state.lane70 = ~t137;
        int t138 = t68 & ~lane50;
        int t139 = state.lane71 ^ (t82 ^ t87 ^ ~(t138 ^ t73) & lane53 ^ (lane56 | t75 ^ t76 ^ lane53 & (t138 & t78)));
        state.lane71 = t139;
        int t140 = t139 | t29;
        // lane39 now takes the complement of t139. Earlier steps used the cached local, not this
        // new value.
        int t141 = state.lane39 = ~t139;
        int t142 = t64 | state.lane72;
        int t143 = state.lane73 ^ t142 ^ state.lane74 ^ state.lane75;
        int t144 = state.lane76 & t143;
        int t145 = state.lane77 ^ t144;
        int t146 = t13 ^ ~state.lane78 & t143;
        // t143 is built from lanes 72 to 75 and drives the next group of steps. All four of those
        // lanes are rewritten later, after this read.
        int lane79 = state.lane79;
        int t147 = lane79 & t146;
        int t148 = state.lane80 & t143;
        int t149 = lane79 & ~(state.lane81 ^ t148);
        int t150 = state.lane82 & t143;
        int lane83 = state.lane83;
        int t151 = t143 & ~lane53;
        // lane83 is cached and then replaced by the cached value XORed with t151, so t152 holds
        // the new lane.
        int t152 = state.lane83 = t151 ^ lane83;
        int t153 = state.lane84;
        int lane85 = state.lane85;
        int t154 = ~t153;
        int t155 = ~lane85;
        int lane86 = state.lane86;
        int t156 = t151 ^ t151 & t155;
        int t157 = lane86 ^ t156 & t154;
        int t158 = ~t151;
        int t159 = state.lane86 = t143 & t158;
        int t160 = lane85 | t151;
        int t161 = lane79 & ~(t6 ^ ~state.lane87 & t143);
        int t162 = state.lane88 & t143;
        int t163 = lane79 & (state.lane89 ^ t162);
        int lane90 = state.lane90;
        int t164 = lane90 & ~(t145 ^ t163);
        // The compound assignment XORs t143 into lane91 and keeps the result in t165 for the
        // lane87 update.
        int t165 = state.lane91 ^= t143;
        int t166 = lane53 | t143;
        int t167 = lane85 | t166;
        int t168 = lane85 | t143;
        int t169 = t153 & t158;
        int lane92 = state.lane92;
        int lane93 = state.lane93;
        int t170 = (t61 ^ t62) & t65;
        int t171 = lane92 ^ t162 ^ t161 ^ lane90 & ~(t150 ^ lane79 & ~(lane93 ^ t143 & lane85)) ^ state.lane94;
        int t172 = t61 ^ t171;
        int t173 = t133 | t171 ^ (lane40 | t172);
        int t174 = t172 ^ lane40 ^ t134;
        int t175 = lane40 | t171;
        int t176 = t171 & t136;
        int t177 = t61 & t171;
        state.lane55 = t177;
        int t178 = lane40 | t177;
        int t179 = t61 ^ t178;
        int t180 = (t177 ^ lane40) & t136;
        int t181 = ~lane40;
        int t182 = ~t177 & t171;
        int t183 = lane41 | t182 ^ t178 ^ (t133 | t175);
        int t184 = t182 | lane40;
        int t185 = t177 & t181;
        int t186 = t133 & ~t184;
        int t187 = state.lane95 = t179 ^ t133 ^ (lane41 | t171 ^ t185 ^ t184 & t136);
        int t188 = ~t171;
        int t189 = t61 & t188;
        int t190 = (t189 ^ t189 & t181) & t136;
        int t191 = t171 & ~t61 & t181;
        int t192 = (t191 ^ t61) & t136;
        int t193 = t171 | t61;
        int t194 = t193 & t188;
        // lane88 was read into t162 earlier. This expression writes its new value and uses it at
        // once in t195.
        int t195 = ((state.lane88 = t194 ^ t175) ^ t176) & t65;
        int t196 = t177 ^ (lane40 | t193);
        int t197 = state.lane96 = t196 ^ t180 ^ (t179 ^ t133 & ~(t177 ^ (lane40 | t194))) & t65;
        int t198 = state.lane41 = t174 ^ (t61 ^ t193 & t181 ^ (t133 | t191)) & t65;
        int t199 = state.lane82 = t193 ^ t184 ^ (t133 | t194) ^ t183;
        state.lane97 = t188;
        int t200 = ~t143;
        int t201 = lane53 & t200;
        int t202 = t201 & t155 & t154;
        int t203 = t143 | t201;
        int t204 = t203 & t155;
        int t205 = t153 | t201 ^ t204;
        int t206 = t203 ^ t167;
        state.lane89 = t206;
        int t207 = t201 ^ t168;
        int t208 = state.lane44 = t159 ^ t204;
        int t209 = t91 & t131;
        // Two nested writes run here. lane98 is set first, then lane76, which was read into t144
        // earlier, and t210 keeps the lane76 value.
        int t210 = state.lane76 = (state.lane98 = t208 ^ (t153 | t166 ^ t204)) ^ (t206 | t72);
        int t211 = state.lane99;
        // lane36 is written inside this expression, and its value flows on into the new lane100.
        // lane36 had already been read into t58.
        int t212 = (state.lane36 = t210 ^ ~(t206 ^ (t152 ^ t203 & t154) & t78) & t211) ^ state.lane100;
        state.lane100 = t212;
        state.lane101 = ~(t198 ^ ~(t186 ^ t170) & t212 ^ t72);
        // lane51 is set first, and the new lane6 is that value XORed with the cached lane6.
        state.lane6 = (state.lane51 = t199 ^ ~t192 & t212) ^ lane6;
        state.lane102 = (state.lane93 = t187 ^ ~(t196 ^ t190 ^ t195) & t212) ^ state.lane102;
        // t12 holds the incoming lane17, so this folds the old value into the new one.
        state.lane17 = t197 ^ ~(t189 ^ t185 ^ t173) & t212 ^ t12;
        int t213 = t201 ^ lane85;
        int t214 = state.lane47 = t213 ^ t169;
        int t215 = (state.lane87 = t165 ^ lane79 & (t143 & t13 ^ state.lane103)) ^ t164 ^ state.lane104;
        int t216 = ~t215;
        int t217 = t116 ^ t46 & t216;
        int t218 = t48 ^ (lane30 | t115 ^ (t215 | t135));
        int t219 = lane30 | t113 & t216;
        int t220 = t93 ^ (t215 | t102);
        int t221 = lane30 | t128 ^ t130 & t216;
        int t222 = t129 ^ ~t92 & t215;
        int t223 = (t44 ^ t129 & t216) & t45;
        int t224 = lane30 | t50 ^ t119 & t216;
        int t225 = t114 ^ ~t96 & t215;
        int t226 = lane30 | t95 ^ (t215 | t95);
        int t227 = t122 ^ (t215 | t114);
        int t228 = state.lane20 = t119 ^ t215 & t98 ^ (t93 ^ t209 & t216) & t45;
        state.lane105 = t216;
        int t229 = lane30 | t135 ^ t51 & t216;
        int t230 = t114 ^ t215 & t130;
        int t231 = lane53 ^ t168;
        int t232 = t153 & t231;
        int t233 = (t207 ^ t153 & ~t168) & t78;
        int lane106 = state.lane106;
        int t234 = t120 ^ t105;
        int t235 = t120 ^ t100;
        int t236 = t103 ^ t108;
        int t237 = t37 & t45;
        int t238 = t29 ^ t30;
        int t239 = lane53 ^ t143;
        int t240 = lane85 | t239;
        int t241 = t143 ^ t240;
        int t242 = lane90 & ~(lane106 & t200);
        int t243 = ~(t157 ^ (t241 ^ t151 & t154) & t78) & t211;
        int t244 = state.lane107;
        int t245 = t151 ^ t240 ^ t205 ^ t72 ^ t211 & (t241 ^ t232 ^ (t156 ^ t239 & t154) & t78) ^ t244;
        int t246 = t5 & t245;
        int t247 = ~t245;
        // lane72 was read into t142 before this write replaces it.
        int t248 = state.lane72 = t38 & t247;
        int t249 = state.lane81 = t37 ^ (t245 | t40);
        int t250 = t41 ^ (t245 | t41);
        int t251 = t41 & t247;
        int t252 = t37 ^ t248;
        int t253 = t38 ^ t248;
        state.lane108 = t247;
        int t254 = state.lane15 = t37 ^ t251;
        int t255 = lane30 ^ t248;
        int t256 = t38 ^ t40 & t247;
        int t257 = lane92 ^ t143 ^ t147;
        int t258 = t143 & ~state.lane109;
        int t259 = state.lane110 ^ t258;
        int t260 = lane53 & t143;
        state.lane110 = t260;
        int t261 = t231 ^ (t239 ^ t160 | t153) ^ t233 ^ ~(t213 ^ t260 & t155 & t154 ^ (t207 ^ t260 & t154 | t72)) & t211
                ^ state.lane111;
        state.lane111 = t261;
        int t262 = t58 ^ t261;
        state.lane92 = t262;
        int t263 = t261 & t59;
        int t264 = ~t263;
        int t265 = t261 & t264;
        int t266 = t265 | t4;
        int t267 = ~t261;
        int t268 = t58 & t267;
        int t269 = t261 | t268;
        int t270 = t4 & t269;
        int t271 = t58 | t261;
        int t272 = t58 & t261;
        state.lane46 = t267;
        // Three nested writes run innermost first: lane112, then lane52, then lane77. lane52 and
        // lane77 had been read into t72 and t145, so their old values are already used.
        int t273 = (state.lane77 = (state.lane52 = t214 ^ (state.lane112 = t260 ^ t202) & t78) ^ t243) ^ state.lane113;
        state.lane113 = t273;
        int t274 = state.lane114 = t234 ^ t273 & t235;
        int t275 = ~t273;
        int t276 = state.lane25 = t101 ^ t238 & t275;
        int t277 = t111 ^ t125;
        int t278 = state.lane115 = t277 ^ (t123 | t273);
        int t279 = t273 & t103;
        int t280 = state.lane116 = t274 ^ (t110 ^ t109 & t275 | t44);
        int t281 = state.lane117;
        state.lane118 = ~(t280 ^ t124 & ~(t276 ^ (t101 ^ t279) & t47) ^ t281);
        state.lane119 = ~((state.lane120 = t278 ^ (t44 | t273 & (t111 ^ t108) ^ t277)) ^ t126 ^ state.lane119);
        int t282 = state.lane121 = t123 ^ t273 & ~t277 ^ (t112 ^ t273 & t277) & t47;
        // Innermost first, this writes lane124, lane123 and lane122, then lane21. t18 holds the
        // incoming lane21, which is folded into the new one.
        state.lane21 = ~((state.lane122 = (state.lane123 = (state.lane124 = t111 ^ t273 & lane27) ^ (t109 ^ t273 & ~t110) & t47)
                ^ t124 & (t118 ^ t273 & t117 ^ (t236 ^ t273 & t238 | t44))) ^ t18);
        // lane125 is written inside this expression. lane53 takes the complement of a mix that
        // includes the cached lane53.
        state.lane53 = ~(t282 ^ t124 & ~((state.lane125 = t127 ^ t279) ^ (t112 ^ ~t104 & t273 | t44)) ^ lane53);
        int t283 = t257 ^ lane90 & ~(t259 ^ lane79 & ~(t143 & t21 ^ state.lane126)) ^ state.lane127;
        state.lane127 = t283;
        int t284 = state.lane128;
        int t285 = ~t283;
        int t286 = t284 & t285;
        state.lane78 = t285;
        int t287 = t143 & ~state.lane129;
        int t288 = state.lane130 ^ t287 ^ t149 ^ t242 ^ t64;
        int t289 = t5 & t288;
        int t290 = state.lane129 = ~t288;
        int t291 = t245 | t288;
        int t292 = state.lane131 ^ (t64 | t244) ^ t66 ^ state.lane132;
        int t293 = state.lane133;
        int t294 = state.lane134;
        int t295 = t294 ^ (t292 | t293);
        int lane135 = state.lane135;
        int t296 = t230 ^ t223;
        int t297 = t227 ^ t229;
        int t298 = t220 ^ t226;
        int t299 = t225 ^ t224;
        int t300 = t222 ^ t219;
        int t301 = t217 ^ t221;
        int lane136 = state.lane136;
        int t302 = state.lane107 = lane136 ^ lane135 & t292;
        int t303 = state.lane137 ^ ~t294 & t292;
        int t304 = state.lane138;
        int t305 = ~state.lane139 & t292;
        int t306 = t304 & ~(state.lane140 ^ t305);
        int t307 = state.lane141 & t292;
        int t308 = t304 & ~(state.lane142 ^ t307);
        // Reads the old lane143 inside the same expression that replaces it.
        int t309 = state.lane143 = lane136 ^ (state.lane143 | t292);
        int lane144 = state.lane144;
        int t310 = ~t292;
        // Innermost first, lane144 is written from the cached lane144. Next comes lane134, which
        // had been read into t294, and then lane145, whose old value is read in the same step.
        // t311 becomes the new lane146.
        int t311 = (state.lane145 = (state.lane134 = (state.lane144 = lane135 ^ lane144 & t310) ^ t304 & t303) ^ state.lane145) ^ state.lane146;
        state.lane146 = t311;
        int t312 = ~t311;
        // t312 is the complement of t311, the new lane146. lane85 folds its cached incoming value
        // into the new one.
        state.lane85 = t228 ^ t218 & t312 ^ lane85;
        state.lane147 = t298 ^ (t301 | t311) ^ state.lane147;
        // lane148 reads its own old value inside the expression that replaces it.
        state.lane148 = ~(state.lane148 ^ (t300 ^ (t311 | t296)));
        int t313 = state.lane149;
        state.lane31 = ~(t299 ^ t297 & t312 ^ t313);
        int t314 = t295 ^ t304 & ~(t293 ^ t292 & ~state.lane150) ^ state.lane151 ^ state.lane152;
        state.lane152 = t314;
        int t315 = t245 | t314;
        int t316 = ~t314;
        int t317 = t288 & t316;
        int t318 = t5 & (t317 ^ t245);
        int t319 = state.lane130 = t317 ^ t291;
        int t320 = t245 | t317;
        int t321 = t314 ^ t288;
        int t322 = t61 & ~(t319 ^ t246);
        int t323 = state.lane2 = t321 ^ (t245 | t321);
        int t324 = state.lane32 = t321 ^ t245;
        int t325 = t314 & t247;
        // t326 keeps the new lane150 for the lane75 update further on.
        int t326 = state.lane150 = t5 | t325;
        int t327 = t314 ^ t320;
        int t328 = t237 ^ t251;
        int t329 = state.lane133 = t324 ^ t325 & ~t5 ^ t61 & ~(t317 ^ t321 & t247 ^ t5 & (t288 ^ t317 & t247));
        int t330 = t314 | t288;
        state.lane153 = t330;
        int t331 = state.lane8 = t324 ^ ~(t321 ^ t291) & t5 ^ t61 & (t323 ^ t5 & (t330 ^ t320));
        int t332 = t330 ^ t315 ^ t318;
        int t333 = t332 ^ t61 & t332 | lane40;
        int t334 = t61 & ~(t5 & ~(t245 | t330));
        int t335 = t137 & (t249 ^ t314 & ~t38);
        int t336 = t137 & ~(t253 ^ t252 & t314);
        int t337 = state.lane58 = t249 ^ (t314 | t253);
        int t338 = t254 ^ t314 & t256 ^ t137 & (t328 ^ (t314 | t38));
        int lane154 = state.lane154;
        int t339 = t337 ^ t137 & ~(t248 ^ t314 & ~t255);
        state.lane154 = t339 ^ t338 & t46 ^ lane154;
        state.lane56 = ~((t46 | t338) ^ t339 ^ lane56);
        state.lane104 = t316;
        int t340 = t314 & t290;
        state.lane155 = t340;
        int t341 = t340 & t247;
        state.lane156 = t341;
        // lane75 was one of the inputs to t143. XORing t143 in again folds that earlier mix into
        // the new lane75.
        state.lane75 = ~(t329 ^ (lane40 | t326 ^ t61 & (t341 ^ t289)) ^ t143);
        state.lane48 = t331 ^ ((state.lane7 = (state.lane80 = t330 ^ t341) ^ t5 & t314) ^ t61 & (t327 ^ t5 & t340) | lane40) ^ t68;
        int t342 = t288 | t340;
        state.lane106 = t342;
        // lane30 is written first, then lane109 from it. lane30 had been cached for t38, t40 and
        // t41, and lane109 was read into t258.
        int t343 = state.lane109 = (state.lane30 = t319 ^ (t5 | t342 & t247)) ^ t334;
        // lane57 is written inside this expression. t181, the complement of the cached lane40,
        // masks it before lane40 itself is replaced.
        int t344 = state.lane40 = (state.lane57 = t342 ^ t61 & (t5 & ~(t321 ^ t325))) & t181 ^ t343;
        int t345 = t328 ^ t314 & ~t37 ^ t336;
        // Uses the cached lane14, so lane14 becomes the complement of t344 XORed with its incoming
        // value.
        state.lane14 = ~(t344 ^ lane14);
        // Innermost first: lane157, then lane1, then lane151, which had been read into t314
        // before.
        state.lane151 = ~((state.lane1 = (state.lane157 = t340 ^ t245 ^ t5) ^ t322) ^ t333 ^ t292);
        int t346 = t40 ^ t314 & ~t250 ^ t335;
        state.lane18 = (t46 | t346) ^ t345 ^ t13;
        state.lane84 = t346 & t46 ^ t345 ^ t153;
        int t347 = t292 & state.lane158 ^ state.lane159;
        int t348 = t304 & (t292 & ~t281 ^ state.lane160);
        int lane161 = state.lane161;
        int t349 = (t348 ^ t347) & ~lane161 ^ (t309 ^ t308) ^ state.lane162;
        state.lane162 = t349;
        int t350 = t262 ^ t349;
        int t351 = ~t4;
        // lane117 was read into t281 earlier. t352 keeps its new value for the lane90 update.
        int t352 = state.lane117 = ~t350 & t4 ^ t262;
        int t353 = t349 & t268;
        int t354 = t349 & t261;
        int t355 = t272 ^ t349;
        int t356 = state.lane163 = t355 ^ t270;
        int t357 = t349 & t267;
        int t358 = t268 ^ t357;
        int t359 = t349 & t264;
        int t360 = t58 ^ t353;
        // t136 and t188, the complements of t133 and t171, choose which mixes enter. The cached
        // lane50 is folded in at the end.
        state.lane50 = t356 ^ (t360 ^ (t4 | t263 ^ t353)) & t136
                ^ (t171 | t58 ^ (t265 ^ t354 | t4) ^ (t133 | t349 & ~t268 ^ t268 ^ (t4 | t354))) ^ lane50;
        state.lane4 = ~((t272 ^ t349 & ~t265 ^ t266 ^ (t133 | t358 & t351 ^ (t58 ^ t359))) & t188
                ^ (t262 ^ t355 & t351 ^ (t133 | t358 ^ (t262 ^ t349 & t269) & t351)) ^ lane4);
        int t361 = t349 & t263;
        state.lane74 = (t133 | t361 ^ t4 & t353) ^ ((t349 & t58 ^ t265 | t4) ^ t360)
                ^ (t171 | t361 ^ (t271 ^ t357 | t4) ^ (t133 | t58 ^ t4 & t357)) ^ t304;
        state.lane90 = ~((t349 & ~t271 ^ t265 ^ t350 & t351 ^ (t133 | t261 ^ t353 ^ (t263 ^ t357) & t351)) & t188
                ^ (t352 ^ (t262 ^ (t263 ^ t359) & t351) & t136) ^ lane90);
        // lane164 is read here and replaced a few steps later, and t362 becomes the new lane165.
        int t362 = (t304 & ~(t292 & t313 ^ state.lane164) ^ (t313 ^ t313 & t310) | lane161) ^ (t302 ^ t306) ^ state.lane165;
        state.lane165 = t362;
        int t363 = ~t362;
        int t364 = t29 & t363;
        state.lane94 = t364;
        int t365 = (t364 | t362) & t141;
        int t366 = state.lane132 = t362 ^ t365;
        state.lane139 = t29 ^ t365;
        int t367 = t362 & t32;
        state.lane138 = t367;
        state.lane164 = t29 ^ t364 & t141 ^ (t56 | ~t367 & t362);
        int t368 = t29 ^ t367 & t141;
        state.lane68 = t362 ^ t140 ^ t56;
        int t369 = t29 ^ (t139 | t362);
        int t370 = ~t56;
        state.lane42 = t369 & t370;
        int t371 = t284 & t362;
        int lane166 = state.lane166;
        int t372 = t363 & lane166;
        int t373 = t372 ^ t284;
        // lane34 is written inside this expression. Its old value was read into t46 near the
        // start.
        int t374 = (t372 ^ (state.lane34 = t284 & t372)) & t285;
        int t375 = t362 & lane166;
        state.lane167 = t261 | t371 & t285 ^ t375;
        int t376 = t362 | lane166;
        state.lane5 = t376;
        int t377 = t371 ^ t376;
        state.lane67 = t283 & ~(t284 & ~t375 ^ t375) ^ t377;
        int t378 = ~t369 & t56 ^ t366;
        int t379 = t284 & t376;
        state.lane73 = t362 & ~lane166 ^ t379;
        int t380 = t284 & ~t376;
        state.lane168 = (t374 ^ t380 ^ (t261 | t376)) & t351;
        int t381 = t376 & t285;
        int t382 = state.lane169 = t373 ^ t381 ^ (t261 | t375 ^ t371 ^ (t283 | t376));
        int t383 = t376 ^ t284;
        state.lane37 = t383;
        int t384 = state.lane158 = (t283 | lane166 ^ t380) ^ (lane166 ^ t379);
        state.lane16 = t283 | t368 ^ t370 & (t362 & t141);
        int t385 = t139 | (t29 | t362);
        state.lane149 = t385;
        state.lane159 = t378 ^ t385 & t285;
        state.lane3 = t283 | t385 ^ t57;
        int t386 = t362 ^ lane166;
        state.lane28 = t386;
        int t387 = t284 & ~t386 ^ t376;
        // Innermost first: lane22, then lane141, then lane24. t25 holds the incoming lane24 for
        // the final XOR.
        state.lane24 = ~((state.lane141 = ((state.lane22 = t362 ^ (t283 | t387)) ^ (t261 | t283 & ~t377 ^ t383) | t4) ^ t382) ^ t25);
        // The last writes nest lane170, lane160 and lane45, and lane13 closes the pass by folding
        // in t6, its incoming value.
        state.lane13 = (state.lane45 = (state.lane160 = (state.lane170 = t386 ^ t286) ^ (t261 | t377 & t285 ^ t383)) ^ (t384 ^ (t381 ^ t387) & t267 | t4))
                ^ t6;
    }
    /**
     * Untracked connections and DirectConnection instances are unbound as given. Tracked ones are
     * unbound through the connection stored for them in the map.
     */
    public void unbindTracked(Context context, ServiceConnection serviceConnection) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) payload;
        // bindTracked never puts a DirectConnection in the map, so it is unbound as given, and so
        // is any connection with no map entry.
        if ((serviceConnection instanceof DirectConnection) || !concurrentHashMap.containsKey(serviceConnection)) {
            try {
                // Unbind errors of these three types are ignored, so unbinding a connection that
                // was never bound, or is already unbound, returns quietly.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
            }
        } else {
            try {
                // bindTracked maps each connection to itself, so this is normally the same object
                // that was passed in.
                ServiceConnection serviceConnection2 = (ServiceConnection) concurrentHashMap.get(serviceConnection);
                try {
                    context.unbindService(serviceConnection2);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused2) {
                }
            } finally {
                // The finally block removes the entry even if get or the unbind throws something
                // not caught above, so the connection is no longer tracked afterwards.
                concurrentHashMap.remove(serviceConnection);
            }
        }
    }
    /**
     * Binds a service. Unless the connection is a DirectConnection, it is recorded in the map
     * while bound so that unbindTracked can find it. Returns false when the target package's
     * tested flag bit is set or the system refuses the bind.
     */
    public boolean bindTracked(Context context, String str, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        boolean bindService;
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) payload;
        // Only an explicit component can be checked against the package manager. An intent without
        // one goes straight to binding.
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            boolean equals = "com.google.android.gms".equals(packageName);
            try {
                // An unknown package is not treated as an error; the bind is still attempted.
                if ((PackageHelper.getInstance(context).getPackageInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        Executor executor2 = executor;
        if (!(serviceConnection instanceof DirectConnection)) {
            // The connection maps to itself. An existing entry is kept as it is.
            ServiceConnection serviceConnection2 = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            // The warning appears only when an equal but different connection object is already
            // tracked. Binding the same object again is silent.
            if (serviceConnection2 != null && serviceConnection != serviceConnection2) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[]{serviceConnection, str, intent.getAction()}));
            }
            if (executor2 == null) {
                executor2 = null;
            }
            try {
                // The executor overload is only used on API 29 and above. Older devices, or calls
                // without an executor, use the plain overload.
                if (Build.VERSION.SDK_INT < 29 || executor2 == null) {
                    bindService = context.bindService(intent, serviceConnection, flags);
                } else {
                    bindService = context.bindService(intent, flags, executor2, serviceConnection);
                }
            } catch (Throwable th) {
                // remove(key, value) drops the entry only if it still maps to this connection, so
                // a rejected or failed bind leaves no entry behind.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                // The failure still reaches the caller after the entry is removed.
                throw th;
            }
            if (!bindService) {
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                return false;
            }
            return bindService;
        } else if (executor2 == null) {
            executor2 = null;
        }
        // DirectConnection instances are bound without being added to the map, using the same
        // API-level choice as above.
        if (!(Build.VERSION.SDK_INT < 29 || executor2 == null)) {
            return context.bindService(intent, flags, executor2, serviceConnection);
        }
        return context.bindService(intent, serviceConnection, flags);
    }

    }
