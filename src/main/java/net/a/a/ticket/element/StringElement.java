/*
 * Decodes a fixed-length byte field into text; parseElements builds it for tag 4. The field may be
 * padded: decoding stops at the first zero byte, and the rest is decoded as ISO-8859-1, so each
 * byte maps to one character.
 */
package net.a.a.ticket.element;

import net.a.a.ticket.CredentialException;

/**
 * This class represents a String element of tickets.
 *
 */
public class StringElement extends Element {

    private String value = null;

    public StringElement(int length) {
        setLength(length);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(byte data[]) throws CredentialException {
        if ((data == null) || (data.length != getLength())) {
            throw new IllegalArgumentException("Invalid data.");
        }
        else {
            try {
                int index = 0;
                // The index stops at the first zero byte or at the end, so 'a' 'b' 00 'c' gives
                // "ab", and an all-zero field gives an empty string.
                while ((index < data.length) && (data[index] != 0)) {
                    index++;
                }
                value = new String(data, 0, index, "iso-8859-1");
            } catch (Exception e) {
                throw new CredentialException("Invalid String data", e);
            }
        }
    }

    public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append(this.getClass().getName()).append("[").append(value).append("](").append(getLength()).append("byte(s))");
        return new String(tmp);
    }

}
