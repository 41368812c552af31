/*
 * Contract for objects that expose the current SessionState and report whether they are ready.
 */
package unnamed;

public interface StateProvider {
    SessionState getSessionState();
    boolean isReady();
}
