// A plain stand-in for the Crashlytics kit of Fabric: it reports no crash anywhere.
package com.crashlytics.android;

/**
 * Empty in this stub, unlike the real kit, which has methods such as logException.
 */
public class Crashlytics {
}
