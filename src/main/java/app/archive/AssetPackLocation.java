/*
 * Immutable value that pairs a pack path with an assets path. Equality, hashing and the text form
 * all use exactly those two strings, and either may be null. Two instances are equal when both
 * paths match, with null matching only null, so instances behave consistently as map keys or set
 * members.
 */
package app.archive;

public final class AssetPackLocation {
    public final String assetsPath;
    public final String packPath;

    public AssetPackLocation(String packPath, String assetsPath) {
        this.packPath = packPath;
        this.assetsPath = assetsPath;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AssetPackLocation) {
            AssetPackLocation assetPackLocation = (AssetPackLocation) obj;
            assetPackLocation.getClass();
            String path = this.packPath;
            String otherPath = assetPackLocation.packPath;
            // Compares the pack paths null-safely first, then reuses the same locals to compare
            // the assets paths by identity or by equals.
            if ((path == null ? otherPath == null : path.equals(otherPath)) && ((path = this.assetsPath) == (otherPath = assetPackLocation.assetsPath) || (path != null && path.equals(otherPath)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int assetsHash;
        String packPath = this.packPath;
        // A null pack path hashes as 0. That hash is XORed with a fixed constant and multiplied by
        // 1000003, and the assets-path hash, also 0 for null, is XORed in afterwards.
        int packHash = ((packPath == null ? 0 : packPath.hashCode()) ^ 0xd5009d89) * 1000003;
        String assetsPath = this.assetsPath;
        if (assetsPath != null) {
            assetsHash = assetsPath.hashCode();
        } else {
            assetsHash = 0;
        }
        return assetsHash ^ packHash;
    }

    @Override
    public final String toString() {
        String packPath = this.packPath;
        String assetsPath = this.assetsPath;
        // String.valueOf turns a null path into "null", so the capacity counts four characters for
        // it. The builder still grows if the estimate is short.
        StringBuilder sb = new StringBuilder(String.valueOf(packPath).length() + 68 + String.valueOf(assetsPath).length());
        // The storage-method label is fixed text and reflects no field.
        sb.append("AssetPackLocation{packStorageMethod=0, path=");
        sb.append(packPath);
        sb.append(", assetsPath=");
        sb.append(assetsPath);
        sb.append("}");
        return sb.toString();
    }
}
