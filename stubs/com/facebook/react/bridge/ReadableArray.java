// Stand-in for React Native's ReadableArray: an array passed from JS to a native module.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);
}
