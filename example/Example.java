/*
 * Runs four rules in turn against one parsed order document, printing each rule next to the flag
 * its execute returned, then prints the resulting XML. The rules share the same document object,
 * so each one sees what the earlier rules changed.
 */
import java.util.regex.Pattern;

import org.apache.xmlbeans.XmlObject;

import com.hp.systinet.xmltransform.TransformRuleTextValueTransform;
import com.hp.systinet.xmltransform.TransformRuleXmlInsert;
import com.hp.systinet.xmltransform.TransformRuleXmlRemove;
import com.hp.systinet.xmltransform.XmlInstanceTransformRule;
import com.hp.systinet.xmltransform.XmlUtils;

/** Applies a few rules to a small document and prints what each execute returned. */
public class Example {

    public static void main(String[] args) throws Exception {
        XmlObject doc = XmlObject.Factory.parse("<order><item>old pen</item><note/></order>");
        // The last rule removes a path that matches nothing in this document, so it shows the flag
        // a rule returns when it changes nothing.
        XmlInstanceTransformRule[] rules = {
                new TransformRuleTextValueTransform("//item", Pattern.compile("old"), "new"),
                new TransformRuleXmlInsert("//item", XmlUtils.xmlFragment("<qty>2</qty>"),
                        TransformRuleXmlInsert.XmlPosition.AFTER),
                new TransformRuleXmlRemove("//note"),
                new TransformRuleXmlRemove("//missing") };
        for (XmlInstanceTransformRule rule : rules) {
            System.out.println(rule + " -> " + rule.execute(doc));
        }
        // Prints the document after all four rules have run.
        System.out.println(doc.xmlText());
    }
}
