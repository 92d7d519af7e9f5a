/*
 * Rewrites the text value of each node matched by the rule's XPath with a regular-expression
 * replaceAll. The new text is written back only when it differs from the old text, and the method
 * reports whether it did. A cursor is opened per node and disposed before returning.
 */
package com.hp.systinet.xmltransform;

import java.util.regex.Pattern;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class TransformRuleTextValueTransform extends TransformRuleBase {

    private Pattern pattern;
    private String replacement;

    public TransformRuleTextValueTransform(String whatXPath, Pattern pattern, String replacement) {
        super(whatXPath);
        this.pattern = pattern;
        this.replacement = replacement;
    }

    public boolean doProcess(XmlObject matchedXPath, XmlObject context) {
        XmlCursor xmlCursor = matchedXPath.newCursor();
        // getTextValue joins the text of all descendants, so patterns match across child element
        // boundaries.
        String oldText = xmlCursor.getTextValue();
        // Matcher.replaceAll rules apply, so $1 in the replacement refers to group 1; for example,
        // pattern "a" with replacement "b" turns "aa" into "bb".
        String newText = pattern.matcher(oldText).replaceAll(replacement);
        boolean modified = !newText.equals(oldText);
        // Unchanged text is not written back, so child elements are kept.
        if (modified)
            xmlCursor.setTextValue(newText);
        xmlCursor.dispose();
        return modified;
    }

    public String toString() {
        return "TextValueTransform: pattern = " + pattern + ", replacement = " + replacement + ", where = " + whereXPath
                + ", ifCond = " + ifCondXPath + ", unlessCond = " + unlessConfXPath;
    }

}
