/*
 * Tests each transform rule the same way: parse a small input, execute the rule once, then compare
 * the returned changed flag and the serialized XML with expected values. The last parsed document
 * stays in a static field, so a test can run a rule a second time on already transformed output.
 * The cases cover insert positions, attribute overwriting, renaming with namespaces, substitution,
 * namespace-aware if and unless conditions, value providers, and the null and malformed-input
 * error paths.
 */
package com.hp.systinet.xmltransform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlObject;
import org.junit.Test;

import com.hp.systinet.xmltransform.TransformRuleXmlInsert.XmlPosition;

public class TransformRulesTest {

    /**
     * Set on every call to check; renameKeepsNamespace reads it afterwards to run its rule again
     * on the renamed result.
     */
    private static XmlObject doc;

    /** Parses xml, executes the rule on it, and checks the returned flag and the resulting text. */
    private static void check(String xml, XmlInstanceTransformRule rule, boolean changed, String expected)
            throws Exception {
        doc = XmlObject.Factory.parse(xml);
        // The flag is checked before the text, so a wrong flag is reported even when the output
        // matches.
        assertEquals(changed, rule.execute(doc));
        assertEquals(expected, doc.xmlText());
    }

    @Test
    public void textValueTransform() throws Exception {
        // The pattern replaces each run of o's, so "foo boo" becomes "f0 b0", while b is not
        // matched by //a and keeps "foo".
        check("<r><a>foo boo</a><b>foo</b></r>", new TransformRuleTextValueTransform("//a", Pattern.compile("o+"), "0"),
                true, "<r><a>f0 b0</a><b>foo</b></r>");
    }

    @Test
    public void insertAtEachPosition() throws Exception {
        // Each check parses this string again, so every position starts from the same untouched
        // input while reusing the one provider w.
        String xml = "<r><a><c/></a></r>";
        XmlValueProvider w = XmlUtils.xmlFragment("<w/>");
        // WRAP moves a inside w, whereas INSIDE below appends w after a's existing child c.
        check(xml, new TransformRuleXmlInsert("//a", w, XmlPosition.WRAP), true, "<r><w><a><c/></a></w></r>");
        check(xml, new TransformRuleXmlInsert("//a", w, XmlPosition.BEFORE), true, "<r><w/><a><c/></a></r>");
        check(xml, new TransformRuleXmlInsert("//a", w, XmlPosition.AFTER), true, "<r><a><c/></a><w/></r>");
        check(xml, new TransformRuleXmlInsert("//a", w, XmlPosition.INSIDE), true, "<r><a><c/><w/></a></r>");
    }

    @Test
    public void insertAttribute() throws Exception {
        QName id = new QName("id");
        check("<r><a/></r>", new TransformRuleXmlInsertAttribute("//a", id, "2", false), true, "<r><a id=\"2\"/></r>");
        check("<r><a id='1'/></r>", new TransformRuleXmlInsertAttribute("//a", id, "2", true), true,
                "<r><a id=\"2\"/></r>");
        // Overwriting with an equal value counts as no change.
        check("<r><a id='2'/></r>", new TransformRuleXmlInsertAttribute("//a", id, "2", true), false,
                "<r><a id=\"2\"/></r>");
    }

    @Test
    public void unchangedNodesReportNoChange() throws Exception {
        check("<r><a id='1'>x</a></r>", new TransformRuleXmlInsertAttribute("//a", new QName("id"), "2", false),
                false, "<r><a id=\"1\">x</a></r>");
        // No "q" occurs, so the mixed content and its child element stay as they were and the flag
        // is false.
        check("<r><a>hello <i>big</i> world</a></r>", new TransformRuleTextValueTransform("//a",
                Pattern.compile("q"), "x"), false, "<r><a>hello <i>big</i> world</a></r>");
    }

    @Test
    public void remove() throws Exception {
        // Every match is removed, empty or not, and b between them stays.
        check("<r><a/><b/><a>x</a></r>", new TransformRuleXmlRemove("//a"), true, "<r><b/></r>");
    }

    @Test
    public void renameKeepsNamespace() throws Exception {
        TransformRuleXmlRename rule = new TransformRuleXmlRename("//p:a", "b");
        rule.setNamespaceMap(Collections.singletonMap("p", "urn:p"));
        // A plain local name keeps the matched element's p namespace and prefix.
        check("<p:r xmlns:p='urn:p'><p:a>x</p:a></p:r>", rule, true, "<p:r xmlns:p=\"urn:p\"><p:b>x</p:b></p:r>");
        // The document now holds p:b instead of p:a, so nothing matches and the flag is false.
        assertFalse(rule.execute(doc));
    }

    @Test
    public void renameToQName() throws Exception {
        String xml = "<r><a/><b k='z'>two</b><b/></r>";
        // A prefixed QName yields y:bb with its own namespace declaration on each renamed element,
        // keeping attributes and content; a is never matched.
        check(xml, new TransformRuleXmlRename("//b", new QName("urn:y", "bb", "y")), true,
                "<r><a/><y:bb k=\"z\" xmlns:y=\"urn:y\">two</y:bb><y:bb xmlns:y=\"urn:y\"/></r>");
        // Without a prefix the new namespace is declared as the default on each renamed element.
        check(xml, new TransformRuleXmlRename("//b", new QName("urn:y", "bb")), true,
                "<r><a/><bb k=\"z\" xmlns=\"urn:y\">two</bb><bb xmlns=\"urn:y\"/></r>");
        // Renaming to the current name reports no change.
        check(xml, new TransformRuleXmlRename("//b", new QName("b")), false, "<r><a/><b k=\"z\">two</b><b/></r>");
    }

    @Test
    public void substitute() throws Exception {
        // The fragment takes a's place, so n still comes before b.
        check("<r><a>1</a><b/></r>", new TransformRuleXmlSubstitute("//a", XmlUtils.xmlFragment("<n>2</n>")), true,
                "<r><n>2</n><b/></r>");
    }

    @Test
    public void namespaceMapWithConditions() throws Exception {
        XmlInstanceTransformRule rule = new TransformRuleXmlRemove("//p:a");
        rule.setNamespaceMap(Collections.singletonMap("p", "urn:p"));
        rule.setIfCondition("p:k");
        rule.setUnlessCondition("@keep");
        // The map also resolves p:k, which is checked against each match: the first a has k and no
        // keep, so it is removed; the second has keep and the third lacks k, so both stay.
        check("<r xmlns='urn:p'><a><k/></a><a keep='1'><k/></a><a/></r>", rule, true,
                "<r xmlns=\"urn:p\"><a keep=\"1\"><k/></a><a/></r>");
    }

    @Test
    public void valueProvidersAndTextValue() throws Exception {
        XmlObject source = XmlObject.Factory.parse("<s><v>1</v><x/></s>");
        // The whole s element from source is inserted into each of the two matches.
        check("<r><a/><a/></r>", new TransformRuleXmlInsert("//a", XmlUtils.valueOf(source), XmlPosition.INSIDE), true,
                "<r><a><s><v>1</v><x/></s></a><a><s><v>1</v><x/></s></a></r>");
        check("<r><a/></r>", new TransformRuleXmlSubstitute("//a", XmlUtils.getContentXml(source)), true,
                "<r><s><v>1</v><x/></s></r>");
        // The arguments give namespace, prefix, local name and text, producing t:e with the text
        // hi.
        check("<r><a/></r>", new TransformRuleXmlInsert("//a", XmlUtils.xmlTextElement("urn:t", "t", "e", "hi"),
                XmlPosition.INSIDE), true, "<r><a><t:e xmlns:t=\"urn:t\">hi</t:e></a></r>");
        assertEquals("1", XmlUtils.getTextValue("//v", source, "none"));
        // A path with no match gives back the default argument.
        assertEquals("none", XmlUtils.getTextValue("//w", source, "none"));
    }

    @Test
    public void errorPaths() throws Exception {
        check("<r><a/></r>", new TransformRuleXmlRemove("//b"), false, "<r><a/></r>");
        // The fragment is malformed, yet the rule is built without error; the failure only shows
        // up at execute.
        XmlInstanceTransformRule bad = new TransformRuleXmlInsert("//a", XmlUtils.xmlFragment("<w>"), XmlPosition.AFTER);
        try {
            // A null document is rejected with IllegalArgumentException.
            bad.execute(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            bad.execute(XmlObject.Factory.parse("<r><a/></r>"));
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
