/*
 * Declares ConfigRegistry conformance without adding any members of its own.
 */
package app.navigation;

import app.video3.ConfigRegistry;

public final class PlaceholderRegistrar implements ConfigRegistry {
}
