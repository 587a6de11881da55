package e9;

import java.util.Set;

/** Builds the user agent from every library version (Firebase's DefaultUserAgentPublisher): "name/version name/version". */
public final class b_2 {
    private final Set<a_2> versions;
    private final c_2 registrar;

    public b_2(Set versions, c_2 registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }

    public String a() {
        StringBuilder agent = new StringBuilder();
        // Component versions come first, then the registrar's, and a library found in both appears
        // twice.
        append(agent, versions);
        append(agent, registrar.b());
        return agent.toString();
    }

    private static void append(StringBuilder agent, Set<a_2> libraries) {
        for (a_2 library : libraries) {
            // A space goes only between entries, so {a/1, b/2} gives "a/1 b/2" and no libraries
            // gives "".
            if (agent.length() > 0) {
                agent.append(' ');
            }
            agent.append(library.a).append('/').append(library.b);
        }
    }
}
