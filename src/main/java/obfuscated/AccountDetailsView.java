/*
 * Account details view contract; adds nothing beyond BaseContract.
 */
package obfuscated;

public interface AccountDetailsView extends BaseContract
{
}
