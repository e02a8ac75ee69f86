package com.eltator.game.sdk;

import java.util.Properties;

/**
 * The SDK's parameters, read from the config the app ships.
 */
public class TWSDKParams {

    private final Properties props;

    public TWSDKParams(Properties props) {
        this.props = props;
    }

    public String getString(String key) {
        return props.getProperty(key);
    }
}
