package com.ixderix.libgdx.event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Event sent through the director; the id tells the observers what happened and the actor, which
 * may be null, is the event's target.
 */
public class ActorEvent extends Event {
	/** Event id. */
	private int id;

	public ActorEvent(int id, Actor actor) {
		this.id = id;
		// The actor is stored as the event's target, null included.
		setTarget(actor);
	}

	public int getId() {
		return id;
	}
}
