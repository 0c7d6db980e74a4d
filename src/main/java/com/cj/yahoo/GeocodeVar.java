/*
 * Tells the JSP translator that the tag declares a scripting variable of type GeocodeBean, named
 * by the tag's result attribute and available after the tag ends.
 */
package com.cj.yahoo;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class GeocodeVar extends TagExtraInfo{

    public VariableInfo[] getVariableInfo(TagData data) {

        String result = data.getAttributeString("result");

        // Without a result attribute, no variable is declared.
        if (result==null)
            return null;
        
        VariableInfo info1 = new VariableInfo(result,
               "com.cj.yahoo.GeocodeBean", true,VariableInfo.AT_END);

        VariableInfo[] info = {info1};
        return (info);
    }
	
}
