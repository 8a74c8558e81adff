/*
 * Container for tag 0 whose bytes hold a nested run of tag-length-value elements. setValue checks
 * the constructed length and then calls Element.parseElements with the stored format version. This
 * is the first of the tags that can use a 4-byte length from version 0x400 on. getValue returns
 * the children as an Element[].
 */
package net.a.a.ticket.element;

import net.a.a.ticket.CredentialException;

/**
 * This class represents a SEQUENCE elements.
 *
 */
public class SequenceElement extends Element {

    private Element[] children = null;

    public SequenceElement(int length, int version) {
        this.setLength(length);
        this.setFormatVersion(version);
    }

    public Object getValue() {
        return children;
    }

    public void setValue(byte data[]) throws CredentialException {
        if ((data == null) || (data.length != getLength())) {
            throw new IllegalArgumentException("Invalid data.");
        }
        else {
            // Nested parse failures throw CredentialException; empty bytes produce an empty child
            // array.
            children = parseElements(data, getFormatVersion());
        }
    }

    public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append(this.getClass().getName());
        tmp.append("[\n");
        for (int i = 0; (children != null) && (i < children.length); i++) {
            tmp.append("\t");
            // A tab after each newline indents all the lines of a nested child beneath this
            // sequence.
            tmp.append(children[i].toString().replace("\n", "\n\t"));
            tmp.append("\n");
        }
        tmp.append("]");
        return new String(tmp);
    }

}
