/*
 * Container element whose bytes hold nested tag-length-value elements. setValue checks the
 * constructed length and then has Element.parseElements decode the bytes with the stored format
 * version, which recurses into any inner containers. getValue returns the parsed children as an
 * Element[].
 */
package net.a.a.ticket.element;

import net.a.a.ticket.CredentialException;

/**
 * This class represents a context-specific elements.
 *
 */
public class ContextElement1 extends Element {
    private Element[] children = null;

    public ContextElement1(int length, int version) {
        setLength(length);
        setFormatVersion(version);
    }

    public Object getValue() {
        return children;
    }

    public void setValue(byte data[]) throws CredentialException {
        if ((data == null) || (data.length != getLength())) {
            throw new IllegalArgumentException("Invalid data.");
        }
        else {
            // Parsing errors inside the bytes become CredentialException; zero bytes give an empty
            // child array.
            children = parseElements(data, getFormatVersion());
        }
    }

    public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append(this.getClass().getName());
        tmp.append("[\n");
        for (int i = 0; (children != null) && (i < children.length); i++) {
            tmp.append("\t");
            // Each newline in a child's text gets a tab after it, so deeper levels are indented
            // one extra tab.
            tmp.append(children[i].toString().replace("\n", "\n\t"));
            tmp.append("\n");
        }
        tmp.append("]");
        return new String(tmp);
    }
}
