package configparse;

import configstore.ConfigResult;
import configupdates.ConfigData;
import remoteconfig.ConfigParseException;

/** Reads a config update from a config. */
public interface ConfigParser {
    /**
     * Fails with ConfigParseException when the result cannot be read as an update.
     */
    ConfigData parse(ConfigResult result) throws ConfigParseException;
}
