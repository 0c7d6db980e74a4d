/*
 * Checks that SAXParserWrapper turns one small XML document into a flat Vector of nodeData, parsed
 * once from a string and once from a temporary file, with both results run through the same
 * assertions. The root and its direct children appear in document order. The image element's own
 * children are absent from the list and are reached only through that node.
 */
package com.cj.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class SAXParserWrapperTest
{
  private static final String XML = "<?xml version='1.0' encoding='UTF-8'?><ResultSet><Found>1</Found>"
    + "<image kind='map'><url>http://localhost/a.png</url><height>5</height></image><Title>Here</Title></ResultSet>";

  private static void check (Vector nodes)
  {
    String[] names = new String [nodes.size ()];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = ((nodeData) nodes.get (i)).getLocalName ();
    }
    assertEquals (Arrays.asList ("ResultSet", "Found", "image", "Title"), Arrays.asList (names));
    assertEquals ("1", ((nodeData) nodes.get (1)).getValue ());
    assertEquals ("Here", ((nodeData) nodes.get (3)).getValue ());

    nodeData image = (nodeData) nodes.get (2);
    assertEquals ("map", image.getNamedItem ("kind").getValue ());
    // A missing attribute name gives null rather than an exception.
    assertNull (image.getNamedItem ("size"));
    assertEquals ("http://localhost/a.png", image.getNamedNode ("url").getValue ());
    assertEquals ("5", image.getNamedNode ("height").getValue ());
  }

  @Test
  public void parseStringNestsTheImageChildren () throws Exception
  {
    check (new SAXParserWrapper ().parseString (XML));
  }

  @Test
  public void parseFileReadsAFilePath () throws Exception
  {
    File file = File.createTempFile ("geocode", ".xml");
    file.deleteOnExit ();
    // The file holds the same UTF-8 bytes as the string, so both parse paths must give identical
    // nodes.
    Files.write (file.toPath (), XML.getBytes ("UTF-8"));
    check (new SAXParserWrapper ().parseFile (file.getPath ()));
  }
}
