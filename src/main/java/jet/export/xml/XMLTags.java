/*
 * Builds a DOM document from named values, turning logical names into XML tag names and checking
 * the result against an XSSerializer schema. getTag resolves each name through a per-instance
 * cache, then registered element names, then JResource, and falls back to a valid XML form of the
 * name. A tag beginning with '@' marks an attribute, so addTextElement writes it onto the parent
 * instead of making a child. setDocument and setSchema must be called before building, because the
 * element and attribute methods dereference both. Without NewXS, elements and attributes are added
 * only when the schema knows them under the parent; with NewXS, they are registered with the
 * serializer as they are added.
 */
package jet.export.xml;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.export.xml.xs.CharTools;
import jet.export.xml.xs.XSAttribute;
import jet.log.JRLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public abstract class XMLTags
{
    private static final char ATTRIBUTE_PREFIX = '@';
    private static final char QUERY_PREFIX = '?';
    private static String typeName = "Type";
    /**
     * Names given through registerElement; getTag uses such a name itself, made valid, instead of
     * asking JResource.
     */
    Vector elementNames = new Vector(6);
    /**
     * Names that resolved to no configured tag, each listed once in the order first met.
     */
    public Vector vTag = new Vector(6);
    static Vector tagList = new Vector(1);
    Document document;
    private Document textDocument;
    final static String notation;
    XSSerializer serializer;
    static String xsiPrefix;
    /**
     * Maps a name to its resolved tag for this instance; entries are only added, so each name is
     * resolved once.
     */
    private Hashtable tagCache;
    private static JRLogger logger;

    public XMLTags() {
        this.document = null;
        this.textDocument = null;
        this.serializer = null;
        this.tagCache = new Hashtable();
    }
    
    void setDocument(final Document document) {
        this.document = document;
    }
    
    // Resolves and caches the XML tag for a name; names without a configured tag are collected in vTag.
    public final String getTag(final String name, final boolean b) {
        String s = null;
        final String s2 = (String)this.tagCache.get(name);
        if (s2 != null) {
            return s2;
        }
        // When the serializer is present and usesTags() is false, the name is returned unchanged and not
        // cached.
        if (this.serializer == null || this.serializer.usesTags()) {
            if (this.elementNames.contains(name)) {
                s = (CharTools.isValidName(name) ? name : CharTools.getValidName(name));
            }
            else {
                s = JResource.getXMLTag(name);
                if (s != null) {
                    s = s.trim();
                }
            }
            // A name is recorded only when it has no configured tag, has no "?"-prefixed JResource
            // entry and is not already listed.
            if ((s == null || s.length() == 0) && JResource.getXMLTag('?' + name) == null && !this.vTag.contains(name)) {
                this.vTag.addElement(name);
            }
            if (s == null || s.length() == 0) {
                // Falls back to the name itself, or to CharTools' valid form of it when the name
                // is not a valid XML name.
                s = (CharTools.isValidName(name) ? name : CharTools.getValidName(name));
            }
        }
        else {
            return name;
        }
        if (s != null) {
            this.tagCache.put(name, s);
        }
        return s;
    }
    
    private String requireTag(final String s) {
        return this.getTag(s, true);
    }
    
    private void append(final Element element, final String name, final String value) {
        element.setAttribute(name, value);
    }
    
    private String resolveAttributeName(final String s, final String s2) {
        final String requireTag = this.requireTag(s);
        String s3 = null;
        // A null value yields a null name, so addAttribute writes nothing for null values.
        if (requireTag != null && s2 != null) {
            s3 = trimHeader(requireTag);
        }
        return s3;
    }
    
    void addAttribute(final Element element, final String s, final String s2, final String s3) {
        this.addAttribute(element, s, s2, s3, false);
    }
    
    /**
     * The last flag marks the attribute as required; a required XSAttribute is built without the
     * value.
     */
    void addAttribute(final Element element, final String s, final String s2, final String s3, final boolean b) {
        if (element == null) {
            return;
        }
        final String resolveAttributeName = this.resolveAttributeName(s, s2);
        if (resolveAttributeName != null) {
            XSAttribute xsAttribute;
            if (b) {
                xsAttribute = new XSAttribute(resolveAttributeName, s3);
                xsAttribute.setRequired(b);
            }
            else {
                xsAttribute = new XSAttribute(resolveAttributeName, s3, s2);
            }
            // Without NewXS, the attribute is written only when the schema declares it for the
            // element, and only if it is required or its value differs from the schema default. A
            // default of "0" with value "0", not required, is left out.
            if (!this.serializer.isNewXS()) {
                final XSAttribute i = this.serializer.getAttribute(element, resolveAttributeName);
                if (i != null && (b || !contains(i.getDefault(), s2))) {
                    this.append(element, resolveAttributeName, s2);
                }
            }
            else if (!this.serializer.addAttribute(element, xsAttribute)) {
                this.append(element, resolveAttributeName, s2);
            }
        }
    }
    
    private static boolean contains(final String s, final String s2) {
        // Null-safe equality: two nulls count as equal, and one null never equals a value.
        if (s == null && s2 == null) {
            return true;
        }
        if (s == null || s2 == null) {
            return false;
        }
        return s.equals(s2);
    }
    
    public static String trimHeader(String substring) {
        // Removes one leading '@', so "@width" becomes "width" and "@@x" becomes "@x"; a null
        // argument throws.
        if (substring.startsWith("@")) {
            substring = substring.substring(1);
        }
        return substring;
    }
    
    public boolean isAttStartTag(final String prefix) {
        return prefix.startsWith("@");
    }
    
    Element createChildElement(final Element element, final String s, final String s2, final boolean b, final String s3) {
        Element element2 = this.createElement(this.document, element, s, s2, b);
        // With NewXS, the child's tag and the last argument are registered with the serializer
        // before the child is attached.
        if (this.serializer.isNewXS() && element2 != null) {
            this.serializer.addElement(element2.getTagName(), s3);
        }
        if (element2 != null && element != null) {
            // A null parent leaves the new element unattached, and it is still returned.
            this.appendChildElement(element, element2, this.serializer.isNewXS());
        }
        return element2;
    }
    
    private Element createElement(final Document document, final Element element, final String s, final String s2, final boolean b) {
        return this.createTextNode(document, s, s2, b, element);
    }
    
    private Element createTextNode(final Document document, final String s, String value, final boolean b, final Element element) {
        Element element2 = null;
        if (value == null) {
            // A null value becomes empty, which produces an element with no text node.
            value = "";
        }
        Text text = null;
        if (value != null || !b) {
            String tag = this.getTag(s, b);
            if (tag != null) {
                if (tag.startsWith("@")) {
                    tag = trimHeader(tag);
                }
                // Without NewXS, no element is made unless the schema knows the tag under the
                // parent, and null is returned.
                if (!this.serializer.isNewXS() && this.serializer.getElement(element, tag) == null) {
                    // the schema knows no such element under the parent, so none is created
                }
                else {
                    element2 = document.createElement(tag);
                    if (value != null && value.length() > 0) {
                        text = document.createTextNode(value);
                    }
                    if (text != null) {
                        element2.appendChild(text);
                    }
                }
            }
        }
        return element2;
    }
    
    Element addTextElement(final String s, final String s2, final Element element) {
        return this.appendTextElement(this.document, s, s2, true, element);
    }
    
    private Element appendTextElement(final Document document, final String s, final String value, final boolean b, final Element element) {
        Element element2 = null;
        final String tag = this.getTag(s, b);
        if (tag != null) {
            // An '@' tag turns the value into an attribute on the parent, which must then be
            // non-null; no element is returned.
            if (tag.startsWith("@")) {
                this.append(element, trimHeader(tag), value);
                element2 = null;
            }
            else {
                final Element textNode = this.createTextNode(document, s, value, b, element);
                if (textNode != null) {
                    // The false flag attaches the child without calling the serializer's addChild.
                    this.appendChildElement(element, textNode, false);
                    element2 = textNode;
                }
            }
        }
        return element2;
    }
    
    String lookupTag(final String s) {
        return this.getTag(s, false);
    }
    
    void registerElement(final String s) {
        if (!this.elementNames.contains(s)) {
            this.elementNames.addElement(s);
        }
    }
    
    static String formatDate(final long n) {
        String format = null;
        // Zero or negative times yield null; positive times are formatted in the default time zone
        // as year-month-day.
        if (n > 0L) {
            format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(n));
        }
        return format;
    }
    
    static String formatColor(final Color color) {
        if (color != null) {
            // getRGB includes alpha, so opaque red gives "ffff0000"; a null color gives an empty
            // string.
            return Integer.toHexString(color.getRGB());
        }
        return "";
    }
    
    public void setSchema(final XSSerializer serializer) {
        this.serializer = serializer;
    }
    
    void appendChildElement(final Element element, final Element element2, final boolean b) {
        if (element2 != null) {
            // The child is appended under NewXS, or when the schema knows the child's name under
            // the parent; the parent must be non-null.
            if (this.serializer.isNewXS() || (!this.serializer.isNewXS() && this.serializer.getElement(element, element2.getNodeName()) != null)) {
                element.appendChild(element2);
            }
            // Only with the flag set and NewXS active does the serializer also record the
            // parent-child link.
            if (b && this.serializer.isNewXS()) {
                this.serializer.addChild(element, element2);
            }
        }
    }
    
    static {
        notation = XSSerializer.XSI;
        // Interned, so the prefix string is the shared canonical instance.
        XMLTags.xsiPrefix = "xsi".intern();
        XMLTags.logger = JRLogger.getLogger(XMLTags.class.getName());
    }
}
