/*
 * Helpers that read text values and build XmlValueProvider instances for the insert and substitute
 * rules. A provider can be a fixed copy of an object, a parsed string fragment, a single text
 * element, or the first child of an object.
 */
package com.hp.systinet.xmltransform;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public class XmlUtils {

    /**
     * Only the first match is read, and defaultValue is returned when nothing matches; the XPath
     * gets no namespace declarations added.
     */
    public static String getTextValue(String xpath, XmlObject object, String defaultValue) {
        XmlObject[] list = object.selectPath(xpath);
        if (list.length == 0) return defaultValue;
        return getTextValue(list[0], defaultValue);
    }

    public static String getTextValue(XmlObject object) {
        XmlCursor cursor = object.newCursor();
        String ret = cursor.getTextValue();
        cursor.dispose();
        return ret;
    }

    public static String getTextValue(XmlObject object, String defaultValue) {
        if (object != null)
            return getTextValue(object);
        else
            return defaultValue;
    }

    /**
     * The snapshot is taken now, so later edits to xmlObject are not seen; setSaveOuter keeps the
     * object's own element, and every call returns the same instance.
     */
    public static XmlValueProvider valueOf(XmlObject xmlObject) {
        final XmlObject retVal;
        try {
            retVal = XmlObject.Factory.parse(xmlObject.newXMLStreamReader(new XmlOptions().setSaveOuter()));
        } catch (XmlException e) {
            // XmlException is checked, so it is rethrown unchecked to keep the method signature
            // free of it.
            throw new IllegalStateException("re-parsing of XML should not fail");
        }
        return new XmlValueProvider() {
            public XmlObject getXmlValue(XmlObject context) {
                return retVal;
            }
        };
    }

    /**
     * For example, namespace "urn:a", prefix "p", localname "x" and text "hi" give <p:x
     * xmlns:p='urn:a'>hi</p:x>; the text is not escaped, so markup in it becomes part of the
     * fragment.
     */
    public static XmlValueProvider xmlTextElement(String namespace, String prefix, String localname, String text) {
        return xmlFragment("<" + prefix + ":" + localname + " xmlns:" + prefix + "='" + namespace + "'>" + text + "</" + prefix + ":" + localname + ">");
    }


    /**
     * The string is parsed on every call, giving each insert a fresh document; malformed XML only
     * fails when the provider is called.
     */
    public static XmlValueProvider xmlFragment(final String xml) {
        return new XmlValueProvider() {
            public XmlObject getXmlValue(XmlObject context) {
                try {
                    return XmlObject.Factory.parse(xml);
                } catch (XmlException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    public static XmlValueProvider getContentXml(XmlObject object) {
        XmlCursor cursor = object.newCursor();
        // When there is no child, toFirstChild returns false and leaves the cursor on the object,
        // so the object itself is serialized.
        cursor.toFirstChild();
        String xml = cursor.xmlText(new XmlOptions().setSaveOuter());
        cursor.dispose();

        return xmlFragment(xml);
    }
}
