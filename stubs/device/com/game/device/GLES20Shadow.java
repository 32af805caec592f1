/*
 * In this stub, shader compile status and program link and validate status always read 1, and
 * glGetIntegerv answers fixed limits, with 0 for any other name. A real OpenGL ES driver reports
 * each shader's actual result and the device's own limits.
 */
package com.game.device;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** DEVICE STAND-IN: OpenGL ES 2.0 (no GPU here). Unshadowed GLES20 natives already return 0/null/no-op under Robolectric;
 *  ShadowGLES20 (inherited) covers glCreateShader/Program, int[] glGenTextures/Framebuffers,
 *  int[] glGetShaderiv/Programiv and glCheckFramebufferStatus. Added: what libGDX's AndroidGL20 uses. */
@Implements(GLES20.class)
public class GLES20Shadow extends ShadowGLES20 {
  private static final AtomicInteger ids = new AtomicInteger(1000);

  private static void gen(int n, int[] a, int off) { for (int i = 0; i < n; i++) a[off + i] = ids.incrementAndGet(); }
  private static void gen(int n, IntBuffer b) { for (int i = 0; i < n; i++) b.put(b.position() + i, ids.incrementAndGet()); }

  @Implementation protected static void glGenBuffers(int n, int[] a, int off) { gen(n, a, off); }
  @Implementation protected static void glGenBuffers(int n, IntBuffer b) { gen(n, b); }
  @Implementation protected static void glGenRenderbuffers(int n, int[] a, int off) { gen(n, a, off); }
  @Implementation protected static void glGenRenderbuffers(int n, IntBuffer b) { gen(n, b); }
  @Implementation protected static void glGenTextures(int n, IntBuffer b) { gen(n, b); }
  @Implementation protected static void glGenFramebuffers(int n, IntBuffer b) { gen(n, b); }

  @Implementation protected static void glGetShaderiv(int shader, int pname, IntBuffer p) {
    p.put(p.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
  }
  @Implementation protected static void glGetProgramiv(int program, int pname, IntBuffer p) {
    p.put(p.position(), pname == GLES20.GL_LINK_STATUS || pname == GLES20.GL_VALIDATE_STATUS ? 1 : 0);
  }
  @Implementation protected static void glGetIntegerv(int pname, IntBuffer p) {
    switch (pname) {
      case GLES20.GL_MAX_TEXTURE_SIZE: case GLES20.GL_MAX_RENDERBUFFER_SIZE: p.put(p.position(), 4096); break;
      case GLES20.GL_MAX_TEXTURE_IMAGE_UNITS: case GLES20.GL_MAX_VERTEX_ATTRIBS: p.put(p.position(), 16); break;
      case GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS: p.put(p.position(), 32); break;
      case GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS: case GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS: p.put(p.position(), 256); break;
      default: p.put(p.position(), 0);
    }
  }
  @Implementation protected static String glGetString(int name) { return string(name); }

  /** Shared with the GL10 handed to Renderer callbacks. */
  static String string(int name) {
    switch (name) {
      case GLES20.GL_VERSION: return "OpenGL ES 2.0 stand-in";
      case GLES20.GL_SHADING_LANGUAGE_VERSION: return "OpenGL ES GLSL ES 1.00";
      case GLES20.GL_EXTENSIONS: return "";
      default: return "stand-in"; // GL_VENDOR, GL_RENDERER
    }
  }
}
