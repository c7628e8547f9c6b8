package com.ixderix.libgdx.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sound cache.
 */
public class SoundCache implements Disposable {
	/** Data storage. */
	private Map<String, Sound> data;

	/** Definition storage. */
	private Map<String, SoundDefinition> definitions;

	/**
	 * Constructor - create storage.
	 */
	public SoundCache() {
		data = new HashMap<String, Sound>();
		definitions = new HashMap<String, SoundDefinition>();
	}

	/**
	 * Add to cache.
	 * 
	 * @param definitions
	 *            The sound definitions to load
	 */
	public void load(List<SoundDefinition> definitions) {
		for (SoundDefinition definition : definitions) {
			add(definition);
		}
	}

	/**
	 * Add to cache.
	 * 
	 * @param definition
	 *            The definition to add
	 */
	private void add(SoundDefinition definition) {
		// The file is read through Gdx.files.internal, so the path is relative to the internal
		// assets.
		Sound sound = Gdx.audio.newSound(Gdx.files.internal(definition.getPath()));

		String name = definition.getName();

		// A later definition with the same name replaces the earlier entry in both maps, and the
		// sound it replaces is disposed.
		Sound replaced = data.put(name, sound);
		if (replaced != null) {
			replaced.dispose();
		}
		this.definitions.put(name, definition);
	}

	/**
	 * Get a cached sound by name.
	 * 
	 * @param name
	 *            The sound name
	 * @return the sound, or null if not cached
	 */
	public Sound get(String name) {
		return data.get(name);
	}

	/**
	 * Get the data storage.
	 * 
	 * @return the data
	 */
	public Map<String, Sound> getData() {
		// Returns the live map, not a copy; changes made through it change the cache.
		return data;
	}

	/**
	 * Get the definitions storage.
	 * 
	 * @return the definitions
	 */
	public Map<String, SoundDefinition> getDefinitions() {
		return definitions;
	}

	@Override
	public void dispose() {
		// Every cached sound is disposed before both maps are cleared; the cache stays usable and
		// can be loaded again afterwards.
		Collection<Sound> values = data.values();

		for (Sound sound : values) {
			sound.dispose();
		}

		data.clear();
		definitions.clear();
	}
}
