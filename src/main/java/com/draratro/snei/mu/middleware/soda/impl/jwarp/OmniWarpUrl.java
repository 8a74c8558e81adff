/*
 * Builds a scheme-relative URL string from a host, an optional base, ordered path components, an
 * object type and id, appended path components, a format suffix and query parameters. Callers fill
 * the three component lists and the string fields through the add and set methods, then call
 * getUrl, which reads them in that fixed order. The clear methods empty a list, or remove only the
 * components of one UrlComponentType. In a UrlComponent, value1 is a path segment or parameter
 * name and value2 is an optional parameter value.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OmniWarpUrl {

	/**
	 * Adds a slash only when b does not already end in one, then s; null or empty s leaves b
	 * unchanged. b must be non-empty because its last character is read. Example: "//h" plus "api"
	 * gives "//h/api", and "//h/" plus "api" also gives "//h/api".
	 */
	private static StringBuffer append2Url(StringBuffer b, String s) {

		if (s != null && s.length() > 0) {
			// Add seprator if necessary.
			int len = b.length();
			if (b.charAt(len-1) != '/') {
				b.append('/');
			}
			b.append(s);
		}
		return b;
	}

	/**
	 * Uses form encoding, so "a b&c" becomes "a+b%26c". UTF-8 is required on every Java platform,
	 * so the null fallback is not expected to be returned.
	 */
	public static String urlencode(String value) {
		String encoded = null;
		try {
			encoded = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// ignore
		}
		return encoded;
	}

	private String base;

	private String format;

	private String host;
	private String id;
	/**
	 * The three lists hold UrlComponent instances, kept in insertion order, and getUrl emits them
	 * in that order.
	 */
	private List parametersComponents;

	private List pathAppendComponents;
	private List pathComponents;
	private String type;

	public OmniWarpUrl() {

		pathComponents = new ArrayList();
		pathAppendComponents = new ArrayList();
		parametersComponents = new ArrayList();
	}

	public void addParameterComponent(OmniWarpUrl.UrlComponent i) {
		parametersComponents.add(i);

	}

	public void addPathAppendComponent(OmniWarpUrl.UrlComponent i) {
		pathAppendComponents.add(i);

	}

	public void addPathComponent(OmniWarpUrl.UrlComponent i) {
		pathComponents.add(i);

	}

	public void clearParameterComponent() {
		parametersComponents.clear();

	}

	/**
	 * Goes through the iterator's remove so that entries can be dropped during the loop; every
	 * parameter whose type matches is removed.
	 */
	public void clearParameterTypeComponent(OmniWarpUrl.UrlComponentType i) {
		for (Iterator it = parametersComponents.iterator(); it.hasNext();) {
			if (((OmniWarpUrl.UrlComponent)it.next()).type == i) {
				it.remove();
			}
		}

	}

	public void clearPathAppendComponent() {
		pathAppendComponents.clear();

	}

	public void clearPathAppendTypeComponent(OmniWarpUrl.UrlComponentType i) {
		for (Iterator it = pathAppendComponents.iterator(); it.hasNext();) {
			if (((OmniWarpUrl.UrlComponent)it.next()).type == i) {
				it.remove();
			}
		}

	}

	public void clearPathComponent() {
		pathComponents.clear();

	}

	public void clearPathTypeComponent(OmniWarpUrl.UrlComponentType i) {
		for (Iterator it = pathComponents.iterator(); it.hasNext();) {
			if (((OmniWarpUrl.UrlComponent)it.next()).type == i) {
				it.remove();
			}
		}

	}

	/**
	 * Throws InvalidParameterException when host is null or empty. Example: host "h", base "b",
	 * path "x", type "t", id "1", format ".json", then parameters (q, "a b") and (f, null) give
	 * "//h/b/x/t/1.json?q=a+b&f".
	 */
	public String getUrl() {

		if (host == null || host.length() == 0) {
			throw new InvalidParameterException("no hostname");
		}

		StringBuffer b = new StringBuffer();
		b.append("//").append(host);

		// Add the base if set.
		b = append2Url(b, base);

		for (int i=0; i < pathComponents.size(); i++) {
			OmniWarpUrl.UrlComponent c = (OmniWarpUrl.UrlComponent)pathComponents.get(i);

			// Add seprator if necessary.
			if (b.charAt(b.length()-1) != '/' && c.value1.charAt(0) != '/') {
				b.append('/');
			}
			b.append(c.value1);
		}

		b = append2Url(b, type);
		b = append2Url(b, id);

		for (int i=0; i < pathAppendComponents.size(); i++) {
			OmniWarpUrl.UrlComponent c = (OmniWarpUrl.UrlComponent)pathAppendComponents.get(i);

			// Add seprator if necessary.
			if (b.charAt(b.length()-1) != '/' && c.value1.charAt(0) != '/') {
				b.append('/');
			}
			b.append(c.value1);
		}

		// The format is appended with no separator, so any leading dot has to be part of the
		// value.
		if (format != null) {
			b.append(format);
		}

		for (int i=0; i < parametersComponents.size(); i++) {
			OmniWarpUrl.UrlComponent c = (OmniWarpUrl.UrlComponent)parametersComponents.get(i);
			// The first parameter is introduced by '?' and the rest by '&'. Names are written as
			// given, values are URL-encoded, and a null or empty value produces a bare name.
			char sep = '&';
			if (i == 0) sep = '?';
			b.append(sep).append(c.value1);
			if (c.value2 != null && c.value2.length() > 0) {
				b.append('=').append(urlencode(c.value2));
			}
		}

		return b.toString();
	}

	public void setBase(String base) {
		this.base = base;

	}

	public void setFormat(String format) {
		this.format = format;

	}

	public void setHost(String host) {
		this.host = host;

	}

	public void setObjectId(String objectId) {
		id = objectId;

	}

	public void setObjectType(String objectType) {
		type = objectType;

	}

	public static class UrlComponent {

		public OmniWarpUrl.UrlComponentType type;
		public String value1;
		public String value2;

		/**
		 * The constructor is package-private, so only code in this package can create components.
		 */
		UrlComponent(OmniWarpUrl.UrlComponentType type, String value1, String value2) {
			this.type = type;
			this.value1 = value1;
			this.value2 = value2;
		}

		@Override
		public boolean equals(Object o) {
			boolean test = false;
			if (o != null && o instanceof OmniWarpUrl.UrlComponent) {
				OmniWarpUrl.UrlComponent comp = (OmniWarpUrl.UrlComponent)o;
				// Types must be the same constant. When this component's value1 and value2 are
				// both null, the values are not compared, so it matches any component of the same
				// type.
				test = type == comp.type &&
						(value1 == null && value2 == null || (value1 == null ? comp.value1 == null : value1.equals(comp.value1))) &&
						(value1 == null && value2 == null || (value2 == null ? comp.value2 == null : value2.equals(comp.value2)));
			}
			return test;
		}

		@Override
		public int hashCode() {
			// Combines type, value1 and value2 with the usual prime 31 scheme, using 0 for any
			// null field.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((type == null) ? 0 : type.hashCode());
			result = prime * result + ((value1 == null) ? 0 : value1.hashCode());
			result = prime * result + ((value2 == null) ? 0 : value2.hashCode());
			return result;
		}
	}

	/**
	 * These constants label components so that the clear*TypeComponent methods can remove one
	 * group at a time.
	 */
	public enum UrlComponentType {

		SEARCHABLE, FILTERABLE, LIBRARY, NORMAL, AUTH, LIST_SORT_BY, LIST_SORT_ORDER, LIST_SINDEX, LIST_EINDEX, HISTORY, REGISTRATION, SIGNATURE, CHANNEL, KIND;

	}
}
