package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoHttpException extends VigoException
{
    public VigoHttpException(int code, String msg)
    {
        super(code, msg);
    }

    public int getHttpCode()
    {
        // the HTTP status is stored in the error code XOR-ed with 0xc7000000
        return errorcode ^ 0xc7000000;
    }

    @Override
    public String toString()
    {
        // The HTTP status prints in decimal, so errorcode 0xc7000194 gives code 404.
        return String.format("%1$s (code %2$d): %3$s", getClass().getSimpleName(), getHttpCode(), getLocalizedMessage());
    }
}
