package com.draratro.snei.mu.middleware.vigo.util;

/**
 * Two String arrays returned together by native calls.
 */
public class ArrayPair {
    /**
     * Public fields with no validation or copying. A null array passed on by VigoOperations makes
     * Arrays.asList throw NullPointerException.
     */
    public String[] mArray1;
    public String[] mArray2;
}
