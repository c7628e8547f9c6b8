package com.ixderix.libgdx.sound;

import java.util.List;

/**
 * Sound definitions.
 */
public interface SoundDefinitions {
	/**
	 * Defined sound definitions.
	 * 
	 * @return List of sound definitions
	 */
	public List<SoundDefinition> getDefinitions();
}
