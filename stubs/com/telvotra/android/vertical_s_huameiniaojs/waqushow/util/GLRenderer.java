// Stands in for the device's GL renderer (the OpenGL ES 2.0 driver behind the show's GL view): draws nothing, answers as a working driver.
package com.telvotra.android.vertical_s_huameiniaojs.waqushow.util;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class GLRenderer {

    public static GL20 create() {
        // Unlike a real OpenGL ES driver, every shader compiles and links, each glGen call returns
        // name 1, and unknown locations give 0, not -1.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("glCheckFramebufferStatus")) {
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            }
            if (name.equals("glGetError") || name.endsWith("Location")) {
                return 0;
            }
            Class<?> type = method.getReturnType();
            if (type == int.class) {
                return 1;
            }
            if (type == boolean.class) {
                return false;
            }
            return type == String.class ? "" : null;
        });
    }
}
