/*
 * Runs tests under Robolectric with one change to its class loading: each test gets the default
 * configuration plus one exclusion, so classes under org.apache.http load from the test classpath
 * instead of being acquired and instrumented.
 */
package com.privirio.kanfang;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with one Apache HTTP stack, as a device has: the app's org.apache.http classes all come from httpclient,
 * none from android-all's older copies, so its https requests run.
 */
public class KanfangTestRunner extends RobolectricTestRunner {

	public KanfangTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
	}
}
