package net.a.a.ticket;

import net.cyleza.TicketException;

/**
 * This class represents an exception thrown when credential operations fails.
 *
 */
public class CredentialException extends TicketException {
    /**
     * Fixed serialization ID; changing it makes previously serialized instances of this exception
     * unreadable.
     */
    private static final long serialVersionUID = -5504387533836655282L;


    /**
     * No argument constructor.
     */
    public CredentialException() {
        super();
    }


    /**
     * Constructor with specified message string.
     */
    public CredentialException(String msg) {
        super(msg);
    }


    /**
     * Constructor with specified message string and root cause
     * <tt>Throwable</tt>.
     */
    public CredentialException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    /**
     * Constructor with specified root cause <tt>Throwable</tt>.
     */
    public CredentialException(Throwable rootCause) {
        // Used by Element.parseElements to wrap an IOException from reading ticket bytes, keeping
        // it as the cause.
        super(rootCause);
    }
}
