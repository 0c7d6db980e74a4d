/*
 * Tests the geocode tag against a local HTTP server that records the last request URI and replies
 * with whatever XML the test stored in answer. Each request test sets the tag's URL or proxy,
 * drives it through the JSP tag lifecycle with one nested setParameter, and then reads the
 * GeocodeBean the tag leaves in page scope. Other tests cover an unreachable port, an error reply,
 * a setParameter with no enclosing tag, and the variable info GeocodeVar declares.
 */
package com.cj.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.VariableInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockPageContext;

import com.sun.net.httpserver.HttpServer;

public class YahooGeocodeTagTest
{
  private HttpServer server;
  /**
   * Written by the server handler on each request: the path plus the query string, so tests can
   * check the exact encoding.
   */
  private String asked;
  /**
   * Must be set before the tag sends a request; the handler sends it as UTF-8, and it forms the
   * whole response body.
   */
  private String answer;

  @Before
  public void start () throws IOException
  {
    // Port 0 lets the system pick a free port, and serverUrl reads that port back, so tests never
    // clash on a fixed port.
    server = HttpServer.create (new InetSocketAddress ("localhost", 0), 0);
    server.createContext ("/", exchange ->
    {
      asked = exchange.getRequestURI ().toString ();
      byte[] body = answer.getBytes ("UTF-8");
      // The length is the byte count, not the character count, so a non-ASCII answer still gets
      // the right Content-Length.
      exchange.sendResponseHeaders (200, body.length);
      try (OutputStream out = exchange.getResponseBody ())
      {
        out.write (body);
      }
    });
    server.start ();
  }

  @After
  public void stop ()
  {
    // A delay of 0 stops the server at once, and each test then starts its own server.
    server.stop (0);
  }

  private String serverUrl ()
  {
    return ("http://localhost:" + server.getAddress ().getPort () + "/geocode");
  }

  private static String place (String lat, String lon, String street, String city, String zip)
  {
    return ("<Result><latitude>" + lat + "</latitude><longitude>" + lon + "</longitude><street>" + street
            + "</street><city>" + city + "</city><state>CA</state><uzip>" + zip + "</uzip><country>US</country></Result>");
  }

  private static String resultSet (int error, String message, int found, String places)
  {
    // For example, resultSet (2, "No location given", 0, "") gives a ResultSet with no Result
    // elements after Found.
    return ("<?xml version='1.0' encoding='UTF-8'?><ResultSet><Error>" + error + "</Error><ErrorMessage>" + message
            + "</ErrorMessage><Locale>us_US</Locale><Quality>40</Quality><Found>" + found + "</Found>" + places
            + "</ResultSet>");
  }

  /**
   * Drives the geocode tag and one nested setParameter as a JSP container calls them; a null value
   * is an empty setParameter element, which gets no body calls.
   */
  private GeocodeBean geocode (YahooGeocodeTag tag, String name, String value) throws JspException
  {
    // Both tags share one page context, so the bean the outer tag stores under the result name can
    // be read here.
    MockPageContext pc = new MockPageContext ();
    tag.setPageContext (pc);
    tag.setParent (null);
    tag.setAppid ("myid");
    tag.setResult ("geo");
    tag.doStartTag ();
    // The body content is set after doStartTag and before doInitBody, in the order a container
    // uses for a tag that buffers its body.
    tag.setBodyContent (new MockBodyContent ("", new StringWriter ()));
    tag.doInitBody ();

    SetParameterTag param = new SetParameterTag ();
    param.setPageContext (pc);
    // The parent must be the geocode tag; setParameterOutsideGeocodeThrows shows that a null
    // parent makes doEndTag throw.
    param.setParent (tag);
    param.setName (name);
    param.doStartTag ();
    if (value != null)
    {
      param.setBodyContent (new MockBodyContent (value, new StringWriter ()));
      param.doInitBody ();
      param.doAfterBody ();
    }
    param.doEndTag ();

    // The nested tag has finished before the outer tag's after-body and end calls run, matching
    // container order.
    tag.doAfterBody ();
    tag.doEndTag ();
    return ((GeocodeBean) pc.getAttribute ("geo"));
  }

  @Test
  public void geocodeSendsTheRequestAndLeavesTheBeanInPageScope () throws Exception
  {
    answer = resultSet (0, "No error", 2, place ("37.41", "-122.02", "1 First Ave", "Sunnyvale", "94089")
                                          + place ("34.05", "-118.24", "", "Los Angeles", "90012"));
    YahooGeocodeTag tag = new YahooGeocodeTag ();
    tag.setUrl (serverUrl ());
    // The leading and trailing newlines and spaces are expected to be trimmed, as the next
    // assertion on the query shows.
    GeocodeBean bean = geocode (tag, "location", "\n  1 First Ave, Sunnyvale  \n");

    // appid comes first, then the parameter, form-encoded: each space becomes + and the comma
    // becomes %2C.
    assertEquals ("/geocode?appid=myid&location=1+First+Ave%2C+Sunnyvale", asked);
    assertEquals (0, bean.getError ());
    assertEquals ("No error", bean.getErrorMessage ());
    assertEquals ("us_US", bean.getLocale ());
    assertEquals (40, bean.getQuality ());
    assertEquals (2, bean.getFound ());
    GeocodeResultBean[] results = bean.getResult ();
    assertEquals (2, results.length);
    // A delta of 0 means the parsed floats must equal the float literals exactly.
    assertEquals (37.41f, results[0].getLatitude (), 0f);
    assertEquals (-122.02f, results[0].getLongitude (), 0f);
    assertEquals ("1 First Ave", results[0].getStreet ());
    assertEquals ("Sunnyvale", results[0].getCity ());
    assertEquals ("CA", results[0].getState ());
    assertEquals ("94089", results[0].getUzip ());
    assertEquals ("US", results[0].getCountry ());
    assertEquals ("Los Angeles", results[1].getCity ());
    assertEquals ("90012", results[1].getUzip ());

    // Reused, the tag sends only this use's parameters; an empty setParameter sends an empty value.
    tag.setUrl (serverUrl ());
    // A null value means no body calls are made, yet the query still carries zip with an empty
    // value.
    geocode (tag, "zip", null);
    assertEquals ("/geocode?appid=myid&zip=", asked);
  }

  @Test
  public void geocodeErrors () throws Exception
  {
    // Binding port 0 and closing the socket at once leaves a port that is very likely free, so a
    // connection to it is refused.
    int closed;
    try (ServerSocket socket = new ServerSocket (0))
    {
      closed = socket.getLocalPort ();
    }
    YahooGeocodeTag tag = new YahooGeocodeTag ();
    tag.setUrl ("http://localhost:" + closed + "/geocode");
    GeocodeBean unreachable = geocode (tag, "location", "94089");
    // The failed connection shows up in the bean as error 1000 with a fixed message, not as an
    // exception from the tag.
    assertEquals (1000, unreachable.getError ());
    assertEquals ("Internal problem detected", unreachable.getErrorMessage ());

    answer = resultSet (2, "No location given", 0, "");
    tag.setUrl (serverUrl ());
    // The location body is empty; the server's error number and message are copied into the bean
    // unchanged.
    GeocodeBean refused = geocode (tag, "location", "");
    assertEquals (2, refused.getError ());
    assertEquals ("No location given", refused.getErrorMessage ());
    // With Found 0 and no Result elements, the result array stays null, not empty.
    assertNull (refused.getResult ());
  }

  @Test (expected = JspException.class)
  public void setParameterOutsideGeocodeThrows () throws Exception
  {
    SetParameterTag param = new SetParameterTag ();
    param.setPageContext (new MockPageContext ());
    param.setParent (null);
    param.setName ("location");
    // Only doEndTag is called; with no enclosing geocode tag, it must throw JspException.
    param.doEndTag ();
  }

  @Test
  public void geocodeVarDeclaresTheResultAfterTheEndTag ()
  {
    VariableInfo[] info = new GeocodeVar ().getVariableInfo (new TagData (new Object[][] {{"result", "geo"}}));
    assertEquals (1, info.length);
    assertEquals ("geo", info[0].getVarName ());
    assertEquals ("com.cj.yahoo.GeocodeBean", info[0].getClassName ());
    // AT_END makes the scripting variable visible only after the geocode end tag.
    assertEquals (VariableInfo.AT_END, info[0].getScope ());
    // Without a result attribute, GeocodeVar returns null instead of an empty array.
    assertNull (new GeocodeVar ().getVariableInfo (new TagData (new Object[][] {{"url", "x"}})));
  }

  @Test
  public void proxyReceivesTheRequestForTheDefaultUrl () throws Exception
  {
    // System properties are cloned here and restored in finally, so whatever the proxy setup
    // changes does not leak into later tests in the same JVM.
    Properties saved = (Properties) System.getProperties ().clone ();
    try
    {
      answer = resultSet (0, "No error", 0, "");
      YahooGeocodeTag tag = new YahooGeocodeTag ();
      tag.setProxyHost ("localhost");
      // The local server acts as the proxy, and a request through a proxy names the absolute URL,
      // so asked holds the full default URL rather than just a path.
      tag.setProxyPort (String.valueOf (server.getAddress ().getPort ()));
      assertEquals (0, geocode (tag, "location", "94089").getError ());
      // A fresh tag's getUrl gives the default endpoint, so the test does not spell out that
      // endpoint itself.
      assertEquals (new YahooGeocodeTag ().getUrl () + "?appid=myid&location=94089", asked);
    }
    finally
    {
      System.setProperties (saved);
    }
  }
}
