package com.syvevel.gdx.lang;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Class in charge of managing localization.
 *
 */
public class LangManager {
    /**
     * Default encoding of the lang files
     */
    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Current instance of the manager
     */
    private static LangManager instance = null;

    /**
     * Name of the platform dependent asset for the manager
     */
    private String bundleName;

    /**
     * Current locale
     */
    private static Locale locale;

    /**
     * Bundle loaded
     */
    private I18NBundle bundle;

    /**
     * Encoding used for the lang files
     */
    private String encoding;

    /**
     * Private constructor. Called from create().
     *
     * @param bundleName The name of the platform dependent lang file
     * @param locale     The locale to use
     * @param encoding   The encoding to use
     */
    private LangManager(String bundleName, Locale locale, String encoding) {
        this.bundleName = bundleName;
        // The locale is static, so every create or setLocale call overwrites the one shared value.
        LangManager.locale = locale;
        this.encoding = encoding;
        // The bundle loads eagerly, so get works right after create.
        load();
    }

    /**
     * Loads the asset corresponding to the locale
     */
    private void load() {
        // Gdx.files is set by the running backend, so create must run after the application has
        // started.
        FileHandle baseFileHandle = Gdx.files.internal(this.bundleName);
        this.bundle = I18NBundle.createBundle(baseFileHandle, LangManager.locale, this.encoding);
    }

    //#region statics

    /**
     * Create the manager.
     *
     * @param bundleName The name of the bundle
     */
    public static void create(String bundleName) {
        // The default locale is read at the time of this call, not later.
        create(bundleName, Locale.getDefault(), DEFAULT_ENCODING);
    }

    /**
     * Create the manager.
     *
     * @param bundleName The name of the bundle
     * @param locale     The locale to use
     */
    public static void create(String bundleName, Locale locale) {
        create(bundleName, locale, DEFAULT_ENCODING);
    }

    /**
     * Create the manager.
     *
     * @param bundleName The name of the bundle
     * @param locale     The locale to use
     * @param encoding   The encoding to use for the lang files
     */
    public static void create(String bundleName, Locale locale, String encoding) {
        // Each call replaces the previous instance, and the earlier bundle is no longer
        // referenced.
        instance = new LangManager(bundleName, locale, encoding);
    }

    /**
     * Sets the localization to use.
     *
     * @param locale The locale to use
     */
    public static void setLocale(Locale locale) {
        // Requires create to have run, since instance stays null until then. The bundle for the
        // new locale is reloaded at once.
        LangManager.locale = locale;
        instance.load();
    }

    /**
     * Gets a localized string.
     *
     * @param key The key to localize
     * @return The localized string
     */
    public static String get(String key) {
        // Requires create to have run. Lookups always go through the current static instance.
        return instance.bundle.get(key);
    }

    //#endregion

    //#region non statics

    /**
     * Gets a formatted localized string.
     *
     * @param key The key to localize
     * @return The formatted localized string
     */
    public String format(String key, Object... params) {
        // Although this is an instance method, it formats with the static instance's bundle, not
        // with this object's.
        return instance.bundle.format(key, params);
    }

    //#endregion
}
