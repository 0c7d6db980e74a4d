package com.cj.yahoo;

/**
 * One attribute of an XML element, as nodeData keeps it: local name and value.
 */
public class Attribute 
{
  private String name;
  private String value;

  public Attribute (String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  public String getName ()
  {
    return (this.name);
  }

  public String getValue ()
  {
    return (this.value);
  }
}
