/*
 * Replaces each matched node with the root element of the fragment from its provider. When there
 * is no provider, or the provider returns null, the node is only removed. Every call reports a
 * modification.
 */
package com.hp.systinet.xmltransform;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class TransformRuleXmlSubstitute extends TransformRuleBase {

    private XmlValueProvider valueProvider;

    public TransformRuleXmlSubstitute(String whatXPath, XmlValueProvider valueProvider) {
        super(whatXPath);
        this.valueProvider = valueProvider;
    }

    @Override
    public boolean doProcess(XmlObject matchedXPath, XmlObject context) {
        XmlObject substituteValue = null;

        if (valueProvider != null) {
            substituteValue = valueProvider.getXmlValue(context);
        }
        // Opened only once the provider has returned, so a provider that throws leaves no cursor open.
        XmlCursor targetCursor = matchedXPath.newCursor();

        // removeXml deletes the node at the cursor and leaves the cursor at that spot, so the copy
        // lands where the node was.
        targetCursor.removeXml();

        if (substituteValue != null) {
            XmlCursor cursor = substituteValue.newCursor();
            // Skips the fragment's document start, so the root element is copied rather than the
            // whole document.
            cursor.toFirstContentToken();
            cursor.copyXml(targetCursor);
            cursor.dispose();
        }

        targetCursor.dispose();
        return true;
    }


    public String toString() {
        return "XmlSubstitute: what = " + whereXPath + ", ifCond = " + ifCondXPath + ", unlessCond = "
                + unlessConfXPath;
    }

}
