package app.constraint;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.Logger;

/**
 * Holds the worker log tag constant; the static block fails class loading if the prefixed tag
 * comes back null.
 */
public abstract class ConstraintTags {

    public static final int TAG;

    static {
        TAG = 0;
        // Builds the worker log tag and checks that it is not null
        Intrinsics.checkNotNullExpressionValue(Logger.tagWithPrefix("ConstraintTrkngWrkr"), "tagWithPrefix(\"ConstraintTrkngWrkr\")");
    }
}
