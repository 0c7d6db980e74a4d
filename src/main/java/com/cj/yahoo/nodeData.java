package com.cj.yahoo;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * This class is a container for a node of XML data.  XML can be viewed as a
 * collection of data objects and this class is used to represent such objects.
 */  
public class nodeData 
{
  String nameSpace = null;
  String localName = null;
  String qualifiedName = null;
  String value = null;
  /**
   * An empty array rather than null, so getAttributes and getNamedItem need no null check.
   */
  Attribute[] attributes = new Attribute[0];
  /**
   * SAXParserWrapper fills this only for elements nested in an image element.
   */
  Vector subNodes;


  /**
   * The constructor
   *
   * @param nameSpace     The element namespace.
   * @param localName     This is the unqualified name.
   * @param qualifiedName This name may be qualified with a prefix as in "org:bfc".
   * @param attributes    This Attributes object holds all the attributes of the element.
   */

  public nodeData (String nameSpace, String localName, String qualifiedName,
                   Attributes attributes) 
  {

    this.nameSpace = nameSpace;
    this.localName = localName;
    this.qualifiedName = qualifiedName;
    if (attributes != null) 
    {
      int length = attributes.getLength();
      if (length > 0) 
      {
        this.attributes = new Attribute [length];
        for (int i = 0; i < this.attributes.length; i++) 
        {
          // Only the local name and value are kept; the attribute's namespace and type are
          // dropped.
          this.attributes[i] = new Attribute (attributes.getLocalName(i),attributes.getValue(i));
        }
      }
    }
    subNodes = new Vector();
  }

  /**
   * @param value The node's value (node text).
   */
  public void setValue (String value) 
  {
    this.value = value;
  }

  /**
   * @return The node's value (node text).
   */
  public String getValue () 
  {
    return(this.value);
  }

  /**
   * @return The element namespace.
   */    
  public String getNameSpace () 
  {
    return(this.nameSpace);
  }

  /**
   * @return The unqualified name.
   */
  public String getLocalName () 
  {
    return(this.localName);
  }

  /**
   * @return The qualified name (may be qualified as in org:bfc).
   */
  public String getQualifiedName () 
  {
    return(this.qualifiedName);
  }

  /**
   * @return The node's attributes.
   */   
  public Attribute[] getAttributes () 
  {
    return(this.attributes);
  }

  /**
   * Returns the first attribute with this name, or null. name must not be null.
   */
  public Attribute getNamedItem(String name) 
  {
    for (int i = 0; i < this.attributes.length; i++) 
    {
      Attribute a = this.attributes[i];
      if (name.equals(a.getName())) 
      {
        return(a);
      }
    }
    return(null);
  }

  public void addSubNode (nodeData nd) 
  {
    this.subNodes.addElement (nd);
  }

  /**
   * Searches only direct sub-nodes, by local name; returns the first match or null. name must not
   * be null.
   */
  public nodeData getNamedNode (String name) 
  {
    for (int i = 0; i < this.subNodes.size(); i++) 
    {
      nodeData nd = (nodeData) this.subNodes.elementAt(i);
      if (name.equals (nd.getLocalName())) 
      {
        return (nd);
      }
    }
    return(null);
  }
}
