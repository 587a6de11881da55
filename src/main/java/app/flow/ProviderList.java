package app.flow;

import java.util.ArrayList;
import java.util.List;

/** The sign-in providers configured for the flow (ProviderEntry items). */
public class ProviderList {
    /**
     * Raw list: the element type is not checked when entries are added.
     */
    public final List entries = new ArrayList();
}
