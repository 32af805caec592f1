package com.google.android.gles_jni;

/** DEVICE STAND-IN (test class path): replacement: the real GLImpl's static initializer calls a JNI method; EGL10's static
 *  fields (EGL_NO_CONTEXT = new EGLContextImpl(0)) instantiate it outside Robolectric's sandbox. */
public class GLImpl implements javax.microedition.khronos.opengles.GL {}
