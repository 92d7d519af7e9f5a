package com.hp.systinet.xmltransform;

import org.apache.xmlbeans.XmlObject;

/**
 * Supplies the XML to insert; the context lets an implementation build the value from the document
 * being transformed.
 */
public interface XmlValueProvider {

    /**
     * Returns a fragment of the XML which will be subsequently inserted. The returned value can be re-used. The context
     * is the whole XML object which is the context of the insert.
     *
     * @param context - The whole context.
     * @return The XML object which will be inserted by the transformation.
     */
    XmlObject getXmlValue(XmlObject context);
}
