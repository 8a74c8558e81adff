package com.draratro.snei.mu.middleware.vigo.exception;

/**
 * Base class for all the VigoService related exceptions.
 * <p>
 * Exceptions are strongly typed with the help of this VigoException base class.
 */
public class VigoException extends Exception
{
    /**
     * Protected so subclasses can reinterpret it, as VigoHttpException does.
     */
    protected int errorcode;

    /**
     * Constructor which sets the error code and message of the Vigo exception being thrown
     * 
     * @param code numerical Error code
     * @param msg Text message details about the error
     */
    public VigoException(final int code, final String msg)
    {
        super(msg);
        this.errorcode = code;
    }

    /**
     * Returns the numerical error code
     * 
     * @return Error code in numerical notation
     */
    public int getErrorCode()
    {
        return errorcode;
    }

    @Override
    public String toString()
    {
        // The code prints in hex, so code 255 gives "VigoException (code 0xff): msg". Negative
        // codes print as unsigned hex.
        return String.format("%1$s (code 0x%2$x): %3$s", getClass().getSimpleName(), getErrorCode(), getLocalizedMessage());
    }

}
