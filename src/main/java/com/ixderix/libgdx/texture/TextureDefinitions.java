package com.ixderix.libgdx.texture;

import java.util.List;

/**
 * Texture definitions.
 */
public interface TextureDefinitions {
	/**
	 * @return the Texture definitions.
	 */
	public List<TextureDefinition> getDefinitions();
}
