/*
 * Parses XML from a URL, a file path or a string into a flat Vector of nodeData, one per element
 * in document order, with each element's trimmed text as its value. Elements nested inside an
 * image element are attached to that image node as sub-nodes instead of being added to the Vector.
 * The instance is its own content handler and entity resolver, so each parse appends to the same
 * Vector and fields.
 */
package com.cj.yahoo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class parses XML with the Xerces SAX parser into a Vector of nodeData.
 */
public class SAXParserWrapper extends DefaultHandler implements EntityResolver
{
  private Vector vector = new Vector(); // this is the Vector of nodeDatas returned
  private nodeData currentNode = null;

  // the current &lt;image&gt; node collects the nodes nested in it.
  private nodeData imageNode;
  private String nodeText;
  private boolean image = false;

  public Vector parseFile(String aURIString) 
    throws SAXException, IOException
  {
    XMLReader parser = new SAXParser();
    parser.setContentHandler(this); 
    parser.setEntityResolver(this);
    if (aURIString.startsWith("http://") || aURIString.startsWith("https://")) 
    {
      parser.parse(aURIString);
    }
    else 
    {
      File file = new File(aURIString);
      String url = (file.toURL()).toString();
      parser.parse(url);
    }
    return(vector);
  }

  public Vector parseString(String text)
    throws SAXException, IOException
  {
    XMLReader parser = new SAXParser();
    parser.setContentHandler(this); 
    parser.setEntityResolver(this);
    // String.getBytes uses the platform default charset, so the parser reads bytes in that
    // encoding.
    InputSource is = new InputSource(new ByteArrayInputStream(text.getBytes()));
    parser.parse(is);
    return(vector);
  }

  // external entities are replaced by an empty document
  public InputSource resolveEntity(String publicId, String systemId) {
    // Each external entity reference resolves to a bare XML declaration, so no DTD or outside file
    // is read.
    return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
  }

  public void startElement(String nameSpace, String localName, String qualifiedName, Attributes attributes)
  {
    this.currentNode = new nodeData(nameSpace, localName, qualifiedName, attributes);

    if (!image) 
    {
      this.vector.addElement(this.currentNode);
    }

    // Resetting the buffer here means only text after the latest start tag is collected.
    this.nodeText = new String("");

    if ("image".equals(this.currentNode.getLocalName())) 
    {
      image = true;
      imageNode = this.currentNode;
    }   
  }
  public void characters(char[] aCharArray, int aStart, int aLength)
  {
    if (currentNode != null && nodeText != null) 
    {
      nodeText += new String(aCharArray,aStart,aLength);
    }
  }
    
  public void endElement(String nameSpace, String localName, String qualifiedName)
  {
    if (currentNode != null && nodeText != null)
    {
      currentNode.setValue(nodeText.trim());
    }

    // The closing image tag ends collection, and any other element closed while inside image
    // becomes a sub-node of imageNode.
    if (image && "image".equals(localName)) 
    {
      image = false;
    }
    else if (image)
    { 
      imageNode.addSubNode(currentNode);
    }

    // Clearing currentNode makes characters ignore text that comes after an end tag until the next
    // start tag.
    currentNode = null;
  }

}
