package com.eltator.game.sdk;

import java.util.Properties;

public class TWSDKParams {

    private final Properties properties;

    public TWSDKParams(Properties properties) {
        this.properties = properties;
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return properties.getProperty(key);
    }

    /** "true" (any case) is true; an absent or blank value gives def. */
    public boolean getBoolean(String key, boolean def) {
        String value = getString(key);
        // For example, " TRUE " gives true, "yes" gives false, and "  " gives def.
        return value == null || value.trim().isEmpty() ? def : Boolean.parseBoolean(value.trim());
    }
}
