/*
 * Holds an 8-byte big-endian time value; parseElements builds it for tag 7. The constructor
 * rejects any other length. setValue assembles a signed long byte by byte. toString prints that
 * long as a Date, so it is read as milliseconds since the epoch.
 */
package net.a.a.ticket.element;

import java.util.Date;

/**
 * This class represents a time element of tickets.
 * 
 *
 */
public class TimeInMillisElement extends Element {

    private Long value = null;

    public TimeInMillisElement(int length) {
        if (length != 8) {
            throw new IllegalArgumentException("The length of TimeInMillisElement must be 8.");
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
                tmp = tmp << 8;
                // Adding 256 treats each signed byte as unsigned; 00 00 00 00 00 00 03 E8 becomes
                // 1000, one second after the epoch.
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
        tmp.append(this.getClass().getName());
        tmp.append("[");
        // Before setValue runs, the value is null and the brackets are printed empty.
        if (value != null) {
            tmp.append(new Date(value.longValue()).toString());
        }
        tmp.append("](").append(getLength()).append("byte(s))");
        return new String(tmp);
    }
}
