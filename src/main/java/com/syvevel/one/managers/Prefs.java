package com.syvevel.one.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.syvevel.gdx.lang.LangManager;
import com.syvevel.one.Const;

/**
 * Preferences.
 */
public class Prefs
{
    /**
     * Preference keys for the stored phone number and player name.
     */
    public static final String kphone = "PHONE";
    public static final String kplayer = "PLAYER";

    // Default =false;
    public static String SOUND = "SOUND";

    // Score keys are also grid size...
    public static final String k3 = "3";
    public static final String k4 = "4";
    public static final String k5 = "5";

    public static Preferences prefs;

    /**
     * Initialize.
     */
    public static void init(String fileName)
    {
        // Load preferences...
        prefs = Gdx.app.getPreferences(fileName);

        // A missing player key is the sign of first run; later starts keep what was saved.
        if (!prefs.contains(Prefs.kplayer))
        {
            // No player stored yet: write the default values.
            prefs.putInteger(Prefs.k3, 0);
            prefs.putInteger(Prefs.k4, 0);
            prefs.putInteger(Prefs.k5, 0);

            prefs.putString(kplayer, "");
            prefs.putString(kphone, "");

            // Sound defaults to off.
            prefs.putBoolean(SOUND, false);

            prefs.flush();
        }
    }

    // ---------------------------------------------------------------------
    // Phone

    public static String getPhoneNumber()
    {
        return prefs.getString(Prefs.kphone, "");
    }

    public static void setPhoneNumber(String phoneNumber)
    {
        prefs.putString(Prefs.kphone, phoneNumber);

        prefs.flush();
    }

    // ---------------------------------------------------------------------
    // Score

    /**
     * Get high score.
     * 
     * @return
     */
    public static Integer getScore(Integer key)
    {
        // Converts the grid size to its key; a grid with no saved score returns 0.
        return prefs.getInteger("" + key, 0);
    }

    /**
     * Save high score.
     * 
     * @param score
     */
    public static void saveScore(Integer score)
    {
        // Saves under the current Const.GRID_SIZE and overwrites any earlier value. It does not
        // compare against the stored best.
        prefs.putInteger("" + Const.GRID_SIZE, score);

        prefs.flush();
    }

    // ---------------------------------------------------------------------
    // Player

    public static String getPlayer()
    {
        // Without a stored value this returns an empty string.
        String player = prefs.getString(Prefs.kplayer);

        // The default player name counts as no name.
        if (player.equals(LangManager.get("common.PlayerName")))
        {
            player = "";
        }

        return player;
    }

    public static void setPlayer(String player)
    {
        prefs.putString(Prefs.kplayer, player);

        prefs.flush();
    }

    // ---------------------------------------------------------------------
    // Sound

    public static boolean getSoundEnabled()
    {
        return prefs.getBoolean(SOUND, false);
    }

    public static void setSoundEnabled(boolean enabled)
    {
        prefs.putBoolean(SOUND, enabled);

        prefs.flush();
    }

    // ---------------------------------------------------------------------
    // Reset statistics

    public static void resetStatistics()
    {
        // Reset scores...
        prefs.putInteger(Prefs.k3, 0);
        prefs.putInteger(Prefs.k4, 0);
        prefs.putInteger(Prefs.k5, 0);

        prefs.flush();
    }
}
