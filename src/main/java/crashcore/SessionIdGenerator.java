package crashcore;

import java.util.UUID;

/** Makes the id of the session that starts now. */
public final class SessionIdGenerator {
    public static String currentId;

    public SessionIdGenerator(DeviceIdManager idManager) {
        // Produces 32 hex characters, which is a random UUID without its dashes. Each new
        // generator replaces the static id.
        currentId = UUID.randomUUID().toString().replace("-", "");
    }
}
