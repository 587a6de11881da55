/*
 * Turns an error's enum-typed severity, audience, component and status into their integer codes
 * and hands them, with the function name and description, to a native method declared with
 * external. reportError is the only way in from Kotlin, since addError is private.
 */
package ai.movi.internal

import ai.movi.MoviError

internal class ErrorCollector {
    companion object {
        @JvmStatic
        private external fun addError(
            severity: Int,
            destination: Int,
            source: Int,
            errorType: Int,
            sourceFunction: String,
            description: String
        )

        /**
         * Each enum is reduced to its code property, so the native side gets plain ints, and the
         * two strings are passed on unchanged.
         */
        fun reportError(
            severity: MoviError.Severity,
            destination: MoviError.Audience,
            source: MoviError.Component,
            errorType: MoviError.Status,
            sourceFunction: String,
            description: String
        ) {
            addError(
                severity.code,
                destination.code,
                source.code,
                errorType.code,
                sourceFunction,
                description
            )
        }
    }
}
