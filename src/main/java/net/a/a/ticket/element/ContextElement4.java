/*
 * Container element for tag 0x3004 whose bytes encode further tag-length-value elements. setValue
 * first requires the byte count set at construction, then calls Element.parseElements with the
 * stored format version, so inner containers recurse. The parsed children are returned as an
 * Element[] by getValue.
 */
package net.a.a.ticket.element;

import net.a.a.ticket.CredentialException;

/**
 * This class represents a context-specific elements.
 *
 */
public class ContextElement4 extends Element {
    private Element[] children = null;

    public ContextElement4(int length, int version) {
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
            // A bad tag or length in the nested data throws CredentialException; no bytes means no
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
            // Every newline inside a child's text is followed by a tab, so its nested lines line
            // up one level in.
            tmp.append(children[i].toString().replace("\n", "\n\t"));
            tmp.append("\n");
        }
        tmp.append("]");
        return new String(tmp);
    }
}
