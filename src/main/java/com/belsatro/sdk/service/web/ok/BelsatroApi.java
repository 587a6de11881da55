package com.belsatro.sdk.service.web.ok;

import com.belsatro.sdk.service.log.BelsatroLogService;

/**
 * Interface to API for belsatro.
 * Is a singleton class. You need to call init before use.
 */
public class BelsatroApi extends BelsatroLogService {

    private OkWeb web;

    private static BelsatroApi instance = null;

    private BelsatroApi() {
        web = OkWeb.getInstance();
    }

    /**
     * Throws until init() has run, so callers cannot get a half-set-up instance; there is no lazy
     * creation.
     */
    public static BelsatroApi getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BelsatroApi not initialized");
        }
        return instance;
    }

    public static void init() {
        // A second init() throws rather than replacing the instance, so references already handed
        // out stay valid.
        if (instance != null) {
            throw new IllegalStateException("BelsatroApi already initialized.");
        }
        instance = new BelsatroApi();
    }

    public void runCommand(WebCommand command) {
        web.runCommand(command);
    }
}
