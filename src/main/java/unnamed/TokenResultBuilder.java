/*
 * Collects token registration fields and builds a TokenResult only when registrationStatus is
 * nonzero and both time fields are marked set. Otherwise it reports each missing required
 * property.
 */
package unnamed;

public final class TokenResultBuilder {
  public String id;
  public int registrationStatus;
  public String token;
  public String refreshToken;
  public long expiresInSecs;
  public long tokenCreationEpochInSecs;
  public String message;
  /** Bit 0 marks expiresInSecs as set, bit 1 marks tokenCreationEpochInSecs as set. */
  public byte setFlags;

  public final TokenResult build() {
    if (this.setFlags == 3 && this.registrationStatus != 0) {
      return new TokenResult(this.id, this.registrationStatus, this.token, this.refreshToken,
          this.expiresInSecs, this.tokenCreationEpochInSecs, this.message);
    }
    // Example: setFlags 1 with status 0 appends " registrationStatus tokenCreationEpochInSecs" for
    // the failure message.
    StringBuilder sb = new StringBuilder();
    if (this.registrationStatus == 0) {
      sb.append(" registrationStatus");
    }
    if ((this.setFlags & 1) == 0) {
      sb.append(" expiresInSecs");
    }
    if ((this.setFlags & 2) == 0) {
      sb.append(" tokenCreationEpochInSecs");
    }
    Failures.throwWithMessage(sb, "Missing required properties:");

    return null;
  }
}
