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
        XmlCursor targetCursor = matchedXPath.newCursor();
        XmlObject substituteValue = null;

        if (valueProvider != null) {
            substituteValue = valueProvider.getXmlValue(context);
        }

        // Removal happens first, so the substitute is copied into the spot the old node occupied.
        targetCursor.removeXml();

        if (substituteValue != null) {
            XmlCursor cursor = substituteValue.newCursor();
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
