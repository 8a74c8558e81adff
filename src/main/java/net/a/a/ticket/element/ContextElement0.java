/*
 * Container element whose value bytes are themselves a run of tag-length-value elements. setValue
 * checks the length fixed at construction and passes the bytes to Element.parseElements with the
 * stored format version, so nested containers are parsed recursively. getValue returns the
 * children as an Element[].
 */
package net.a.a.ticket.element;

import net.a.a.ticket.CredentialException;

/**
 * This class represents a context-specific elements.
 *
 */
public class ContextElement0 extends Element {
    private Element[] children = null;

    public ContextElement0(int length, int version) {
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
            // Errors in the nested data surface as CredentialException; an empty array gives zero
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
            // Replacing each newline with a newline and a tab indents every line of a nested
            // child's output one level deeper.
            tmp.append(children[i].toString().replace("\n", "\n\t"));
            tmp.append("\n");
        }
        tmp.append("]");
        return new String(tmp);
    }
}
