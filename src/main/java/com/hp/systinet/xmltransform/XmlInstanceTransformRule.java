/*
 * Rule applied to an XML instance. Namespaces and optional if/unless XPath conditions are set
 * before execute, which reports whether anything changed.
 */
package com.hp.systinet.xmltransform;

import java.util.Map;

import org.apache.xmlbeans.XmlObject;

public interface XmlInstanceTransformRule {

    void setNamespaceMap(Map<String, String> namespaceMap);

    void setIfCondition(String xpath);

    void setUnlessCondition(String xpath);

    boolean execute(XmlObject xmlInstance);
}
