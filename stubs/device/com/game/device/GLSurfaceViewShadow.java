/*
 * Android's GLSurfaceView renders at the window surface's size. This stub's thread reports the
 * static width and height fields, 480x800 unless changed, and gives onSurfaceCreated a null
 * EGLConfig and a GL10 proxy that answers 0, false or null.
 */
package com.game.device;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/** DEVICE STAND-IN: replaces Android's GLThread by a plain thread that drives the Renderer every ~16 ms of real time
 *  while the view is resumed (onResume called) and attached to a window; exits when detached/destroyed. */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowGLSurfaceView {
  public static volatile int width = 480, height = 800;

  @RealObject private GLSurfaceView view;
  private final Object lock = new Object();
  private final ArrayDeque<Runnable> events = new ArrayDeque<>();
  private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
  private boolean resumed, busy, dirty = true, sizeChanged = true, wasAttached;

  @Implementation protected void setRenderer(GLSurfaceView.Renderer renderer) {
    Object app = RuntimeEnvironment.application;
    Thread t = new Thread(() -> run(renderer, app), "GLThread stand-in");
    t.setDaemon(true);
    t.start();
  }
  @Implementation protected void setRenderMode(int mode) { synchronized (lock) { renderMode = mode; lock.notifyAll(); } }
  @Implementation protected int getRenderMode() { synchronized (lock) { return renderMode; } }
  @Implementation protected void requestRender() { synchronized (lock) { dirty = true; lock.notifyAll(); } }
  @Implementation protected void queueEvent(Runnable r) { synchronized (lock) { events.add(r); lock.notifyAll(); } }

  @Implementation @Override protected void onResume() {
    synchronized (lock) { resumed = true; dirty = true; sizeChanged = true; lock.notifyAll(); }
  }
  /** Like GLThread.onPause: returns once no frame/event is in progress (bounded, in case one blocks on main). */
  @Implementation @Override protected void onPause() {
    synchronized (lock) {
      resumed = false;
      lock.notifyAll();
      // This onPause stops waiting after 500 waits of 10 ms, about 5 s, whereas Android's
      // GLSurfaceView waits until its thread has paused.
      for (int i = 0; busy && i < 500; i++) try { lock.wait(10); } catch (InterruptedException e) { break; }
    }
  }

  /** Detached (GLSurfaceView's own exit point), activity destroyed, or test over (new Application). */
  private boolean gone(Object app) {
    boolean attached = view.isAttachedToWindow();
    wasAttached |= attached;
    return (wasAttached && !attached) || RuntimeEnvironment.application != app
        || (view.getContext() instanceof Activity && ((Activity) view.getContext()).isDestroyed());
  }

  private void run(GLSurfaceView.Renderer renderer, Object app) {
    GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
        (p, m, a) -> m.getName().equals("glGetString") ? GLES20Shadow.string((Integer) a[0])
            : m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
    boolean created = false;
    try {
      while (true) {
        Runnable event;
        boolean resize = false;
        synchronized (lock) {
          while (true) {
            if (gone(app)) return;
            if ((event = events.poll()) != null) break;
            if (resumed && view.isAttachedToWindow() && (dirty || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
              dirty = false; resize = sizeChanged; sizeChanged = false;
              break;
            }
            lock.wait(16);
          }
          busy = true;
        }
        try {
          if (event != null) event.run();
          else {
            if (!created) { renderer.onSurfaceCreated(gl, null); created = true; resize = true; }
            if (resize) renderer.onSurfaceChanged(gl, width, height);
            renderer.onDrawFrame(gl);
          }
        } finally {
          synchronized (lock) { busy = false; lock.notifyAll(); }
        }
        if (event == null) Thread.sleep(16);
      }
    } catch (InterruptedException e) {
      // exit
    } catch (Throwable t) { // surface it in the test thread on its next main-looper idle()
      new Handler(Looper.getMainLooper()).post(() -> { throw new RuntimeException("GL thread stand-in failed", t); });
    }
  }
}
