/*
 * Decodes a packed integer error code into four independent fields, and reads each field through
 * its own bit mask. The low nibble gives severity, bits 4–7 give the audience, bits 8–15 the
 * component and bits 16–23 the status. The raw code is not kept: only the decoded enums, the
 * message and the two private descriptions remain after construction. Each enum carries its
 * constant back as code, so a field can be compared or re-encoded. For example, 0xE0226 decodes to
 * BLOCKER, DEVELOPER, NETWORK and INVALID.
 */
package ai.movi

class MoviError(code: Int,
                val errorMessage: String,
                private val sourceDescription: String,
                private val typeDescription: String) {

    /**
     * Only the exact values 0x3 and 0x6 are singled out; 0, 0x9 and every other nibble fall
     * through to MINOR.
     */
    val severity = when (code and 0b1111) {
        FATAL -> Severity.FATAL
        HIGH -> Severity.BLOCKER
        else -> Severity.MINOR
    }

    /**
     * The whole second byte must equal one constant, so combined bits such as 0x1100 match nothing
     * and give UNKNOWN, as does 0.
     */
    val component = when (code and 0xFF00) {
        SERVER -> Component.SERVER
        NETWORK -> Component.NETWORK
        DEVICE -> Component.DEVICE
        DECODER -> Component.DECODER
        GRAPHICS -> Component.GRAPHICS
        VIDEO -> Component.VIDEO
        AUDIO -> Component.AUDIO
        OS -> Component.OS
        PLAYER -> Component.PLAYER
        LICENSE -> Component.LICENSE
        JNI -> Component.JNI
        DATA -> Component.DATA
        PARSER -> Component.PARSER
        TRANSCODER -> Component.TRANSCODER
        ENCODER -> Component.ENCODER
        SDK -> Component.SDK
        else -> Component.UNKNOWN
    }

    /**
     * A status byte of zero or any unlisted value gives UNSPECIFIED, the same result as the
     * explicit 0x100000 entry.
     */
    val status = when (code and 0xFF0000) {
        NOT_INITIALIZED -> Status.NOT_INITIALIZED
        NOT_IMPLEMENTED -> Status.NOT_IMPLEMENTED
        NOT_SUPPORTED -> Status.NOT_SUPPORTED
        NOT_COMPATIBLE -> Status.NOT_COMPATIBLE
        NOT_CONNECTED -> Status.NOT_CONNECTED
        NOT_FOUND -> Status.NOT_FOUND
        NOT_CONFIGURED -> Status.NOT_CONFIGURED
        DUPLICATE -> Status.DUPLICATE
        CANNOT_START -> Status.CANNOT_START
        MISSING -> Status.MISSING
        FAILED -> Status.FAILED
        NEED_ACCESS -> Status.NEED_ACCESS
        FORBIDDEN -> Status.FORBIDDEN
        INVALID -> Status.INVALID
        EXPIRED -> Status.EXPIRED
        UNSPECIFIED -> Status.UNSPECIFIED
        else -> Status.UNSPECIFIED
    }

    /**
     * Bits 4–7 are compared as a whole: 0x10, 0x20 and 0x30 map to the three audiences, and
     * anything else, including 0, is treated as INTERNAL.
     */
    val audience = when (code and 0b11110000) {
        INTERNAL -> Audience.INTERNAL
        DEVELOPER -> Audience.DEVELOPER
        BACK_END -> Audience.BACK_END
        else -> Audience.INTERNAL
    }

    /**
     * The masks above depend on these groups sitting in separate bit ranges, so a new constant
     * must stay inside its group's mask to be decoded.
     */
    private companion object {
        // Element types
        protected const val SERVER = 0x100
        protected const val NETWORK = 0x200
        protected const val DEVICE = 0x300
        protected const val DECODER = 0x400
        protected const val GRAPHICS = 0x500
        protected const val VIDEO = 0x600
        protected const val AUDIO = 0x700
        protected const val OS = 0x800
        protected const val PLAYER = 0x900
        protected const val LICENSE = 0xA00
        protected const val JNI = 0xB00
        protected const val DATA = 0xC00
        /**
         * From here the component values use one high bit each instead of counting up, but they
         * still lie within the 0xFF00 mask.
         */
        protected const val PARSER = 0x1000
        protected const val TRANSCODER = 0x2000
        protected const val ENCODER = 0x4000
        protected const val SDK = 0x8000

        // Status codes
        protected const val NOT_INITIALIZED = 0x10000
        protected const val NOT_IMPLEMENTED = 0x20000
        protected const val NOT_SUPPORTED = 0x30000
        protected const val NOT_COMPATIBLE = 0x40000
        protected const val NOT_CONNECTED = 0x50000
        protected const val NOT_FOUND = 0x60000
        protected const val NOT_CONFIGURED = 0x70000
        protected const val DUPLICATE = 0x80000
        protected const val CANNOT_START = 0x90000
        protected const val MISSING = 0xa0000
        protected const val FAILED = 0xb0000
        protected const val NEED_ACCESS = 0xc0000
        protected const val FORBIDDEN = 0xd0000
        protected const val INVALID = 0xe0000
        protected const val EXPIRED = 0xf0000
        /**
         * Bit 20 lies inside the 0xFF0000 status mask, so this value decodes like the other
         * statuses.
         */
        protected const val UNSPECIFIED = 0x100000

        // Intended audience
        protected const val INTERNAL = 0x10
        protected const val DEVELOPER = 0x20
        protected const val BACK_END = 0x30

        // Severity
        protected const val FATAL = 0x3
        protected const val HIGH = 0x6
        protected const val MINOR = 0x9
    }

    enum class Severity(val code: Int) {
        FATAL(MoviError.FATAL),
        BLOCKER(MoviError.HIGH),
        MINOR(MoviError.MINOR)
    }

    enum class Component(val code: Int) {
        SERVER(MoviError.SERVER),
        NETWORK(MoviError.NETWORK),
        DEVICE(MoviError.DEVICE),
        DECODER(MoviError.DECODER),
        GRAPHICS(MoviError.GRAPHICS),
        VIDEO(MoviError.VIDEO),
        AUDIO(MoviError.AUDIO),
        OS(MoviError.OS),
        PLAYER(MoviError.PLAYER),
        LICENSE(MoviError.LICENSE),
        JNI(MoviError.JNI),
        DATA(MoviError.DATA),
        PARSER(MoviError.PARSER),
        TRANSCODER(MoviError.TRANSCODER),
        ENCODER(MoviError.ENCODER),
        SDK(MoviError.SDK),
        /**
         * UNKNOWN uses 0, which no defined component constant equals.
         */
        UNKNOWN(0)
    }

    enum class Status(val code: Int) {
        NOT_INITIALIZED(MoviError.NOT_INITIALIZED),
        NOT_IMPLEMENTED(MoviError.NOT_IMPLEMENTED),
        NOT_SUPPORTED(MoviError.NOT_SUPPORTED),
        NOT_COMPATIBLE(MoviError.NOT_COMPATIBLE),
        NOT_CONNECTED(MoviError.NOT_CONNECTED),
        NOT_FOUND(MoviError.NOT_FOUND),
        NOT_CONFIGURED(MoviError.NOT_CONFIGURED),
        DUPLICATE(MoviError.DUPLICATE),
        CANNOT_START(MoviError.CANNOT_START),
        MISSING(MoviError.MISSING),
        FAILED(MoviError.FAILED),
        NEED_ACCESS(MoviError.NEED_ACCESS),
        FORBIDDEN(MoviError.FORBIDDEN),
        INVALID(MoviError.INVALID),
        EXPIRED(MoviError.EXPIRED),
        UNSPECIFIED(MoviError.UNSPECIFIED)
    }

    enum class Audience(val code: Int) {
        INTERNAL(MoviError.INTERNAL),
        DEVELOPER(MoviError.DEVELOPER),
        BACK_END(MoviError.BACK_END)
    }

    /**
     * The first + applies after the whole plus chain has run, which gives "Source: " plus the
     * description, then "Type: " and "Message: " lines, separated by newlines.
     */
    override fun toString() : String {
        return  "Source: " + sourceDescription
                .plus("\n").plus("Type: ")
                .plus(typeDescription
                .plus("\n").plus("Message: ")
                .plus(errorMessage))
    }
}
