/*
 * Holds a backend's reply as a non-zero status code and a wait in milliseconds, with value
 * semantics: equality checks the status through ColorUtils.statusEquals and the wait by exact
 * match, and toString prints the status through Strings.statusName.
 */
package app.backend;

import app.callback.ColorUtils;

import app.ui3.Strings;

import util.ObjectUtil;

public final class BackendResponse {
    public final int status;
    public final long nextRequestWaitMillis;

    public BackendResponse(int status, long nextRequestWaitMillis) {
        // 0 stands for a missing status
        if (status == 0) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof BackendResponse) {
            BackendResponse other = (BackendResponse) object;
            return ColorUtils.statusEquals(this.status, other.status)
                    && this.nextRequestWaitMillis == other.nextRequestWaitMillis;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Xors the status hash with 1000003 and multiplies by it, then folds the long wait into 32
        // bits by xoring its halves: a wait of 4294967296 ms (2^32) folds to 1, giving h ^ 1.
        int h = (ColorUtils.hashStatus(this.status) ^ 1000003) * 1000003;
        long m = this.nextRequestWaitMillis;
        return (int) (h ^ (m ^ (m >>> 32)));
    }

    @Override
    public final String toString() {
        return ObjectUtil.finishString(new StringBuilder("BackendResponse{status=").append(Strings.statusName(this.status)).append(", nextRequestWaitMillis="), this.nextRequestWaitMillis, "}");
    }
}
