// Stands in for the component framework's UiLauncher: where a component shows its screens.
package com.philips.platform.uappframework.launcher;

public abstract class UiLauncher {
}
