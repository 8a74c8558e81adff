/*
 * Decodes an 8-byte big-endian signed long; parseElements builds it for tag 2. The constructor
 * accepts only length 8. setValue builds the value one byte at a time on a boxed Long.
 */
package net.a.a.ticket.element;

/**
 * This class represents a long element of tickets.
 *
 */
public class LongElement extends Element {

    private Long value = null;

    public LongElement(int length) {
        if (length != 8) {
            throw new IllegalArgumentException("The length of LongElement must be 8.");
        }
        setLength(length);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(byte data[]) {
        if ((data == null) || (data.length != getLength())) {
            throw new IllegalArgumentException("Invalid data.");
        }
        else {
            Long tmp = new Long(0L);
            for (int i = 0; i < data.length; i++) {
                // Each step moves the earlier bytes up by 8 bits; 00 00 00 00 00 00 01 00 ends as
                // 256.
                tmp = tmp << 8;
                // Negative bytes get 256 added to make them unsigned, so 0xFF adds 255 instead of
                // -1.
                if (data[i] < 0) {
                    tmp += (data[i] + 256);
                }
                else {
                    tmp += data[i];
                }
            }
            value = tmp;
        }
    }

    public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append(this.getClass().getName()).append("[").append(value).append("](").append(getLength()).append("byte(s))");
        return new String(tmp);
    }
}
