package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Record for one "Operation" element. values keys every field in insertion order, and each value
 * starts null until parsing or a getter fills it.
 */
public class OperationDetails extends XmlRecord{
    private static  final String	OPERATION_TAG_NAME  = "Operation";
    private static  final String	AUTHORIZATIONS      = "Authorizations";

    public OperationDetails(){
        tagName = OPERATION_TAG_NAME;
        String key;
        
        // LinkedHashMap keeps keys in the order they are put, so iteration follows the order of
        // the puts below.
        values = new LinkedHashMap<String, Object>();
        
        key = "OperationId";
        values.put( key, null );
        
        key = "Description";
        values.put( key, null );
        
        key = "Type";
        values.put( key, null );
        
        key = "Date";
        values.put( key, null );
        
        key = "Status";
        values.put( key, null );
        
        key = "AccountNumber";
        values.put( key, null );
        
        key = "Amount";
        values.put( key, null );
        
        key = "Currency";
        values.put( key, null );
        
        key = "IsOperationsGroup";
        values.put( key, null );
        
        key = "OperationsGroupCount";
        values.put( key, null );
        
        key = "IsBlockedForAuthorizations";
        values.put( key, null );
        
        key = AUTHORIZATIONS;
        values.put( key, null );
        
        key = "AuthorizationId";
        values.put( key, null );
        
        key = "CanBeAuthorizedByUser";
        values.put( key, null );
        
        key = "AuthorizedByUser";
        values.put( key, null );
        
        key = "ConcurrentSignatures";
        // putAndCreateList stores the last key and returns the list used as fieldNames.
        // AuthorizationId, CanBeAuthorizedByUser, AuthorizedByUser and ConcurrentSignatures are
        // keys in values but are not added to that list.
        fieldNames = GeneralUtils.putAndCreateList( values, key, null );
        
        fieldNames.add( "OperationId" );
        fieldNames.add( "Description" );
        fieldNames.add( "Type" );
        fieldNames.add( "Date" );
        fieldNames.add( "Status" );
        fieldNames.add( "AccountNumber" );
        fieldNames.add( "Amount" );
        fieldNames.add( "Currency" );
        fieldNames.add( "IsOperationsGroup" );
        fieldNames.add( "OperationsGroupCount" );
        fieldNames.add( "IsBlockedForAuthorizations" );
        fieldNames.add( AUTHORIZATIONS );
     }
    
    @Override
    public void parseXmlElement( String key,
            InputStream is,
            XmlPullParser parser ) throws IOException, XmlPullParserException{
        String tagName = parser.getName();

        // The tag name is matched case-insensitively. Only an Authorizations element is parsed as
        // nested OperationAuthorization records. Every other tag is read as text, keyed by the
        // given key.
        if( AUTHORIZATIONS.equalsIgnoreCase( tagName ) ){
            AppUtils.parseElements( key, tagName, OperationAuthorization.class, values, is, parser );
        }else{
            AppUtils.readTextIntoMap( key, tagName, values, parser );
        }
    }
    
    /**
     * Retorna: values.get("Description").
    **/
    public String getDescription(){
        // The cast throws ClassCastException if the stored value is not a String. A missing or
        // unparsed field returns null.
        return (String)values.get( "Description" ); 
    }
    
    /**
     * Retorna: values.get("Amount").
    **/
    public Double getAmount(){
        Object obj = values.get( "Amount" );
        // Parsed text arrives as a String. It is handed to putDoubleAndParse under the same key,
        // and that call's result is returned. A null value skips this and returns null.
        if( obj instanceof String ){
             String str = (String)obj;
             obj = GeneralUtils.putDoubleAndParse( str, values, "Amount", str ); 
        }
        return (Double)obj;
    }
    
    /**
     * Retorna: values.get("CanBeAuthorizedByUser").
    **/
    public Boolean getCanBeAuthorizedByUser(){
        Object obj = values.get( "CanBeAuthorizedByUser" );
        if( obj instanceof String ){
             String str = (String)obj;
             // Same pattern as getAmount, parsing to Boolean.
             obj = GeneralUtils.putBooleanAndParse( str, values, "CanBeAuthorizedByUser", str ); 
        }
        return (Boolean)obj;
    }
    
    /**
     * Retorna: values.get("AccountNumber").
    **/
    public String getAccountNumber(){
        return (String)values.get( "AccountNumber" ); 
    }
    
    /**
     * Retorna: values.get("AuthorizationId").
    **/
    public Integer getAuthorizationId(){
        Object obj = values.get( "AuthorizationId" );
        if( obj instanceof String ){
             String str = (String)obj;
             // Same pattern as getAmount, parsing to Integer.
             obj = GeneralUtils.putIntegerAndParse( str, values, "AuthorizationId", str ); 
        }
        return (Integer)obj;
    }
    
    /**
     * Retorna: values.get("Currency").
    **/
    public String getCurrency(){
        return (String)values.get( "Currency" ); 
    }
    
    /**
     * Retorna: values.get("Date").
    **/
    public String getDate(){
        return (String)values.get( "Date" ); 
    }
    
    /**
     * Retorna: values.get("AuthorizedByUser").
    **/
    public Boolean getAuthorizedByUser(){
        Object obj = values.get( "AuthorizedByUser" );
        if( obj instanceof String ){
             String str = (String)obj;
             obj = GeneralUtils.putBooleanAndParse( str, values, "AuthorizedByUser", str ); 
        }
        return (Boolean)obj;
    }
}
