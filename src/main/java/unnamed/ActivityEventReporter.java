/*
 * Collects lifecycle events into one EventList and, when the session-ending callback arrives,
 * serializes the whole list, Base64-encodes it and sends it through the CsiLogger as a "pclma"
 * entry if the lifecycle reporting flag is on. Each listener callback maps to a fixed event number
 * that it passes to recordEvent, and a few callbacks record nothing. Every read and write of the
 * builder and of the started and finished flags happens under one lock, so callbacks from
 * different threads append one at a time.
 */
package unnamed;

import android.util.Base64;

import java.util.concurrent.ScheduledExecutorService;

public final class ActivityEventReporter implements LifecycleEventListener {

    /**
     * Guards builder, started and finished; recordEvent calls sendPclmaEvent while holding it,
     * which works because Java monitors are reentrant.
     */
    public final Object lock = new Object();

    public final ClientFactory clientFactory;

    public final ConfigStore configStore;
    /**
     * Accumulates every recorded event of the session; it is serialized here but never cleared.
     */
    public final EventListBuilder builder = EventList.newBuilder();

    public final Clock clock;
    public final CsiLogger csiLogger;
    public final ScheduledExecutorService scheduler;

    /**
     * Once true, recordEvent drops all further events, so recordEvent sends the list at most once.
     */
    public boolean finished = false;
    public boolean started = false;

    public ActivityEventReporter(ClientFactory clientFactory, ConfigStore configStore,
                          Clock clock, CsiLogger csiLogger,
                          ScheduledExecutorService scheduler) {
        this.clientFactory = clientFactory;
        this.configStore = configStore;
        this.clock = clock;
        this.csiLogger = csiLogger;
        this.scheduler = scheduler;
    }

    public void recordEvent(int eventId) {
        synchronized (lock) {
            // Events that arrive before started is set, or after the session-ending event, are
            // dropped without a trace.
            if (finished || !started) return;
            EventListBuilder eventProto = builder;
            MessageBuilder event = LifecycleEvent.newBuilder();
            event.ensureMutable();
            ((LifecycleEvent) event.instance).setEventType(eventId);
            // Only getClass is called on clock, which throws NullPointerException when clock is
            // null; the timestamp itself comes from the system clock in milliseconds.
            clock.getClass();
            long now = System.currentTimeMillis();
            event.ensureMutable();
            ((LifecycleEvent) event.instance).setTimestamp(now);
            LifecycleEvent builtEvent = (LifecycleEvent) event.build();
            eventProto.ensureMutable();
            ((EventList) eventProto.instance).addEvent(builtEvent);

            // event 10 closes the session and sends the collected events
            if (eventId == 10) {
                // The event 10 has already been appended, so the sent list ends with it; finished
                // is set only after sending, so if sending throws, finished stays false.
                sendPclmaEvent();
                finished = true;
            }
        }
    }

    public void sendPclmaEvent() {
        synchronized (lock) {
            CsiLogger serializer = csiLogger;
            ClientInfo info = (ClientInfo) clientFactory.state.clientInfo;
            String clientId = info.clientId;
            String client = Base64.encodeToString(((EventList) builder.build()).toByteArray(), 1);
            // The list is built and encoded before this flag check, so that work happens even when
            // reporting is off.
            if ((Boolean) FlagRegistry.INSTANCE.flags.get(FeatureFlags.lifecycleReporting)) {
                CsiEntry serializationRequest = serializer.newEntry();
                serializationRequest.put("action", "pclma");
                serializationRequest.put("", client);
                serializationRequest.put("", clientId);
                serializationRequest.send();
            }
        }
    }

    @Override
    public void onAppBackgrounded() {
        recordEvent(8);
    }

    @Override
    public void onAdClosed() {
        recordEvent(5);
    }

    @Override
    public void onAdFailed() {
        recordEvent(6);
    }

    @Override
    public void onAdLoaded() {
        recordEvent(4);
    }

    @Override
    public void onAdOpened() {
        recordEvent(7);
    }

    /**
     * This callback, onSessionReset and onSessionStopped add nothing to the list.
     */
    @Override
    public void onEventIgnored(int ev) {
    }

    @Override
    public void onSessionEnded() {
        recordEvent(10);
    }

    @Override
    public void onSessionPaused() {
        recordEvent(3);
    }

    @Override
    public void onSessionReset() {
    }

    @Override
    public void onSessionResumed() {
        recordEvent(9);
    }

    @Override
    public void onSessionStopped() {
    }

}
