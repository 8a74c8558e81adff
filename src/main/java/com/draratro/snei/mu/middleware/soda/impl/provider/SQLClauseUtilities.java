package com.draratro.snei.mu.middleware.soda.impl.provider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the provider's selection strings. The UI passes its query parameters as a where clause of
 * "key=value" terms joined by AND, with optional spaces around '=' and optionally single-quoted
 * values ('' inside quotes stands for one quote), e.g. "artistGuid = 'abc' AND startIndex=0".
 */
public class SQLClauseUtilities {

	private SQLClauseUtilities() {
	}

	/**
	 * Returns the terms in their order, values unquoted; a null or empty clause gives an empty map.
	 * A term without '=' is skipped; a key given twice keeps its last value.
	 */
	public static Map<String, String> parseWhereClause(String whereClause) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (whereClause == null) {
			return params;
		}
		int length = whereClause.length();
		int termStart = 0;
		boolean quoted = false;
		for (int i = 0; i <= length; i++) {
			if (i < length) {
				char ch = whereClause.charAt(i);
				if (ch == '\'') {
					quoted = !quoted;
					continue;
				}
				if (quoted || !isAndAt(whereClause, i)) {
					continue;
				}
			}
			addTerm(params, whereClause.substring(termStart, i));
			termStart = i + 3;
			i += 2;
		}
		return params;
	}

	/** True where "AND" (any case) stands as a word between blanks. */
	private static boolean isAndAt(String s, int i) {
		return i > 0 && i + 3 < s.length()
				&& Character.isWhitespace(s.charAt(i - 1))
				&& s.regionMatches(true, i, "AND", 0, 3)
				&& Character.isWhitespace(s.charAt(i + 3));
	}

	private static void addTerm(Map<String, String> params, String term) {
		int eq = term.indexOf('=');
		if (eq <= 0) {
			return;
		}
		String key = term.substring(0, eq).trim();
		String value = term.substring(eq + 1).trim();
		if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
			value = value.substring(1, value.length() - 1).replace("''", "'");
		}
		if (key.length() > 0) {
			params.put(key, value);
		}
	}
}
