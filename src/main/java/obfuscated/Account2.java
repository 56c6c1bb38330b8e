package obfuscated;

/**
 * An account in the older record layout that drafts keep; AccountListOutput converts an array of
 * them into Account records through AppUtils.parseAccount.
 */
public class Account2 extends Account {
}
