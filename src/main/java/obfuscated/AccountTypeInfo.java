/*
 * Plain holder that groups a current-account detail output with its type and subtype; the
 * no-argument constructor leaves all three null.
 */
package obfuscated;

public class AccountTypeInfo {
	public DdaAccountDetailOutput account;
	public String accountType;
	public String accountSubType;

	public AccountTypeInfo() {
	}

	public AccountTypeInfo(final DdaAccountDetailOutput account, final String accountType,
			final String accountSubType) {
		this.account = account;
		this.accountType = accountType;
		this.accountSubType = accountSubType;
	}
}
