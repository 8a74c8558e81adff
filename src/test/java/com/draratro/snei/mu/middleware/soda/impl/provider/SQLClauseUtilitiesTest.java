/*
 * Checks that SQLClauseUtilities.parseWhereClause turns a selection of "key = value" terms joined
 * by AND into a map of string values, keyed in clause order. Quoted values keep any AND or '='
 * inside them, and a doubled quote becomes a single quote. A null clause, or one with no complete
 * term, gives an empty map.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class SQLClauseUtilitiesTest {

    @Test
    public void readsTermsInOrderWithOrWithoutQuotesAndSpaces() {
        Map<String, String> p = SQLClauseUtilities.parseWhereClause(
                "artistGuid = 'a1' AND startIndex=0 and endIndex =20 AND  mylibrary=true");

        // Keys come out in clause order, so the map keeps insertion order; the lower-case "and", a
        // missing space around '=' and a double space still split terms, and unquoted values such
        // as 20 and true stay strings.
        assertEquals(Arrays.asList("artistGuid", "startIndex", "endIndex", "mylibrary"), Arrays.asList(p.keySet().toArray()));
        assertEquals("a1", p.get("artistGuid"));
        assertEquals("20", p.get("endIndex"));
        assertEquals("true", p.get("mylibrary"));
    }

    @Test
    public void keepsAndAndEqualsInsideQuotedValues() {
        Map<String, String> p = SQLClauseUtilities.parseWhereClause("search='rock AND roll = fun' AND trackName='It''s'");

        assertEquals("rock AND roll = fun", p.get("search"));
        assertEquals("It's", p.get("trackName"));
    }

    @Test
    public void emptyOrMalformedClauseGivesNoTerms() {
        assertTrue(SQLClauseUtilities.parseWhereClause(null).isEmpty());
        // None of the three terms has both a key and a value after '=': "ANDROID" and "flag" have
        // no '=', and "=x" has no key.
        assertTrue(SQLClauseUtilities.parseWhereClause("ANDROID AND =x AND flag").isEmpty());
    }
}
