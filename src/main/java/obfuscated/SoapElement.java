/*
 * Models a SOAP envelope element, with nested header and body subclasses, as a root tag plus an
 * ordered field map that serializes to XML. toXml writes each field as a child element. A missing
 * required value becomes a placeholder, an element array is wrapped in the key's tag, a nested
 * element uses its own toXml, and anything else becomes escaped text. parseElement scans forward
 * to the closing tag of the current element, keeping text for the field named by name.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("serial")
public class SoapElement extends XmlRecord{

    /**
     * Raw strings appended straight after the root tag name, so each one must carry its own
     * leading space and quoting.
     */
    public ArrayList<String> attributes;
 
    public SoapElement()
    {
       rootElement = "soap:Envelope";
       fields = new LinkedHashMap<>();
    }
    

    
    /**
     * SoapHeader and SoapBody are inner, non-static classes, so creating one needs an enclosing
     * SoapElement instance.
     */
    public class SoapHeader extends SoapElement
    {
        @SuppressWarnings("synthetic-access")
        public SoapHeader()
        {
           rootElement = "soap:Header";
           fields = new LinkedHashMap<>();
        }
    }
    
    public class SoapBody extends SoapElement
    {
        @SuppressWarnings("synthetic-access")
        public SoapBody()
        {
           rootElement = "soap:Body";
           fields = new LinkedHashMap<>();    
        }
    }
    

    //collect elements and add recursively to string (assume attribs for envelope only)
    @Override public String toXml(boolean includeBlankValues, boolean trimSpace)
    {
              StringBuilder sb = new StringBuilder();
              
              // The flag only decides whether attributes are written; fields are written the same
              // way in both branches.
              if (includeBlankValues)
              {
                  sb.append("<");
                  sb.append(rootElement);
                  
                  if (attributes != null)
                  {
                      for (String s: attributes)
                      {
                          sb.append(s);
                      }
                  }
                  sb.append(">");
                  
                  
              } else
              {
                  sb.append("<");
                  sb.append(rootElement);                  
                  sb.append(">");                             
              }
              
              
              //fields ordered? yes so use linked hash map
              for (String key : fields.keySet())
              {
                  Object o = fields.get(key);
                  
                  // A null required value is written with a "?" placeholder and a closing tag for
                  // its key.
                  if ((o == null) && (requiredFields != null) && (requiredFields.contains(key)))
                  {
                      GeneralUtils.appendFourToBuilder(sb, "<", key, ">" , "?");
                      sb.append("</");
                      sb.append(key);
                      sb.append(">");
                      
                      continue;
                  }
                                    
                  //else if complex type....
                  if (o instanceof SoapElement[]) //array?
                  {
                      sb.append("<");sb.append(key);sb.append(">");
                      for (SoapElement xr : ((SoapElement[])o))
                      {
                          sb.append(xr.toXml());
                      }
                      sb.append("</");sb.append(key);sb.append(">");
                  }
                  
                  else if (o instanceof SoapElement)
                  {
                      SoapElement x = (SoapElement)o;                      
                      sb.append(x.toXml());
                  }
                  else
                  {

                      sb.append("<");
                      sb.append(key);
                      sb.append(">");

                      sb.append(escapeXml(String.valueOf(o)));

                      sb.append("</");
                      sb.append(key);
                      sb.append(">");
                  }  
                  
              }
              
              sb.append("</");
              sb.append(rootElement);
              sb.append(">");

              return sb.toString(); 
    }
    
   public String toXml()
   {                             
       // Attributes are written only when the list exists, and trimSpace is always passed as
       // false.
       return toXml((attributes != null), false);
   }

   /**
    * Replaces the five XML special characters with entities, e.g. a<b & 'c' becomes a&lt;b &amp;
    * &apos;c&apos;.
    */
   private static String escapeXml(String s)
   {
       StringBuilder out = new StringBuilder(s.length());
       for (int i = 0; i < s.length(); i++)
       {
           char c = s.charAt(i);
           switch (c)
           {
               case '&': out.append("&amp;"); break;
               case '<': out.append("&lt;"); break;
               case '>': out.append("&gt;"); break;
               case '"': out.append("&quot;"); break;
               case '\'': out.append("&apos;"); break;
               default: out.append(c);
           }
       }
       return out.toString();
   }
    
   /**
    * Loops until an end tag whose name matches the tag that was current on entry. Each later TEXT
    * event is stored under name only if the map already holds that key, so later text overwrites
    * earlier text. The end check runs before advancing, so a call that starts on a matching end
    * tag returns at once.
    */
   @Override public void parseElement(String name, InputStream is, XmlPullParser parser) throws IOException, XmlPullParserException
   {    
       String rootStr = parser.getName();
       do {                
                if ((parser.getEventType() == XmlPullParser.END_TAG) && (rootStr.equals(parser.getName())))
                {
                    break;
                }
                
                int eventType = parser.next();
                
               if (eventType == XmlPullParser.TEXT && this.fields.containsKey(name)) //could delegate to handle embedded structures  e.g. recursivly?
               {
                   fields.put(name, parser.getText());  
               }
       } while (true);
   }
   
   
}
