/*
 * Empty SodaAccountRuntimeException subtype; handlers for that parent or for SodaRuntimeException
 * also catch it.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaUnsupportedCountryRuntimeException extends SodaAccountRuntimeException {

}
