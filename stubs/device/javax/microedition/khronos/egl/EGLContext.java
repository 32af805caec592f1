package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

/** DEVICE STAND-IN (test class path): replacement for android-all's EGLContext (javax.* is never loaded by Robolectric's
 *  sandbox, so no shadow can reach it). getEGL() answers with a stand-in EGL10 that "has" one config. */
public abstract class EGLContext {
  private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
      new Class<?>[] {EGL10.class}, (proxy, m, a) -> {
        switch (m.getName()) {
          case "eglChooseConfig": if (a[4] != null) ((int[]) a[4])[0] = 1; return true;
          case "eglGetConfigAttrib": return false;
          case "eglGetError": return EGL10.EGL_SUCCESS;
          case "toString": return "StandInEGL";
          case "hashCode": return 0;
          case "equals": return proxy == a[0];
        }
        return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
      });

  public static EGL getEGL() { return EGL_INSTANCE; }

  public abstract javax.microedition.khronos.opengles.GL getGL();
}
