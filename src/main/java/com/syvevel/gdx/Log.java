/*
 * Sends trace and error messages to the libGDX application log, tagging each with the current
 * epoch milliseconds and the caller object's simple class name.
 */
package com.syvevel.gdx;

import com.badlogic.gdx.Gdx;

public class Log {
    public static void trace(String message, Object source) {
        Gdx.app.log(
                System.currentTimeMillis() + " * " + source.getClass().getSimpleName(),
                message);
    }
    
    public static void error(Throwable e, Object source) {
        Gdx.app.error(
                System.currentTimeMillis() + " * " + source.getClass().getSimpleName(),
                e.getLocalizedMessage(), e);
    }
}
