/*
 * Defines AttributeType constants rooted at rootOid, most of them derived with branch. Fields are
 * initialised in textual order. Each builder helper calls branch on earlier fields and keeps only
 * the value it returns, so the helpers rely on the declarations above them already being set. The
 * initializer of the last field, initialized, runs registerRootBranch after all other fields are
 * set.
 */
package obfuscated;

public interface SignatureOids
{
    public static final AttributeType rootOid = new AttributeType("0.4.0.127.0.7");
    
    public static final AttributeType branchOid = rootOid.branch("2.2.1");
    
    public static final AttributeType signatureOid = buildSignatureOid();

    static AttributeType buildSignatureOid()
    {
        // These two branch results are dropped; signatureOid is a separate branch of rootOid.
        branchOid.branch("1");
        branchOid.branch("2");
        return rootOid.branch("2.2.3");
    }

    public static final AttributeType hashOid = signatureOid.branch("1");

    public static final AttributeType digestOid = buildDigestOid();

    static AttributeType buildDigestOid()
    {
        hashOid.branch("1");
        return signatureOid.branch("2");
    }

    public static final AttributeType keyOid = buildKeyOid();

    static AttributeType buildKeyOid()
    {
        digestOid.branch("1");
        // keyOid hangs off rootOid, not off digestOid, whose branch above is dropped.
        return rootOid.branch("2.2.2");
    }

    public static final AttributeType pairOid = keyOid.branch("1");

    public static final AttributeType encryptionOid = buildEncryptionOid();

    static AttributeType buildEncryptionOid()
    {
        pairOid.branch("1");
        pairOid.branch("2");
        pairOid.branch("3");
        pairOid.branch("4");
        pairOid.branch("5");
        pairOid.branch("6");
        return keyOid.branch("2");
    }

    public static final AttributeType encryptionSubOid = encryptionOid.branch("1");

    public static final AttributeType padOid = encryptionOid.branch("2");

    public static final AttributeType wrapOid = encryptionOid.branch("3");

    public static final AttributeType keyWrapOid = encryptionOid.branch("4");

    public static final AttributeType macOid = encryptionOid.branch("5");

    // Registers a further branch of the root identifier during initialisation
    static boolean registerRootBranch()
    {
        rootOid.branch("3.1.2.1");
        return true;
    }

    static boolean initialized = registerRootBranch();
}
