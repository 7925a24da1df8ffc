// Stand-in for Crashlytics (not served): the crash-reporting kit handed to Fabric.with. It reports
// nothing, since crash reporting is an outside service.
package com.crashlytics.android;

public class Crashlytics {
}
