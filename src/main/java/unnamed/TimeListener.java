/*
 * Callback receiving a timestamp together with the event it accompanies.
 */
package unnamed;

public interface TimeListener {

	public void onEvent(long time, TimeEvent event);

}
