/*
 * Declares shadows for TabHost and TabSpec that have no methods of their own, so the framework
 * code of both runs unchanged.
 */
package com.privirio.kanfang;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost and TabSpec run: Robolectric's own shadows leave getTabWidget() null and fire no tab listener. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpecShadow {
	}
}
