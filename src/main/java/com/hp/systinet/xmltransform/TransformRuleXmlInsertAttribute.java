/*
 * Sets a fixed attribute on each matched element. When overwrite is false, an existing value is
 * kept. The method reports a change only when the stored value actually differs.
 */
package com.hp.systinet.xmltransform;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class TransformRuleXmlInsertAttribute extends TransformRuleBase {

    private QName attrName;
    private String attrValue;
    private boolean overwrite;

    public TransformRuleXmlInsertAttribute(String whereXPath, QName attrName, String attrValue, boolean overwrite) {
        super(whereXPath);
        this.attrName = attrName;
        this.attrValue = attrValue;
        this.overwrite = overwrite;
    }


    /**
     * Without overwrite an existing attribute is left untouched and no change is reported.
     */
    public boolean doProcess(XmlObject matchedXPath, XmlObject context) {
        XmlCursor targetCursor = matchedXPath.newCursor();
        // getAttributeText returns null when the attribute is absent.
        String oldValue = targetCursor.getAttributeText(attrName);

        boolean write = overwrite || oldValue == null;
        if (write) {
            targetCursor.setAttributeText(attrName, attrValue);
        }

        targetCursor.dispose();
        // For example, an existing value "x" with overwrite set and attrValue "x" is rewritten but
        // returns false; an absent attribute returns true. attrValue must be non-null because
        // equals is called on it.
        return write && !attrValue.equals(oldValue);
    }


    public String toString() {
        return "XmlInsertAttribute: attrName = " + attrName + ", attrValue = " + attrValue + " where = " + whereXPath
                + ", overwrite = " + overwrite
                + ", ifCond = " + ifCondXPath + ", unlessCond = "
                + unlessConfXPath;
    }

}
