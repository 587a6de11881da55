package jwt;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds a compact JSON Web Token signed with HMAC-SHA256 under the given secret.
 */
public final class JwtBuilder {
    private final String secret;
    /**
     * build() adds no header entries of its own; callers set them with addHeader.
     */
    private final JsonObject header = new JsonObject();
    private final JsonObject claims = new JsonObject();

    public JwtBuilder(String secret) {
        this.secret = secret;
    }

    public JwtBuilder addHeader(String name, String value) {
        header.addProperty(name, value);
        return this;
    }

    public JwtBuilder addClaim(String name, String value) {
        claims.addProperty(name, value);
        return this;
    }

    /**
     * @param issuedAt seconds since the epoch, the "iat" claim
     */
    public JwtBuilder setIssuedAt(long issuedAt) {
        // iat is stored as a JSON number, while addClaim values are strings.
        claims.addProperty("iat", issuedAt);
        return this;
    }

    public String build() {
        // Uses URL-safe Base64 without padding, as the compact token form requires. Header and
        // claims are encoded from their JSON text in UTF-8.
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String content = encoder.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The MAC covers the exact "header.claims" text, so anything added after build() needs
            // a new build().
            return content + "." + encoder.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // A missing or unusable secret also ends here, as an unchecked IllegalStateException.
            throw new IllegalStateException("Unable to sign token", e);
        }
    }
}
