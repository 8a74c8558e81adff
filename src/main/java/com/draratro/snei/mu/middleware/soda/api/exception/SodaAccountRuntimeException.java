/*
 * Empty SodaRuntimeException subtype with only the implicit constructor;
 * SodaUnsupportedCountryRuntimeException extends it.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaAccountRuntimeException extends SodaRuntimeException {

}
