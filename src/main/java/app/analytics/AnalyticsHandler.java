/*
 * Handler that passes its analytics tracker to the base handler and keeps its own reference to it.
 */
package app.analytics;

public final class AnalyticsHandler extends BaseHandler {

	private static String cachedName = null;
	
	private AnalyticsTracker analytics = null;

	protected AnalyticsHandler(AnalyticsTracker t) {
		super(t); analytics = t;
	}
	
}
