/*
 * Receipt output record rooted at DDATransactionReceiptOutput that adds an Id field to the
 * inherited fields.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.Arrays;

public class TransactionReceiptOutput extends BaseServiceOutput
{
    public TransactionReceiptOutput() {
        super(null);
        this.rootElement = "DDATransactionReceiptOutput";
        this.fields.put("Id", null);
        // Replaces requiredFields so that both CommonServiceOutput and Id are required.
        this.requiredFields = new ArrayList<String>(Arrays.asList("CommonServiceOutput", "Id"));
    }
    
    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput)this.fields.get("CommonServiceOutput");
    }
}
