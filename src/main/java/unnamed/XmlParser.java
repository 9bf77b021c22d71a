/*
 * Walks an XML string by splitting it at each '<' and treating each piece as one tag plus any text
 * after it, reporting tag names, attributes and text to a handler callback. Pieces starting with
 * '?' are skipped, closing tags report nothing, and only &lt; and &gt; are decoded. The handler is
 * kept in a static field for the length of a parse, so two parses must not run at once.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 * Parses XML
 */
public final class XmlParser {
    private static XmlHandler handler;

    public static void parse(String xmlContent, XmlHandler xmlHandler) {
        handler = xmlHandler;
        StringTokenizer tokenizer = new StringTokenizer(xmlContent, "<");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // Declarations such as the xml prolog are skipped whole.
            if (!token.startsWith("?")) {
                parseTag(token);
            }
        }
    }

    /**
     * Decodes the values handed to the handler, after tokenizing, so that an escaped '<' or '>'
     * splits no tag.
     */
    private static String decode(String xmlContent) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < xmlContent.length(); i++) {
            char ch = xmlContent.charAt(i);
            // Only the &lt; and &gt; entities are decoded; any other '&' is dropped and the text
            // after it is kept.
            if (ch == '&') {
                if (xmlContent.startsWith("&lt;", i)) {
                    buffer.append('<');
                    // Skips the rest of the entity, and the loop's own increment moves past its
                    // last character. For example, at index 0 of "&lt;x", i becomes 3 and then 4,
                    // so 'x' is read next.
                    i += 3;
                } else if (xmlContent.startsWith("&gt;", i)) {
                    buffer.append('>');
                    i += 3;
                }
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    private static void parseTag(String tagContent) {
        StringTokenizer tagTokenizer = new StringTokenizer(tagContent);
        // More than one whitespace-separated word means either attributes or element text
        // containing spaces; text after a closing tag is dropped, as it is after one word.
        if (tagTokenizer.countTokens() > 1 && !tagContent.startsWith("/")) {
            if (hasEquals(tagContent)) {
                parseAttributes(tagContent);
            } else {
                // For a piece such as "Name>John Smith", the part before '>' is the tag and the
                // remaining pieces are joined as the value. Without a '>', no tag is set and the
                // words are joined with no spaces.
                if (tagContent.indexOf(">") != -1) {
                    tagTokenizer = new StringTokenizer(tagContent, ">");
                    String tagName = tagTokenizer.nextToken();
                    handler.setTag(tagName);
                }
                String value = "";
                while (tagTokenizer.hasMoreTokens()) {
                    value = value + tagTokenizer.nextToken();
                }
                handler.handleValue(decode(value));
            }
        } else if (tagContent.endsWith(">")) {
            // A piece ending in '>' has no text: "br/>" sets tag br, "Disc>" sets tag Disc, and
            // "/Disc>" sets nothing.
            if (tagContent.endsWith("/>")) {
                handler.setTag(tagContent.substring(0, tagContent.length() - 2));
            } else if (tagContent.endsWith(">") && !tagContent.startsWith("/")) {
                handler.setTag(tagContent.substring(0, tagContent.length() - 1));
            }
        } else if (tagContent.startsWith("/")) {
            // Closing tag, nothing to do
        } else {
            // A single-word piece with text, such as "VolumeId>abc", sets tag VolumeId and passes
            // abc as the value. A bare "abc" only sets a tag.
            tagTokenizer = new StringTokenizer(tagContent, ">");
            String tagName = tagTokenizer.nextToken();
            handler.setTag(tagName);
            if (tagTokenizer.hasMoreTokens()) {
                String value = tagTokenizer.nextToken();
                handler.handleValue(decode(value));
            }
        }
    }

    private static void parseAttributes(String tagContent) {
        int closingBracket = tagContent.indexOf('>');
        // A tag with no '>' reports nothing, not even its name.
        if (closingBracket == -1) {
            return;
        }
        String attributesPart = tagContent.substring(0, closingBracket);
        // Text after the '>' is kept and reported after all the attributes; text ending right at
        // '>' gives none.
        String value = closingBracket + 1 < tagContent.length() ? tagContent.substring(closingBracket + 1) : null;
        // The whitespace comes back as tokens, so a quoted value's pieces join up as they were.
        StringTokenizer attrTokenizer = new StringTokenizer(attributesPart, " \t\n\r\f", true);
        String tagName = attrTokenizer.nextToken();
        handler.setTag(tagName);
        while (attrTokenizer.hasMoreTokens()) {
            String attrPair = attrTokenizer.nextToken();
            // Tokens are joined while the piece holds exactly one quote. For example, name="a,
            // then a space, then b" becomes name="a b".
            while (attrPair.indexOf('"') != -1 && attrPair.indexOf('"') == attrPair.lastIndexOf('"') && attrTokenizer.hasMoreTokens()) {
                attrPair = attrPair + attrTokenizer.nextToken();
            }
            if (hasEquals(attrPair)) {
                StringTokenizer attrValueTokenizer = new StringTokenizer(attrPair, "=");
                // A pair that '=' splits into more than two parts, such as a value containing '=',
                // is skipped.
                if (attrValueTokenizer.countTokens() == 2) {
                    String attrName = attrValueTokenizer.nextToken();
                    String attrValue = attrValueTokenizer.nextToken();
                    int valueEnd = attrValue.indexOf(">");
                    if (valueEnd != -1 && valueEnd != attrValue.length() - 1) {
                        handler.handleValue(decode(attrValue.substring(valueEnd + 1)));
                    }
                    int quoteIndex = attrValue.indexOf("\"");
                    if (quoteIndex > -1) {
                        // Strips the surrounding quotes, so "1.0" in quotes becomes 1.0. The cuts
                        // below then drop anything from a later quote or bracket onward.
                        attrValue = attrValue.substring(attrValue.indexOf("\"") + 1, attrValue.length() - 1);
                    }
                    attrValue = substringBefore(attrValue, "\"");
                    attrValue = substringBefore(attrValue, ">");
                    attrValue = substringBefore(attrValue, "/>");
                    handler.handleAttribute(attrName, decode(attrValue));
                }
            }
        }
        if (value != null) {
            handler.handleValue(decode(value));
        }
    }

    private static boolean hasEquals(String str) {
        if (str.indexOf("=") != -1) {
            return true;
        }
        return false;
    }

    private static String substringBefore(String str, String substr) {
        int index = str.indexOf(substr);
        // Cuts only when the marker lies past index 0, so a string that starts with the marker is
        // returned whole.
        if (index > 0) {
            return str.substring(0, str.indexOf(substr));
        }
        return str;
    }
}
