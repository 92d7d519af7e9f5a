package com.hp.systinet.xmltransform;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class TransformRuleXmlRename extends TransformRuleBase {

    private QName qName;

    private boolean keepNs;

    /**
     * This constructor keeps the element's namespace and prefix and changes only the local name;
     * the namespace and prefix given here are ignored.
     */
    public TransformRuleXmlRename(String whereXPath, String name) {
        super(whereXPath);
        this.qName = new QName("", name, "");
        this.keepNs = true;
    }

    /**
     * keepNs stays false, so the given QName replaces the element's whole name, namespace
     * included.
     */
    public TransformRuleXmlRename(String whereXPath, QName qName) {
        super(whereXPath);
        this.qName = qName;
    }

    public boolean doProcess(XmlObject matchedXPath, XmlObject context) {

        XmlCursor cursor = matchedXPath.newCursor();
        QName oldQName = cursor.getName();
        QName newQName;

        if (keepNs) {
            newQName = new QName(oldQName.getNamespaceURI(), qName.getLocalPart(), oldQName.getPrefix());
        } else {
            newQName = qName;
        }

        if (!oldQName.equals(newQName)) {
            cursor.setName(newQName);

            if (!keepNs) {
                // Declares the prefix on the renamed element so it is bound in the output; the
                // declaration goes inside the element, after its start token.
                cursor.toNextToken();
                cursor.insertNamespace(newQName.getPrefix(), newQName.getNamespaceURI()); // just to be sure that the namespace definition is inserted
            }

            cursor.dispose();
            return true;
        } else {
            cursor.dispose();
            return false;
        }
    }

}
