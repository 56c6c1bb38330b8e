/*
 * Immutable value type pairing a client kind with a model. Equality and hashing use both fields,
 * and null counts as equal to null.
 */
package obfuscated;

public final class ClientInfo extends ClientPlatform {
  public final Kind clientType;
  public final BaseModel androidClientInfo;

  public ClientInfo(Kind clientType, BaseModel androidClientInfo) {
    this.clientType = clientType;
    this.androidClientInfo = androidClientInfo;
  }

  @Override public String toString() {
    return "ClientInfo{"
        + "clientType=" + clientType
        + ", "
        + "androidClientInfo=" + androidClientInfo
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ClientPlatform) {
      ClientInfo that = (ClientInfo) o;
      return ((this.clientType == null) ? (that.clientType == null) : this.clientType.equals(that.clientType))
          && ((this.androidClientInfo == null) ? (that.androidClientInfo == null) : this.androidClientInfo.equals(that.androidClientInfo));
    }
    return false;
  }

  /**
   * Starting from 1, the hash multiplies by 1000003 and XORs in each field hash, using 0 for null.
   * When both fields are null, 1000003 × 1000003 overflows int to -721379959.
   */
  @Override public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (clientType == null) ? 0 : clientType.hashCode();
    h$ *= 1000003;
    h$ ^= (androidClientInfo == null) ? 0 : androidClientInfo.hashCode();
    return h$;
  }
}
