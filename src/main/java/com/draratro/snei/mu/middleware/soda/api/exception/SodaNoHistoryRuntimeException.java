/*
 * Empty SodaRuntimeException subtype whose instances carry no message or cause.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaNoHistoryRuntimeException extends SodaRuntimeException {

}
