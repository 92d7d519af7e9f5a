/*
 * Deletes each matched node by passing a null provider to the substitution rule, so nothing is
 * copied into its place.
 */
package com.hp.systinet.xmltransform;

public class TransformRuleXmlRemove extends TransformRuleXmlSubstitute {

    public TransformRuleXmlRemove(String whatXPath) {
        super(whatXPath, null);
    }

    public String toString() {
        return "XmlRemove: what = " + whereXPath + ", ifCond = " + ifCondXPath
                + ", unlessCond = " + unlessConfXPath;
    }

}
