package com.eltator.game.sdk;

import java.util.Properties;

/**
 * SDK params read from the assets file (see ParamsReader.readSDKParams).
 */
public class TWSDKParams {

    private final Properties properties;

    public TWSDKParams(Properties properties) {
        this.properties = properties == null ? new Properties() : properties;
    }

    /**
     * @return the value, or null when the key is absent
     */
    public String getString(String key) {
        return properties.getProperty(key);
    }

    /**
     * "true" (any case) is true; an absent key gives the default.
     */
    public boolean getBoolean(String key, boolean def) {
        String value = properties.getProperty(key);
        if (value == null || value.trim().length() == 0) {
            return def;
        }
        return Boolean.parseBoolean(value.trim());
    }
}
