/*
 * Reads the settings keys from AppConfig's data on every call. Nothing is cached here, so the
 * values always match the loaded file.
 */
package com.oup.elt.olt;

/**
 * The settings part of the shipped data file (see AppConfig): brand, UI language, app mode and the
 * expected package signature.
 */
public final class AppSettings {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static AppSettings getConfig() {
        return instance;
    }

    public int getBrandId() {
        return AppConfig.getInstance().getBrandId();
    }

    public int getLanguageId() {
        // 0 when the data has no language.
        return AppConfig.getInstance().data.optInt("language");
    }

    /** The name of the AppMode the app runs in. */
    public String getMode() {
        // DICTIONARY when the key is missing.
        return AppConfig.getInstance().data.optString("mode", "DICTIONARY");
    }

    /** The expected signature digest; empty when the data names none, so no signature matches. */
    public String getSignature() {
        return AppConfig.getInstance().data.optString("signature");
    }
}
