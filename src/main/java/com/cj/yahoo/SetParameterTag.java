/*
 * A nested body tag that captures its trimmed body text and, at its end tag, passes that text with
 * its name attribute to the enclosing YahooGeocodeTag as a query parameter.
 */
package com.cj.yahoo;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SetParameterTag extends BodyTagSupport
{
  private String name = null;  
  private String sBody = "";

  public void setName (String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return (this.name);
  }


  public int doAfterBody() throws JspException
  {
    BodyContent bc = getBodyContent();
    if (bc == null)
    {
      sBody = "";
    }
    else
    {
      sBody = bc.getString().trim();
      bc.clearBody();
    }
    return SKIP_BODY;
  }


  public int doEndTag() throws JspException
  {
    // The search climbs through every enclosing tag, so this tag does not have to be a direct
    // child of the geocode tag.
    YahooGeocodeTag gt = (YahooGeocodeTag) findAncestorWithClass(this,YahooGeocodeTag.class);

    if (gt == null)
    {
      throw new JspException ("setParameter: could not find an ancestor YahooGeocodeTag");
    }

    gt.setParameter (name,sBody);

    // Resetting the fields lets a reused instance start clean.
    dropData();
    return  EVAL_PAGE;   
  }

  public void release()
  {
    dropData();
  }

  private void dropData()
  {
    name  = null;
    sBody = "";
  }
}
