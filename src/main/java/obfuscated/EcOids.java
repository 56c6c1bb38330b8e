/*
 * Builds a fixed tree of AttributeType constants, deriving most of them from a few roots with
 * branch. Interface fields are initialised in textual order. Several are produced by helper
 * methods that call branch on earlier fields, drop those results and return the value the field
 * keeps. Each helper reads only fields set before it runs, so reordering the declarations can make
 * a helper see null and throw NullPointerException during interface initialisation. The
 * initializer of the last field, initialized, runs registerEcBranches as the final step.
 */
package obfuscated;

public interface EcOids
{
    public static final AttributeType ecRootOid = new AttributeType("1.2.840.10045");
    
    public static final AttributeType ecPublicKeyOid = ecRootOid.branch("1");
    
    public static final AttributeType ecCurveOid = buildEcCurveOid();

    static AttributeType buildEcCurveOid()
    {
        // This branch result is dropped; only ecPublicKeyOid.branch("2") becomes ecCurveOid.
        ecPublicKeyOid.branch("1");
        return ecPublicKeyOid.branch("2");
    }

    public static final AttributeType ecFieldOid = buildEcFieldOid();

    static AttributeType buildEcFieldOid()
    {
        ecCurveOid.branch("3.1");
        ecCurveOid.branch("3.2");
        ecCurveOid.branch("3.3");
        // The kept value is a branch of the root, not of ecCurveOid, so ecFieldOid sits beside
        // ecPublicKeyOid.
        return ecRootOid.branch("4");
    }

    public static final AttributeType ecPrimeFieldOid = ecFieldOid.branch("1");

    public static final AttributeType ecSignatureOid = ecRootOid.branch("2");

    public static final AttributeType ecSignatureAlgOid = buildEcSignatureAlgOid();

    static AttributeType buildEcSignatureAlgOid()
    {
        ecSignatureOid.branch("1");
        // ecSignatureAlgOid is taken under ecFieldOid, not under ecSignatureOid, whose branch
        // above is dropped.
        return ecFieldOid.branch("3");
    }

    public static final AttributeType ecPrimeCurveOid = ecSignatureAlgOid.branch("1");

    public static final AttributeType ecCurveSubOid = ecSignatureAlgOid.branch("2");

    public static final AttributeType ecSignatureAlgBranch3Oid = ecSignatureAlgOid.branch("3");

    public static final AttributeType ecSignatureAlgBranch4Oid = ecSignatureAlgOid.branch("4");

    public static final AttributeType ecSigOid = ecRootOid.branch("3");

    public static final AttributeType ecParamOid = ecSigOid.branch("0");

    public static final AttributeType ecSigBranchOid = buildEcSigBranchOid();

    static AttributeType buildEcSigBranchOid()
    {
        ecParamOid.branch("1");
        ecParamOid.branch("2");
        ecParamOid.branch("3");
        ecParamOid.branch("4");
        ecParamOid.branch("5");
        ecParamOid.branch("6");
        ecParamOid.branch("7");
        ecParamOid.branch("8");
        ecParamOid.branch("9");
        ecParamOid.branch("10");
        ecParamOid.branch("11");
        ecParamOid.branch("12");
        ecParamOid.branch("13");
        ecParamOid.branch("14");
        ecParamOid.branch("15");
        ecParamOid.branch("16");
        ecParamOid.branch("17");
        ecParamOid.branch("18");
        ecParamOid.branch("19");
        ecParamOid.branch("20");
        // Twenty dropped branches of ecParamOid run first; the kept value is branch 1 of ecSigOid.
        return ecSigOid.branch("1");
    }

    public static final AttributeType dsaOid = buildDsaOid();

    static AttributeType buildDsaOid()
    {
        ecSigBranchOid.branch("1");
        ecSigBranchOid.branch("2");
        ecSigBranchOid.branch("3");
        ecSigBranchOid.branch("4");
        ecSigBranchOid.branch("5");
        ecSigBranchOid.branch("6");
        ecSigBranchOid.branch("7");
        // Both identifiers here are built from full strings rather than branches, and only the
        // second becomes dsaOid.
        new AttributeType("1.2.840.10040.4.1");

        return new AttributeType("1.2.840.10040.4.3");
    }

    public static final AttributeType secpOid = new AttributeType("1.3.133.16.840.63.0");

    /**
     * What counts is the field order below: dhOid is set before buildDhSubOid reads it, and
     * dhSubOid before buildEcSecpOid reads it.
     */
    static AttributeType buildDhOid()
    {
        secpOid.branch("2");
        secpOid.branch("3");
        secpOid.branch("16");
        return new AttributeType("1.2.840.10046");
    }
    
    static AttributeType buildDhSubOid()
    {
        dhOid.branch("2.1");
        return dhOid.branch("3");
    }
    
    static AttributeType buildEcSecpOid()
    {
        dhSubOid.branch("1");
        dhSubOid.branch("2");
        dhSubOid.branch("3");
        dhSubOid.branch("4");
        dhSubOid.branch("5");
        dhSubOid.branch("6");
        dhSubOid.branch("7");
        dhSubOid.branch("8");
        
        return new AttributeType("1.3.133.16.840.9.44");
    }
    
    static boolean registerEcBranches()
    {
        // Reads ecSecpSubOid, so it works only because initialized is declared after that field.
        ecSecpSubOid.branch("1");
        ecSecpSubOid.branch("2");
        
        return true;
    }
    
    public static final AttributeType dhOid = buildDhOid();
    
    public static final AttributeType dhSubOid = buildDhSubOid();
    
    public static final AttributeType ecSecpOid = buildEcSecpOid();

    public static final AttributeType ecSecpSubOid = ecSecpOid.branch("1");
    
    static boolean initialized = registerEcBranches();
}
