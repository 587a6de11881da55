package app.signin;

import java.util.ArrayList;

/**
 * The OAuth scopes a provider sign-in asks for.
 */
public final class ScopeList extends ArrayList<String> {
}
