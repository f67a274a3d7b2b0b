// Stand-in for React Native's ViewManager: the type of the view managers a package supplies (none here).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
}
