package com.jallevia.widget;

/**
 * Both methods are implemented in native code. The library providing them must be loaded before
 * either is called.
 */
public class OpenGLESDisplay {
    public static native void init(int videowidth, int videoheight, int devicewidth);

    public static native void render(int displaywidth);
}
