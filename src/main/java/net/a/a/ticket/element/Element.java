/*
 * Base type for the elements of a ticket, each holding a declared length, a packet format version
 * and a decoded value. The static parseElements turns a byte array into a run of elements. Each
 * element is a 2-byte tag, then a length, then that many value bytes. The tag selects the
 * subclass. The value bytes are passed to that subclass's setValue, and container subclasses call
 * parseElements again on their own bytes, so a nested structure is decoded depth-first.
 */
package net.a.a.ticket.element;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import net.a.a.ticket.CredentialException;

/**
 * This class represents a core element of tickets.
 *
 */
public abstract class Element {

    /**
     * Every subclass sets this in its constructor, and its setValue requires input of exactly this
     * many bytes.
     */
    private int length = 0;
    /**
     * Only container elements set this; they pass it back to parseElements so that nested lengths
     * are read with the same rule.
     */
    private int formatVersion = 0;

    public abstract Object getValue();

    public void setFormatVersion(int formatVersion) {
        this.formatVersion = formatVersion;
    }

    public abstract void setValue(byte data[]) throws CredentialException;

    public int getFormatVersion() {
        return formatVersion;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    /**
     * Get all elements in a tag-length-value encoded byte array.
     *
     * @param data a byte array to be parsed.
     * @param version packet format version.
     *
     * @return A parsed array of core elements.
     *
     * @throws CredentialException If an error occurrs during parsing.
     */
    public static Element[] parseElements(byte[] data, int version)
            throws CredentialException {
        ArrayList<Element> elements = new ArrayList();
        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(byteInputStream);
        try {
            // The loop runs until the data ends exactly at a tag boundary. Running out of bytes
            // anywhere else raises EOFException inside the outer try and becomes
            // CredentialException.
            while (true) {
                int tag = 0;
                int length = 0;
                try {
                    tag = dataInputStream.readUnsignedShort();
                } catch (EOFException e) {
                    // no data.
                    break;
                }
                // From version 0x400 on, tags 0, 0x3000 and 0x3010 carry a 4-byte length; every
                // other case uses an unsigned 2-byte length. For example, in version 0x300, the
                // bytes 00 01 00 04 00 00 00 2A give tag 1, length 4, and an IntegerElement of 42.
                if ((version >= 0x400) &&
                    ((tag == 0x00) || (tag == 0x3000) || (tag == 0x3010))) {
                    length = dataInputStream.readInt();
                } else {
                    length = dataInputStream.readUnsignedShort();
                }

                // A 4-byte length with its top bit set reads as negative and is rejected here, as
                // is any length larger than the bytes remaining.
                if ((length < 0) || (length > dataInputStream.available())) {
                    throw new CredentialException("Invalid length.");
                }

                byte[] value = new byte[length];
                int read = dataInputStream.read(value, 0, value.length);
                // The short-read check applies only to non-empty values; a zero-length value is
                // valid and produces an empty array.
                if (value.length != 0) {
                    if (read < value.length) {
                        throw new CredentialException("Invalid length.");
                    }
                }

                Element currentElement = null;
                // Fixed-size types throw IllegalArgumentException from their constructors on a
                // mismatched length, for example tag 1 with length 2. That exception is not
                // wrapped into CredentialException.
                switch (tag) {
                    case 0:
                        currentElement = new SequenceElement(length, version);
                        break;
                    case 1:
                        currentElement = new IntegerElement(length);
                        break;
                    case 2:
                        currentElement = new LongElement(length);
                        break;
                    case 4:
                        currentElement = new StringElement(length);
                        break;
                    case 7:
                        currentElement = new TimeInMillisElement(length);
                        break;
                    case 8:
                        currentElement = new RawElement(length);
                        break;
                    case 0x3000:
                        currentElement = new ContextElement0(length, version);
                        break;
                    case 0x3001:
                        currentElement = new ContextElement1(length, version);
                        break;
                    case 0x3002:
                        currentElement = new ContextElement2(length, version);
                        break;
                    case 0x3004:
                        currentElement = new ContextElement4(length, version);
                        break;
                    case 0x3010:
                        currentElement = new BytesElement(length);
                        break;
                    case 0x3011:
                        currentElement = new DateElement(length);
                        break;
                    case 0x3012:
                        currentElement = new RawElement(length);
                        break;
                    default:
                        throw new CredentialException("Unknown tag = " + tag);
                }
                // For container tags this call recurses into parseElements, so a failure deep
                // inside nested data stops the whole parse.
                currentElement.setValue(value);
                elements.add(currentElement);
            }
        } catch (IOException e) {
            throw new CredentialException(e);
        }
        Element[] elementArray = new Element[elements.size()];
        elements.toArray(elementArray);
        return elementArray;
    }
}
