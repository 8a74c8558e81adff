/*
 * Decodes a 4-byte date packed into one big-endian int; parseElements builds it for tag 0x3011.
 * The constructor rejects any other length. setValue reads the int through DataInputStream.
 * toString splits the value into three parts: the upper 16 bits, then bits 8 to 15, then the low 8
 * bits.
 */
package net.a.a.ticket.element;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * This class represents a date element of tickets.
 *
 */
public class DateElement extends Element {

    private Integer value = null;

    public DateElement(int length) {
        // Any length other than 4 throws IllegalArgumentException; parseElements does not catch
        // this, so it reaches its caller unchanged.
        if (length != 4) {
            throw new IllegalArgumentException("The length of NPDateElement must be 4.");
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
            try {
                ByteArrayInputStream byteInputStream = new ByteArrayInputStream(data);
                DataInputStream dataInputStream = new DataInputStream(byteInputStream);
                // readInt combines the four bytes high byte first, so 00 0A 03 05 becomes
                // 0x000A0305.
                value = new Integer(dataInputStream.readInt());
            } catch (IOException e) {
                throw new IllegalArgumentException("Invalid data.", e);
            }
        }
    }

    public String toString() {
        StringBuffer tmp = new StringBuffer();
        // Using the same value 0x000A0305, the upper 16 bits give 10, the next byte gives 3 and
        // the low byte gives 5, printed as "10/3/5"; calling this before setValue fails on the
        // null value.
        tmp.append(this.getClass().getName()).append("[").append((value.intValue() & 0xffff0000) >> 16).append("/").append((value.intValue() & 0x0000ff00) >> 8).append("/").append(value.intValue() & 0x000000ff)
                .append("](").append(getLength()).append("byte(s))");
        return new String(tmp);
    }
}
