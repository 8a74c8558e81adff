package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Base request holding the URL, HTTP operation, headers and JSON body. Subclasses choose the
 * operation and add path and parameter parts.
 */
public abstract class OmniRequest {
   /**
    * When true, "\/" in the serialized body is turned back into "/" before sending. Nothing in
    * this class changes it.
    */
   private static boolean              payloadHack   = true;

   public enum HttpOperation {
      GET, PUT, POST, DELETE
   }

   // default to not using HTTPS
   protected boolean                   secure        = false;
   protected OmniWarpUrl               url           = new OmniWarpUrl();
   protected OmniRequest.HttpOperation operation     = OmniRequest.HttpOperation.GET;
   protected OmniHttpHeaders           headers       = new OmniHttpHeaders();
   protected JSONObject                body          = new JSONObject();

   // header authentication
   private OmniAuthenticator           authenticator;

   // locale(s) sent as URL parameters
   protected String                    locale;

   // customer client guid sent as URL parameter
   protected String                    customerClientGuid;

   protected OmniRequest(String host, String object) {
      this.initialize(host, object, ".json");
   }

   protected OmniRequest(String host, String object, String format) {
      this.initialize(host, object, format);
   }

   private static String formatDateString(Date date) {
      // Locale.US keeps day and month names in English whatever the default locale is. A new
      // formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
      SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      return sdf.format(date);
   }

   private static String hackJsonString(String input) {
      // The regex matches a backslash followed by a slash, so "a\/b" becomes "a/b". Null passes
      // through unchanged.
      return (input == null ? null : input.replaceAll("\\\\/", "/"));
   }

   private void initialize(String host, String object, String format) {
      // take scheme into account
      int schemeIndex = host.indexOf("//");
      if (schemeIndex >= 0) {
         String scheme = host.substring(0, schemeIndex);
         // The scheme keeps its colon because the substring stops before "//". The match is
         // case-sensitive.
         if (scheme.equals("https:")) {
            this.secure = true;
         }
         host = host.substring(schemeIndex + 2);
      }
      // set the url data: host, object type, format
      this.url.setHost(host);
      this.url.setObjectType(object);
      this.url.setFormat(format);
      // default headers
      this.headers.add("User-Agent", OmniConfig.getUserAgent());
      // request date from utility
      Date currentDate = OmniDateUtil.getCurrentDate();
      // The Date header is omitted when the utility supplies no date.
      if (currentDate != null) {
         this.headers.add("Date", formatDateString(currentDate));
      }
      // optional forwarded-for header
      String xForwardedFor = OmniConfig.getXForwardedFor();
      if (xForwardedFor != null) {
         this.headers.add("X-FORWARDED-FOR", xForwardedFor);
      }
   }

   /**
    * Clears the customer client GUID parameter from the URL.
    */
   public void clearCustomerClientGuid() {
      this.url.clearParameterComponent();
      this.customerClientGuid = null;
   }

   /**
    * Returns the HTTP operation.
    *
    * @return HTTP operation
    */
   public OmniRequest.HttpOperation getDesiredOperation() {
      return this.operation;
   }

   /**
    * Returns the extended HTTP headers, which does not contain the Authorization.
    *
    * @return extended HTTP headers
    */
   public OmniHttpHeaders getExtendedHeaders() {
      // This is the request's own header set, not a copy. Headers added here stay on the request
      // after the call.
      OmniHttpHeaders extended = this.headers;
      // extra headers...
      if (extended != null) {
         String payload = this.getPayload();
         // PUT and POST carry a Content-Length header
         if (this.operation == OmniRequest.HttpOperation.PUT ||
               this.operation == OmniRequest.HttpOperation.POST) {
            // Only PUT and POST get Content-Length, the count of the UTF-8 bytes the body is sent
            // as. An empty body "{}" gives "2", and a missing payload gives "0".
            extended.add("Content-Length", String.valueOf(payload == null ? 0 : payload.getBytes(Charset.forName("UTF-8")).length));
         }
         // MD5 of the payload text
         if (payload != null && payload.length() > 0) {
            byte[] bytes = payload.getBytes();
            byte[] digest = OmniAlgorithms.calcMD5(bytes);
            String hash = OmniAlgorithms.base64encode(digest);
            extended.add("Content-MD5", hash);
         }
         // PUT is sent as POST with a method override header
         if (this.operation == OmniRequest.HttpOperation.PUT) {
            extended.add("X-HTTP-Method-Override", "PUT");
         }
         // DELETE is sent as POST with a method override header
         if (this.operation == OmniRequest.HttpOperation.DELETE) {
            extended.add("X-HTTP-Method-Override", "DELETE");
         }
      }
      return extended;
   }

   /**
    * Returns the HTTP headers including the Authorization.
    *
    * @return HTTP headers
    */
   public OmniHttpHeaders getHeaders() {
      // authenticate() runs after the extended headers are in place. With no authenticator, no
      // Authorization header is added.
      OmniHttpHeaders headers = this.getExtendedHeaders();
      // use an authentication object where desired...
      if (this.authenticator != null) {
         headers.add("Authorization", this.authenticator.authenticate());
      }
      // return the final headers
      return headers;
   }

   /**
    * Returns the HTTP operation.
    * PUT/DELETE requests are treated as POST requests since we use the X-HTTP-Method-Override header.
    *
    * @return HTTP operation
    */
   public OmniRequest.HttpOperation getOperation() {
      // PUT and DELETE map to POST; GET and POST pass through. getDesiredOperation returns the
      // unmapped value.
      return (this.operation == OmniRequest.HttpOperation.PUT) ||
             (this.operation == OmniRequest.HttpOperation.DELETE) ?
             OmniRequest.HttpOperation.POST : this.operation;
   }

   /**
    * Returns the payload.
    *
    * @return payload
    */
   public String getPayload() {
      // Only PUT and POST send a body. DELETE has no payload even though it goes out as POST.
      if ((this.operation == OmniRequest.HttpOperation.PUT) ||
          (this.operation == OmniRequest.HttpOperation.POST)) {
         // body starts as an empty JSONObject, so a PUT or POST with nothing set sends "{}".
         return (payloadHack ? hackJsonString(this.body.toString()) : this.body.toString());
      } else {
         return null;
      }
   }

   /**
    * Returns the resource as a string.
    *
    * @return resource
    */
   public String getResource() {
      return this.url.getUrl();
   }

   /**
    * Returns the scheme.
    *
    * @return scheme
    */
   public String getScheme() {
      // The colon is included because getUrl joins this directly to getResource().
      return (this.secure ? "https:" : "http:");
   }

   /**
    * Returns the resource as a URL object.
    *
    * @return the resource URL
    * @throws MalformedURLException
    */
   public URL getUrl()
         throws MalformedURLException {
      return new URL(this.getScheme() + this.getResource());
   }

   /**
    * Sets the HTTP authenticator.
    *
    * @see OmniAuthenticator
    * @param value authenticator
    */
   public void setAuthenticator(OmniAuthenticator value) {
      this.authenticator = value;
   }

   /**
    * Sets the customer client GUID used in the URL.
    *
    * @param value customer client GUID
    */
   public void setCustomerClientGuid(String value) {
      this.url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "customerclient", value));
      this.customerClientGuid = value;
   }

   /**
    * Sets if-none-match header which is used to handle eTag conditional gets.
    *
    * @param value eTag
    */
   public void setEtag(String value) {
      // we only want to add an none-match header if there is data
      if (value.length() > 0) {
         this.headers.add("If-None-Match", value);
      }
   }

   /**
    * Sets an extra header.
    *
    * @param name  header name
    * @param value header value
    */
   public void setExtraHeader(String name, String value) {
      this.headers.add(name, value);
   }

   /**
    * Sets the locale. Note that more than one locale can be expressed as a semicolon delimited value.
    *
    * @param value locale
    */
   public void setLocale(String value) {
      this.locale = value;
      // may contain more than one locale (separated by semicolons)
      String[] locales = value.split(";");
      for (int i = 0; i < locales.length; ++i) {
         this.url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "locale", locales[i]));
      }
   }

   /**
    * Validates this object instance. This method may be overridden.
    *
    * @return true or false
    */
   public boolean validate() {
      // The default accepts any request. Subclasses narrow it.
      return true;
   }
}
