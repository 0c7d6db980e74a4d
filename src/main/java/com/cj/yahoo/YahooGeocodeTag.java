/*
 * A JSP body tag that builds a geocode request URL from its url, appid and nested setParameter
 * values. It fetches and parses the XML reply with SAXParserWrapper and maps the elements into a
 * GeocodeBean, which it stores in page scope under the result attribute name. Nested
 * SetParameterTag end tags must run before this tag's doEndTag, because they fill the params the
 * URL is built from. After each use every field goes back to its default.
 */
package com.cj.yahoo;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class YahooGeocodeTag extends BodyTagSupport
{
  private PageContext pageContext;
  private Tag parent;
  private String url = "http://where.yahooapis.com/geocode";
  private String appid = null;
  private String result = null;

  // optional attributes
  private String proxyHost = null;
  private String proxyPort = null;

  // other stuff
  private String sBody = null;
  /**
   * Created on the first setParameter call; a repeated name overwrites the earlier value, since a
   * Hashtable keeps one value per key.
   */
  private Hashtable params = null;


  public void setParameter (String name, String value)
  {
    if (params == null)
    {
      params  = new Hashtable();
    }
    params.put (name,value);
  }

  public void setAppid (String appid)
  {
    this.appid = appid;
  }

  public String getAppid()
  {
    return (appid);
  }


  public void setUrl (String url)
  {
    this.url = url;
  }

  public String getUrl()
  {
    return (url);
  }


  public void setResult (String res)
  {
    result = res;
  }

  public String getResult()
  {
    return (result);

  }



  public void setProxyHost (String proxyHost)
  {
    this.proxyHost = proxyHost;
  }

  public String getProxyHost()
  {
    return (this.proxyHost);
  }

  public void setProxyPort(String proxyPort)
  {
    this.proxyPort = proxyPort;
  }

  public String getProxyPort()
  {
    return proxyPort;
  }





  public int doAfterBody() throws JspException
  {
    BodyContent bc = getBodyContent();
    if (bc != null)
    {
      sBody = bc.getString();
      bc.clearBody();
    }
    return SKIP_BODY;    
  }


  public int doEndTag() throws JspException
  {

    GeocodeBean gb = null;

    if (sBody == null)
    {
      sBody = "";
    }
    else
    {
      sBody = sBody.trim();
    }

    // set the proxy, Java system property style.
    if (proxyHost != null && proxyPort != null)
    {
      // These are JVM-wide system properties, so the proxy setting reaches other connections in
      // the same process.
      Properties props = System.getProperties();
      props.put("proxySet", "true");
      props.put("proxyHost", proxyHost);
      props.put("proxyPort", proxyPort);
      System.setProperties(props);	 
    }   

    // build a url
    if (url.indexOf("?") <= 0)  // add ? or &?
    {
      url=url+"?";
    }
    else
    {
      url=url+"&";
    }

    if (this.appid != null)
    {
      url = url + "appid=" + this.appid ;
    }


    // append the nested parameters, values URL-encoded
    if (this.params != null)
    {
      Enumeration aname = this.params.keys();
      while (aname.hasMoreElements())
      {
        String key = (String) aname.nextElement();

        // Keys are appended as given and only values are URL-encoded; Hashtable enumeration order
        // is unspecified, so parameter order in the URL can vary.
        url = url + "&" + key + "="  ;
        String val = (String) this.params.get(key);
        val = encode (val);
        url = url + val  ;
      }
    }
    // A null bean means the fetch or the parse threw, so error code 1000 with a fixed message is
    // put in its place and the page still gets a bean.
    if ((gb = getGeocodeBean(url)) == null)
    {
      gb = new GeocodeBean();
      gb.setError(1000);
      gb.setErrorMessage("Internal problem detected");
    }

    pageContext.setAttribute (result,gb,PageContext.PAGE_SCOPE);    

    dropData();
    return  EVAL_PAGE;

  }

  public void release()
  {
    dropData();
  }

  private void dropData()
  {
    url = "http://where.yahooapis.com/geocode";
    appid = null;
    result      = null;    
    proxyHost   = null;
    proxyPort   = null;
    sBody       = null;      
    params      = null;
  }


  public void setPageContext (PageContext pagecontext) 
  {
    this.pageContext = pagecontext;
  }

  public void setParent (Tag tag) 
  { 
    this.parent = tag;
  }
  
  public Tag getParent()
  {
    return (this.parent);
  }

  
  
  /**
   * Any exception from the network fetch or the parse is caught here and reported as null.
   */
  private GeocodeBean getGeocodeBean(String url) 
  {
    Vector vector = null ;
    try 
    {
      SAXParserWrapper parser = new SAXParserWrapper ();
      vector = parser.parseFile(url);
    }
    catch (Exception e) 
    {
      return(null);
    }    
    return (createBean (vector));
  }

  private GeocodeBean getGeocodeBeanFromText(String text) 
  {
    Vector vector = null ;
    try 
    {
      SAXParserWrapper parser = new SAXParserWrapper ();
      vector = parser.parseString(text);
    }
    catch (Exception e) 
    {
      return(null);
    }    
    return (createBean (vector));
  }


  /**
   * Walks the flat node list in document order. A Result element stores the previous result bean
   * and starts a new one, top-level fields go straight to gb, and location fields go to the
   * current result.
   */
  private GeocodeBean createBean (Collection v)
  {
    String name = null;
    String value = null;
    GeocodeResultBean grb = null;  

    GeocodeBean gb = new GeocodeBean();
    // Error starts at 1000, so a reply with no Error element still reads as an error.
    gb.setError(1000);  


    Iterator iterator = v.iterator();      
    while (iterator.hasNext()) 
    {
      nodeData nd = (nodeData) iterator.next();
      name = nd.getLocalName();
      // Falls back to the qualified name when the parser reports an empty or null local name.
      if (name == null)
      {
        name = nd.getQualifiedName();
      }
      else if (name.length() == 0)
      {
        name = nd.getQualifiedName();
      }

      value = nd.getValue();

      if (name.equals("Result"))
      {
        if (grb != null)
        {
          gb.addResult (grb);
        }
        grb = new GeocodeResultBean();
      }
      else if (name.equals("Quality"))
      {
        gb.setQuality (Integer.parseInt (value));
      }
      else if (name.equals("Error"))
      {
        gb.setError (Integer.parseInt (value));
      }
      else if (name.equals("ErrorMessage"))
      {
        gb.setErrorMessage (value);
      }
      else if (name.equals("Locale"))
      {
        gb.setLocale (value);
      }
      else if (name.equals("Found"))
      {
        gb.setFound (Integer.parseInt (value));
      }
      else if (name.equals("latitude"))
      {
        grb.setLatitude (Float.parseFloat (value));
      }
      else if (name.equals("longitude"))
      {
        grb.setLongitude (Float.parseFloat (value));
      }           
      else if (name.equals("street"))
      {
        grb.setStreet (value);
      }
      else if (name.equals("city"))
      {
        grb.setCity (value);
      }
      else if (name.equals("state"))
      {
        grb.setState (value);
      }
      else if (name.equals("uzip"))
      {
        grb.setUzip (value);
      }
      else if (name.equals("country"))
      {
        grb.setCountry (value);
      }

    }

    // No Result element follows the last result, so that result is added here after the loop.
    if (grb != null)
    {
      gb.addResult (grb);
    }

    return (gb);
  }


  private String encode (String value)
  {
    String ret = null;
    try
    {
      // Encodes as UTF-8 form data, so "1 Main St" becomes "1+Main+St"; if encoding throws, the
      // raw value is used.
      ret = URLEncoder.encode (value,"UTF-8");
    }
    catch (Exception ee)
    {
      ret = value;
    }
    return ret;
  }
}
