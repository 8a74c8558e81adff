/*
 * Decodes a 4-byte big-endian integer; parseElements builds it for tag 1. The constructor rejects
 * any other length. setValue shifts each byte in from the left to form the value.
 */
package net.a.a.ticket.element;

/**
 * This class represents a integer element of tickets.
 *
 */
public class IntegerElement extends Element {

    private Integer value = null;

    public IntegerElement(int length) {
        if (length != 4) {
            throw new IllegalArgumentException("The length of IntegerElement must be 4.");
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
            int tmp = 0;
            for (int i = 0; i < data.length; i++) {
                tmp = tmp << 8;
                // Java bytes are signed, so adding 256 maps a negative byte to 0 to 255. For
                // example, 00 00 01 FF gives 0x1FF = 511, and FF FF FF FF wraps to -1.
                if (data[i] < 0) {
                    tmp += (data[i] + 256);
                }
                else {
                    tmp += data[i];
                }
            }
            value = new Integer(tmp);
        }
    }

    public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append(this.getClass().getName()).append("[").append(value).append("](").append(getLength()).append("byte(s))");
        return new String(tmp);
    }
}
