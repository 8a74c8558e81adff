/*
 * Keeps value bytes without interpreting them; parseElements uses it for tags 8 and 0x3012. The
 * length is fixed when the element is built. setValue stores only an array of exactly that length,
 * and stores the passed array itself.
 */
package net.a.a.ticket.element;

import net.ticketing.core.util.ByteArrayFormat;

/**
 * This class represents a raw data element of tickets.
 *
 */
public class RawElement extends Element {

    private byte[] value = null;

    public RawElement(int length) {
        setLength(length);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(byte data[]) {
        // A null array or a length other than the constructed one throws IllegalArgumentException.
        if ((data == null) || (data.length != getLength())) {
            throw new IllegalArgumentException("Invalid data.");
        }
        else {
            this.value = data;
        }
    }

    public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append(this.getClass().getName()).append("[").append(ByteArrayFormat.format(value)).append("](").append(getLength()).append("byte(s))");
        return new String(tmp);
    }
}
