// Stand-in for Fabric's Onboarding kit (io.fabric.sdk.android), not served here: the kit that names
// the app to Fabric's settings service; the app only passes it on.
package io.fabric.sdk.android;

public class Onboarding {
}
