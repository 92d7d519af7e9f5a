/*
 * Inserts an XML fragment from an XmlValueProvider at each matched node: before it, after it, as
 * its last content, or wrapped around it. The provider is called once per match with the whole
 * document. The fragment's root element is copied to a target cursor whose position depends on the
 * chosen position. Every call reports a modification.
 */
package com.hp.systinet.xmltransform;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class TransformRuleXmlInsert extends TransformRuleBase {

    public enum XmlPosition {
        WRAP, BEFORE, AFTER, INSIDE
    }

    private XmlValueProvider xmlValueProvider;
    private XmlPosition position;

    public TransformRuleXmlInsert(String whereXPath, XmlValueProvider xmlValueProvider, XmlPosition position) {
        super(whereXPath);
        this.xmlValueProvider = xmlValueProvider;
        this.position = position;
    }

    @Override
    public boolean doProcess(XmlObject matchedXPath, XmlObject context) {
        XmlObject insertedValue = xmlValueProvider.getXmlValue(context);
        XmlCursor copiedCursor = insertedValue.newCursor();
        // Moves past the start of the fragment document to its root element, so copyXml copies
        // that element.
        copiedCursor.toFirstContentToken();
        XmlCursor targetCursor = matchedXPath.newCursor();

        // BEFORE and WRAP leave the target at the matched node's start, so the copy lands just
        // before it.
        switch (position) {
            case INSIDE:
                toInside(targetCursor);
                break;
            case AFTER:
                // Moving to the end token and then one token further places the target just past
                // the element's close.
                targetCursor.toEndToken();
                targetCursor.toNextToken();
                break;
        }

        // Afterwards the target cursor sits just after the inserted copy, which for WRAP is still
        // the matched node's start.
        copiedCursor.copyXml(targetCursor);

        if (position == XmlPosition.WRAP) {
            XmlCursor inserted = targetCursor.newCursor();
            // The previous sibling is the wrapper just inserted; the matched node is then moved to
            // the end of its content.
            inserted.toPrevSibling();
            toStart(inserted);
            toInside(inserted);
            targetCursor.moveXml(inserted);
            inserted.dispose();
        }

        targetCursor.dispose();
        copiedCursor.dispose();
        return true;
    }

    private void toStart(XmlCursor xmlCursor) {
        while (!xmlCursor.isStart()) {
            xmlCursor.toPrevToken();
        }
    }

    /**
     * With children, the cursor lands just after the last child element, which is before any
     * trailing text; without children, it lands just before the element's end token.
     */
    private void toInside(XmlCursor xmlCursor) {
        if (xmlCursor.toLastChild()) {
            xmlCursor.toEndToken();
            xmlCursor.toNextToken();
        } else {
            xmlCursor.toEndToken();
        }
    }


    public String toString() {
        return "XmlInsert: where = " + whereXPath + ", position = " + position + ", ifCond = " + ifCondXPath
                + ", unlessCond = " + unlessConfXPath;
    }

}
