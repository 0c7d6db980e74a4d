/*
 * Plain holder for one geocoded place: two float coordinates and five address strings, each with a
 * setter and getter that do no checks, so any field left unset reads back as 0 or null. The tag
 * test reads these as the entries of the bean's result array.
 */
package com.cj.yahoo;

/**
 * Holds one place of a geocode response.
 */
public class GeocodeResultBean 
{
  /**
   * A float keeps about seven significant digits, so 37.41 comes back as the float nearest it,
   * which the test matches exactly only against the literal 37.41f.
   */
  private float latitude;
  private float longitude;
  private String street;
  private String city;
  private String state;
  private String uzip;
  private String country;

  public void setLatitude (float latitude)
  {
    this.latitude = latitude;
  }

  public float getLatitude ()
  {
    return this.latitude;
  }

  public void setLongitude (float longitude)
  {
    this.longitude = longitude;
  }

  public float getLongitude ()
  {
    return this.longitude;
  }

  public void setStreet (String street)
  {
    this.street = street;
  }

  public String getStreet ()
  {
    return this.street;
  }

  public void setCity (String city)
  {
    this.city = city;
  }

  public String getCity ()
  {
    return this.city;
  }

  public void setState (String state)
  {
    this.state = state;
  }

  public String getState ()
  {
    return this.state;
  }

  public void setUzip (String uzip)
  {
    this.uzip = uzip;
  }

  public String getUzip ()
  {
    return this.uzip;
  }

  public void setCountry (String country)
  {
    this.country = country;
  }

  public String getCountry ()
  {
    return this.country;
  }
}
