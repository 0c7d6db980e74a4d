/*
 * Collects the top-level fields and the list of per-location results that YahooGeocodeTag fills in
 * while it walks a parsed geocode reply, and the tag then gives the bean to the page.
 */
package com.cj.yahoo;

import java.util.ArrayList;

/**
 * Holds the values parsed from a geocode response.
 */
public class GeocodeBean 
{
  private int found;
  private String locale;
  private String errorMessage;
  private int error;   
  private int quality;

  /**
   * Stays null until the first addResult, so a reply with no Result elements makes getResult
   * return null rather than an empty array.
   */
  private ArrayList <GeocodeResultBean> result = null;

  public void setQuality (int quality)
  {
    this.quality = quality;
  }

  public int getQuality ()
  {
    return this.quality;
  }

  public void setFound (int found)
  {
    this.found = found;
  }

  public int getFound ()
  {
    return this.found;
  }

  public void setLocale (String locale)
  {
    this.locale = locale;
  }

  public String getLocale ()
  {
    return this.locale;
  }


  public void setErrorMessage (String errorMessage)
  {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage ()
  {
    return this.errorMessage;
  }

  public void setError (int error)
  {
    this.error = error;
  }

  public int getError ()
  {
    return this.error;
  }

  public void addResult (GeocodeResultBean rb)
  {
    if (result == null)
    {
      result = new ArrayList <GeocodeResultBean> ();
    }
    result.add (rb);
  }

  public GeocodeResultBean[] getResult ()
  {
    if (result == null)
    {
      return (null);
    }
    else
    {
      // Because the array is sized to the list, toArray fills it in place, keeping the order in
      // which results were added.
      GeocodeResultBean rArray [] = new GeocodeResultBean [result.size()];
      rArray = result.toArray(rArray);
      return (rArray);
    }
  }
}
