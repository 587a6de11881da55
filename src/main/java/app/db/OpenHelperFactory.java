/*
 * Builds an OpenHelper from the settings in a DbConfiguration.
 */
package app.db;

public interface OpenHelperFactory {

    OpenHelper create(DbConfiguration configuration);
}
