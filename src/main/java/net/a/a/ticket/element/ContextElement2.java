/*
 * Container element for tag 0x3002 whose bytes are a nested run of tag-length-value elements.
 * After checking the constructed length, setValue delegates to Element.parseElements with the
 * stored format version, and nested containers recurse the same way. getValue exposes the children
 * as an Element[].
 */
package net.a.a.ticket.element;

import net.a.a.ticket.CredentialException;

/**
 * This class represents a context-specific elements.
 *
 */
public class ContextElement2 extends Element {
    private Element[] children = null;

    public ContextElement2(int length, int version) {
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
            // A malformed nested element throws CredentialException; an empty byte array yields no
            // children.
            children = parseElements(data, getFormatVersion());
        }
    }

    public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append(this.getClass().getName());
        tmp.append("[\n");
        for (int i = 0; (children != null) && (i < children.length); i++) {
            tmp.append("\t");
            // Adding a tab after each newline keeps multi-line child output indented under this
            // container.
            tmp.append(children[i].toString().replace("\n", "\n\t"));
            tmp.append("\n");
        }
        tmp.append("]");
        return new String(tmp);
    }
}
