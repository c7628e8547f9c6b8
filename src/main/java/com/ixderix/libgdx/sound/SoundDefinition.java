package com.ixderix.libgdx.sound;

/**
 * Sound definition: the name a sound is cached under and the internal asset path it loads from.
 */
public class SoundDefinition {
	private String name;
	private String path;

	/**
	 * The name is the cache key; SoundManager passes the path as both.
	 */
	public SoundDefinition(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
