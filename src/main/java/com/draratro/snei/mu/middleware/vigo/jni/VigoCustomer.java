/*
 * Holds the relative URI string for customer registration and, in a nested class, the column name
 * constants for rows read from it. The nested class also keeps the VigoCustomer passed to its
 * constructor.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

/**
 * Class for customer registration
 */
public class VigoCustomer {

    public static final String CUSTOMER_REGISTRATION_URI = "customer/registration";

    /**
     * Names of columns for customer registration URI
     */
    public static class CustomerRegistrationColumns {

        /**
         * Set once in the constructor and not read anywhere in this class.
         */
        final VigoCustomer customer;

        public CustomerRegistrationColumns(final VigoCustomer customer) {
            this.customer = customer;
        }

        public static final String CUSTOMER_UNIQUE_ID = "CUSTOMER_UNIQUE_ID";
        public static final String CLIENT_UNIQUE_ID = "CLIENT_UNIQUE_ID";
        public static final String COUNTRY_CODE = "COUNTRY_CODE";
        public static final String TICKET = "TICKET";


    }

}
