package com.ixderix.libgdx.event;

/**
 * Receives the events sent through the director.
 */
public interface ActorEventObserver {
	/**
	 * Handle an event.
	 * 
	 * @param event
	 *            The event
	 * @return true if the event was handled
	 */
	public boolean handleEvent(ActorEvent event);
}
