package com.hp.systinet.xmltransform;

import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.xmlbeans.XmlObject;

public abstract class TransformRuleBase implements XmlInstanceTransformRule {

    protected String whereXPath;
    protected String ifCondXPath;
    protected String unlessConfXPath;
    protected String namespaces = "";

    protected TransformRuleBase(String whereXPath) {
        this.whereXPath = whereXPath;
    }

    public void setNamespaceMap(Map<String, String> namespaceMap) {
        Validate.notNull(namespaceMap);

        // Builds an XQuery prolog that is prefixed to every XPath this rule runs; each entry
        // becomes one "declare namespace p='uri'; " clause, so an empty map leaves the prefix
        // empty.
        StringBuffer buf = new StringBuffer();
        for (String prefix : namespaceMap.keySet()) {
            String ns = namespaceMap.get(prefix);

            buf.append("declare namespace ").append(prefix).append("='").append(ns).append("'; ");
        }

        namespaces = buf.toString();
    }

    public void setIfCondition(String xpath) {
        ifCondXPath = xpath;
    }

    public void setUnlessCondition(String xpath) {
        unlessConfXPath = xpath;
    }

    public boolean execute(XmlObject xmlInstance) {
        Validate.notNull(xmlInstance);

        boolean modified = false;

        // Every match is selected before any is processed, so changes made by doProcess do not
        // alter which nodes this pass visits.
        XmlObject[] list = xmlInstance.selectPath(namespaces + whereXPath);

        for (XmlObject obj : list) {
            if (condition(obj)) {
                // Returns true if at least one matched node reported a change; with no matches, or
                // none passing the condition, it returns false.
                if (doProcess(obj, xmlInstance)) //performs the actual transformation, the condition is checked before
                    modified = true; // if there was any modification at all return true.
            }
        }

        return modified;
    }

    /**
     * Performs the actual transformation.
     *
     * @param matchedXPath The result of the XPath.
     * @param context      The whole context.
     * @return True if the matchedXPath was really modified, false otherwise.
     */
    protected abstract boolean doProcess(XmlObject matchedXPath, XmlObject context);

    /**
     * Both conditions are evaluated relative to the matched node, not the whole document; a null
     * condition is ignored.
     */
    protected boolean condition(XmlObject xmlInstance) {
        return !((ifCondXPath != null && xmlInstance.selectPath(namespaces + ifCondXPath).length == 0)
                || (unlessConfXPath != null && xmlInstance.selectPath(namespaces + unlessConfXPath).length > 0));
    }


}
