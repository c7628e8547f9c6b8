package com.syvevel.one;

/**
 * Configurable properties for the build.
 *
 */
public final class BuildConfig {

	public static final boolean DEBUG = true;

}
