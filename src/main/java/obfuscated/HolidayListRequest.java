package obfuscated;

/**
 * Asks for the bank holidays (getListaFeriados); only the envelope.
 */
public class HolidayListRequest extends CommonServiceInputRecord {
    public HolidayListRequest(CommonServiceInput commonServiceInput) {
        super(commonServiceInput);
        this.rootElement = "GetListaFeriadosInput";
    }
}
