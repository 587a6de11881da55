package app.archive;

public final class AssetPackLocation {
    public final String assetsPath;
    public final String packPath;

    public AssetPackLocation(String str, String str2) {
        this.packPath = str;
        this.assetsPath = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AssetPackLocation) {
            AssetPackLocation assetPackLocation = (AssetPackLocation) obj;
            assetPackLocation.getClass();
            String str = this.packPath;
            String str2 = assetPackLocation.packPath;
            // Both paths may be null, and two nulls count as equal.
            if ((str == null ? str2 == null : str.equals(str2)) && ((str = this.assetsPath) == (str2 = assetPackLocation.assetsPath) || (str != null && str.equals(str2)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        String str = this.packPath;
        // Fields are combined with the multiplier 1000003 and XOR, in the order packPath then
        // assetsPath, to stay consistent with equals.
        int hashCode = ((str == null ? 0 : str.hashCode()) ^ 0xd5009d89) * 1000003;
        String str2 = this.assetsPath;
        if (str2 != null) {
            i = str2.hashCode();
        } else {
            i = 0;
        }
        return i ^ hashCode;
    }

    @Override
    public final String toString() {
        String str = this.packPath;
        String str2 = this.assetsPath;
        // 68 is only a capacity hint for the fixed text; a wrong value changes performance, not
        // output.
        StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 68 + String.valueOf(str2).length());
        // packStorageMethod is always printed as 0; it is not a field.
        sb.append("AssetPackLocation{packStorageMethod=0, path=");
        sb.append(str);
        sb.append(", assetsPath=");
        sb.append(str2);
        sb.append("}");
        return sb.toString();
    }
}
