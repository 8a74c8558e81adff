/*
 * Reads the library build version from the soda.properties resource on the first call and keeps it
 * for later calls. A load failure is logged and leaves the kept value empty, so the next call
 * tries again.
 */
package com.draratro.snei.mu.middleware.soda.api.util;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.InputStream;
import java.util.Properties;

/**
 * version utility
 */
public class SodaVersion {

	private static final String moduleName = LogEx.modules.UTIL.name();
	private static final String className = SodaVersion.class.getSimpleName();

	private static String buildVersion = "";

	public synchronized static String getVersion() {
		// The value is loaded while it is null or empty. A properties file with no build_version
		// entry sets it to null, so each later call loads the file again.
		if (buildVersion == null || buildVersion.length() == 0) {
			InputStream inputStream = null;
			String path = "soda.properties";
			try {
				ClassLoader loader = SodaVersion.class.getClassLoader();
				if (loader != null) {
					inputStream = loader.getResourceAsStream(path);
				} else {
					LogEx.e(moduleName, className, "ClassLoader is null. file=" + path);
				}
				if (inputStream != null) {
					Properties properties = new Properties();

					properties.load(inputStream);
					buildVersion = (String) properties.get("build_version");
				} else {
					LogEx.e(moduleName, className, "InputStream is null. file=" + path);
				}
			} catch (Exception e) {
				LogEx.e(moduleName, className, "Exception. e=" + e.getLocalizedMessage());
			} finally {
				if (inputStream != null) {
					try {
						// Errors on close are dropped, because the version has already been read
						// or the failure logged.
						inputStream.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return buildVersion;
	}
}
