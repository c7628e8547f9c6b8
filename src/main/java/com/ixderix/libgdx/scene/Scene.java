package com.ixderix.libgdx.scene;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A stage made of layers. Its input multiplexer starts with the scene itself, so touches reach the
 * actors' listeners before the processors a scene adds.
 */
public class Scene extends Stage {
	/** Input processors of this scene. */
	private InputMultiplexer inputMultiplexer;

	public Scene(Viewport viewport, Batch batch) {
		super(viewport, batch);
		// The scene itself is the first processor, so when it returns true, processors added later
		// do not see the event.
		inputMultiplexer = new InputMultiplexer(this);
	}

	/**
	 * Add a layer on top of the layers already added.
	 * 
	 * @param layer
	 *            The layer
	 */
	public void addLayer(Layer layer) {
		// Later layers draw over earlier ones.
		addActor(layer);
	}

	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	/**
	 * Get the first layer of the given type.
	 * 
	 * @param type
	 *            The layer class
	 * @return the layer, or null if the scene has none
	 */
	public Layer getlayer(Class<? extends Layer> type) {
		// Only the root's direct children are searched. A layer nested deeper is missed, and
		// subclasses of the type also match.
		for (Actor actor : getActors()) {
			if (type.isInstance(actor)) {
				return (Layer) actor;
			}
		}
		return null;
	}
}
