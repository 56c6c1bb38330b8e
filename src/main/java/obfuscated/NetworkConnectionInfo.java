/*
 * Immutable pair of a network type and a mobile subtype, either of which may be null, with
 * equality, hashing and a text form built from both.
 */
package obfuscated;

public final class NetworkConnectionInfo extends NetworkInfo2 {
    public final NetworkInfo2.MobileSubtype mobileSubtype;
    public final NetworkInfo2.NetworkType networkType;

    public NetworkConnectionInfo(NetworkInfo2.NetworkType networkType, NetworkInfo2.MobileSubtype mobileSubtype, NetworkInfoKey key) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when both fields match, and null matches only null.
        boolean eq = false;
        if (o == this) {
            eq = true;
        } else if (o instanceof NetworkInfo2) {
            NetworkInfo2.NetworkType networkType = this.networkType;
            if (networkType == null ? ((NetworkConnectionInfo) o).networkType == null : networkType.equals(((NetworkConnectionInfo) o).networkType)) {
                NetworkInfo2.MobileSubtype mobileSubtype = this.mobileSubtype;
                if (mobileSubtype == null) {
                    eq = ((NetworkConnectionInfo) o).mobileSubtype == null;
                } else {
                    eq = mobileSubtype.equals(((NetworkConnectionInfo) o).mobileSubtype);
                }
            }
        }
        return eq;
    }

    @Override
    public int hashCode() {
        int i = 0;
        NetworkInfo2.NetworkType networkType = this.networkType;
        // Hashes the type with null as 0, XORs it with 1000003 and multiplies by 1000003, then
        // XORs in the subtype's hash; with both null the result is 1000003 * 1000003 wrapped to
        // int.
        int h = ((networkType == null ? 0 : networkType.hashCode()) ^ 1000003) * 1000003;
        NetworkInfo2.MobileSubtype mobileSubtype = this.mobileSubtype;
        if (mobileSubtype != null) {
            i = mobileSubtype.hashCode();
        }
        return h ^ i;
    }

    @Override
    public String toString() {
        // The two fields follow the prefix passed to newBuilder, separated by ", mobileSubtype="
        // and closed with a brace.
        StringBuilder sb = GeneralUtils.newBuilder("NetworkConnectionInfo{networkType=");
        sb.append(this.networkType);
        sb.append(", mobileSubtype=");
        sb.append(this.mobileSubtype);
        sb.append("}");
        return sb.toString();
    }
}
