package com.ixderix.libgdx.texture;

/**
 * Texture definition, listed by TextureDefinitions.
 */
public class TextureDefinition {
}
