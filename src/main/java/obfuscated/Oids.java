/*
 * Declares a tree of ASN.1 object identifiers as interface constants, each derived from rootOid or
 * from another constant through branch. Interface fields are static and final and are set in
 * declaration order when the interface is initialised, so every constant must come after the ones
 * it is built from. Two static methods run extra branch calls during that initialisation.
 */
package obfuscated;

public interface Oids
{
    AttributeType rootOid = new AttributeType("1.3.36.3");
    AttributeType oidArc21 = Oids.rootOid.branch("2.1");
    AttributeType oidArc22 = Oids.rootOid.branch("2.2");
    AttributeType oidArc23 = Oids.rootOid.branch("2.3");
    AttributeType oidArc31 = Oids.rootOid.branch("3.1");
    /**
     * This one and the next two are derived from oidArc31, not from rootOid.
     */
    AttributeType oidArc32 = Oids.oidArc31.branch("2");
    AttributeType oidArc33 = Oids.oidArc31.branch("3");
    AttributeType oidArc34 = Oids.oidArc31.branch("4");
    AttributeType oidArc32Sub = Oids.rootOid.branch("3.2");
    /**
     * initEcSigOid reads oidArc32Sub, so this field must stay below it; moved above, the method
     * would see null and throw during initialisation.
     */
    AttributeType ecSigOid = initEcSigOid();
    AttributeType kArc = Oids.ecSigOid.branch("1");
    AttributeType lArc = Oids.kArc.branch("1");

    // Also derives the 3.2.1 and 3.2.2 arcs; those results are discarded.
    static AttributeType initEcSigOid()
    {
        Oids.oidArc32Sub.branch("1");
        Oids.oidArc32Sub.branch("2");
        return Oids.rootOid.branch("3.2.8");
    }

    // Derives arcs 1 to 14 under lArc; the results are discarded.
    static boolean initLArcs()
    {
        Oids.lArc.branch("1");
        Oids.lArc.branch("2");
        Oids.lArc.branch("3");
        Oids.lArc.branch("4");
        Oids.lArc.branch("5");
        Oids.lArc.branch("6");
        Oids.lArc.branch("7");
        Oids.lArc.branch("8");
        Oids.lArc.branch("9");
        Oids.lArc.branch("10");
        Oids.lArc.branch("11");
        Oids.lArc.branch("12");
        Oids.lArc.branch("13");
        Oids.lArc.branch("14");
        return true;
    }

    /**
     * This field exists to run initLArcs during interface initialisation. It must stay after lArc,
     * whose value that method uses.
     */
    boolean lArcInitialized = Oids.initLArcs();
}
