package com.syvevel.gdx.managers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;
import com.ixderix.libgdx.sound.SoundCache;
import com.ixderix.libgdx.sound.SoundDefinition;

import java.util.Collections;

/**
 * Plays sounds by asset path while enabled; each sound is loaded into the cache the first time it
 * plays.
 */
public class SoundManager implements Disposable {
    private SoundCache soundCache = new SoundCache();

    /**
     * Off until setEnabled(true); while off, play loads nothing.
     */
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Play a sound, unless sound is off.
     *
     * @param assetPath The internal path of the sound, also its name in the cache
     */
    public synchronized void play(String assetPath) {
        if (!enabled) {
            return;
        }

        // The path is also the cache name, so each sound loads once.
        Sound sound = soundCache.get(assetPath);
        if (sound == null) {
            soundCache.load(Collections.singletonList(new SoundDefinition(assetPath, assetPath)));
            sound = soundCache.get(assetPath);
        }
        sound.play();
    }

    @Override
    public synchronized void dispose() {
        soundCache.dispose();
    }
}
