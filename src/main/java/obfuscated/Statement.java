package obfuscated;

/**
 * One account statement document of AccountStatementsOutput: its id, creation date and name. The
 * name is the title shown in the statements list and used for the downloaded file.
 */
public class Statement extends XmlRecord {

    public Statement() {
        this.rootElement = "Statement";
        this.fields.put("StatementId", null);
        this.fields.put("CreationDate", null);
        this.fields.put("StatementName", null);
        this.requiredFields.add("StatementId");
        this.requiredFields.add("CreationDate");
        this.requiredFields.add("StatementName");
    }

    public String getStatementId() {
        return (String) this.fields.get("StatementId");
    }

    public String getCreationDate() {
        return (String) this.fields.get("CreationDate");
    }

    public String getStatementName() {
        return (String) this.fields.get("StatementName");
    }

    public String getTitle() {
        return getStatementName();
    }

    @Override
    public String toString() {
        return "id=" + getStatementId() + " date=" + getCreationDate() + " name=" + getStatementName();
    }
}
