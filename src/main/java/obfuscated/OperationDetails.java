/*
 * Describes one XML record rooted at an Operation element, holding its values in a map keyed by
 * child tag name. The constructor declares the known keys with null values in a fixed order and
 * names those that are required; parseElement fills values as child tags are read, parsing the
 * Authorizations tag as a nested collection of OperationAuthorization records and reading other
 * tags as text. Typed getters turn a stored string into a Double, Boolean or Integer on demand
 * through GeneralUtils helpers that also receive the map and key.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OperationDetails extends XmlRecord{
    private static  final String	OPERATION_TAG_NAME  = "Operation";
    private static  final String	AUTHORIZATIONS      = "Authorizations";

    public OperationDetails(){
        rootElement = OPERATION_TAG_NAME;
        String key;
        
        // A LinkedHashMap keeps keys in the order they are put here.
        fields = new LinkedHashMap<String, Object>();
        
        key = "OperationId";
        fields.put( key, null );
        
        key = "Description";
        fields.put( key, null );
        
        key = "Type";
        fields.put( key, null );
        
        key = "Date";
        fields.put( key, null );
        
        key = "Status";
        fields.put( key, null );
        
        key = "AccountNumber";
        fields.put( key, null );
        
        key = "Amount";
        fields.put( key, null );
        
        key = "Currency";
        fields.put( key, null );
        
        key = "IsOperationsGroup";
        fields.put( key, null );
        
        key = "OperationsGroupCount";
        fields.put( key, null );
        
        key = "IsBlockedForAuthorizations";
        fields.put( key, null );
        
        key = AUTHORIZATIONS;
        fields.put( key, null );
        
        key = "AuthorizationId";
        fields.put( key, null );
        
        key = "CanBeAuthorizedByUser";
        fields.put( key, null );
        
        key = "AuthorizedByUser";
        fields.put( key, null );
        
        key = "ConcurrentSignatures";
        // The last key is added through GeneralUtils.putAndNewList, whose returned list becomes
        // requiredFields for the adds that follow.
        requiredFields = GeneralUtils.putAndNewList( fields, key, null );
        
        // These adds mark twelve keys as required; AuthorizationId, CanBeAuthorizedByUser and
        // AuthorizedByUser are not among them.
        requiredFields.add( "OperationId" );
        requiredFields.add( "Description" );
        requiredFields.add( "Type" );
        requiredFields.add( "Date" );
        requiredFields.add( "Status" );
        requiredFields.add( "AccountNumber" );
        requiredFields.add( "Amount" );
        requiredFields.add( "Currency" );
        requiredFields.add( "IsOperationsGroup" );
        requiredFields.add( "OperationsGroupCount" );
        requiredFields.add( "IsBlockedForAuthorizations" );
        requiredFields.add( AUTHORIZATIONS );
     }
    
    @Override
    public void parseElement( String key,
            InputStream is,
            XmlPullParser parser ) throws IOException, XmlPullParserException{
        String tagName = parser.getName();

        // Tag names are compared here without regard to case.
        if( AUTHORIZATIONS.equalsIgnoreCase( tagName ) ){
            AppUtils.parseElements( key, tagName, OperationAuthorization.class, fields, is, parser );
        }else{
            // Every other tag is handed to AppUtils.readTextIntoMap along with the map and key.
            AppUtils.readTextIntoMap( key, tagName, fields, parser );
        }
    }
    
    /**
     * Retorna: values.get("Description").
    **/
    public String getDescription(){
        // A stored value that is not a String makes the cast throw ClassCastException; null is
        // returned as is.
        return (String)fields.get( "Description" ); 
    }
    
    /**
     * Retorna: values.get("Amount").
    **/
    public Double getAmount(){
        Object value = fields.get( "Amount" );
        // A String is converted on read; a value that is already a Double, or null, is returned as
        // is, and any other type makes the cast throw.
        if( value instanceof String ){
             String text = (String)value;
             value = GeneralUtils.putDoubleAndParse( text, fields, "Amount", text ); 
        }
        return (Double)value;
    }
    
    /**
     * Retorna: values.get("CanBeAuthorizedByUser").
    **/
    public Boolean getCanBeAuthorizedByUser(){
        Object value = fields.get( "CanBeAuthorizedByUser" );
        // Same on-demand conversion as getAmount, to Boolean.
        if( value instanceof String ){
             String text = (String)value;
             value = GeneralUtils.putBooleanAndParse( text, fields, "CanBeAuthorizedByUser", text ); 
        }
        return (Boolean)value;
    }
    
    /**
     * Retorna: values.get("AccountNumber").
    **/
    public String getAccountNumber(){
        return (String)fields.get( "AccountNumber" ); 
    }
    
    /**
     * Retorna: values.get("AuthorizationId").
    **/
    public Integer getAuthorizationId(){
        Object value = fields.get( "AuthorizationId" );
        // Same on-demand conversion, to Integer.
        if( value instanceof String ){
             String text = (String)value;
             value = GeneralUtils.putIntegerAndParse( text, fields, "AuthorizationId", text ); 
        }
        return (Integer)value;
    }
    
    /**
     * Retorna: values.get("Currency").
    **/
    public String getCurrency(){
        return (String)fields.get( "Currency" ); 
    }
    
    /**
     * Retorna: values.get("Date").
    **/
    public String getDate(){
        return (String)fields.get( "Date" ); 
    }
    
    /**
     * Retorna: values.get("AuthorizedByUser").
    **/
    public Boolean getAuthorizedByUser(){
        Object value = fields.get( "AuthorizedByUser" );
        if( value instanceof String ){
             String text = (String)value;
             value = GeneralUtils.putBooleanAndParse( text, fields, "AuthorizedByUser", text ); 
        }
        return (Boolean)value;
    }
}
