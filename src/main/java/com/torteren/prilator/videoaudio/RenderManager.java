package com.torteren.prilator.videoaudio;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Maps render names to the GLSurfaceViews that show the video frames given for them. A frame is
 * RGBA, four bytes a pixel, rotated by its orientation in degrees. The native layer writes a
 * render's frame into the buffer from getRenderBuffer; renderFrame copies a frame into a render.
 */
public abstract class RenderManager {

    /** The largest frame a render's buffer holds: 1280 x 720 RGBA. */
    static final int MAX_FRAME_BYTES = 1280 * 720 * 4;

    protected final Context context;
    /**
     * Insertion order is kept, and MultiRenderManager's reuse follows it.
     */
    protected final Map<String, Render> renders = new LinkedHashMap<>();
    private String lastRender = "";

    protected RenderManager(Context context) {
        this.context = context;
    }

    /** Makes a new render with its view and returns its name. */
    protected Render createRender() {
        // Random UUID names, so a name once deleted never maps to a newly made render.
        Render render = new Render(UUID.randomUUID().toString(), new GLSurfaceView(context));
        renders.put(render.name, render);
        lastRender = render.name;
        return render;
    }

    /** The name of the render made last. */
    public String getRenderName() {
        return lastRender;
    }

    public void inUse(String uid) {
        Render render = renders.get(uid);
        if (render != null) {
            render.inUse = true;
        }
    }

    public void unUse(String uid) {
        Render render = renders.get(uid);
        if (render != null) {
            render.inUse = false;
        }
    }

    /** The render's view, or null for a name that has none. */
    public GLSurfaceView getView(String uid) {
        Render render = renders.get(uid);
        return render == null ? null : render.view;
    }

    /**
     * The live array, not a copy: bytes written into it show on the next draw.
     */
    public byte[] getRenderBuffer(String uid) {
        Render render = renders.get(uid);
        return render == null ? null : render.buffer;
    }

    /** The render's buffer holds a new frame of this size: draw it. */
    public void requestRender(int width, int height, int orientation, String uid) {
        Render render = renders.get(uid);
        if (render != null) {
            // Only the size and orientation change here; the buffer must already hold width *
            // height * 4 bytes.
            render.setFrame(width, height, orientation);
        }
    }

    /** Copies a frame into the render and draws it. */
    public void renderFrame(int width, int height, int orientation, byte[] data, String uid) {
        Render render = renders.get(uid);
        if (render != null && data != null) {
            // Copies the smallest of the data, the frame and the buffer; for example, 640 x 480
            // copies 1,228,800 bytes.
            System.arraycopy(data, 0, render.buffer, 0, Math.min(data.length, Math.min(width * height * 4, MAX_FRAME_BYTES)));
            render.setFrame(width, height, orientation);
        }
    }

    /** Drops the render; its view is taken out of the layout that shows it. */
    public void deleteRender(String uid) {
        Render render = renders.remove(uid);
        // Only a view whose parent is a ViewGroup is taken out of a layout.
        if (render != null && render.view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) render.view.getParent()).removeView(render.view);
        }
    }

    /** One render: its name, view, frame buffer and frame size. */
    protected static class Render implements GLSurfaceView.Renderer {

        /**
         * Maps the quad's -1..1 corners to texture 0..1 with y flipped, so (-1, 1) samples (0, 0)
         * and buffer row 0 is drawn at the top; the position is then rotated by angle.
         */
        private static final String VERTEX = "attribute vec2 pos; uniform float angle; varying vec2 tex;"
                + "void main() { tex = vec2(pos.x + 1.0, 1.0 - pos.y) * 0.5;"
                + " gl_Position = vec4(cos(angle) * pos.x - sin(angle) * pos.y, sin(angle) * pos.x + cos(angle) * pos.y, 0.0, 1.0); }";
        private static final String FRAGMENT = "precision mediump float; uniform sampler2D frame; varying vec2 tex;"
                + "void main() { gl_FragColor = texture2D(frame, tex); }";

        final String name;
        final GLSurfaceView view;
        final byte[] buffer = new byte[MAX_FRAME_BYTES];
        boolean inUse;
        /**
         * volatile because they are written on the caller's thread and read on the GL thread in
         * onDrawFrame.
         */
        volatile int width;
        volatile int height;
        volatile int orientation;
        private int program;
        /**
         * 8 floats of 4 bytes each = 32 bytes, the four corners of a triangle strip.
         */
        private final FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

        Render(String name, GLSurfaceView view) {
            this.name = name;
            this.view = view;
            // position(0) so that the attribute pointer starts at the first vertex.
            quad.put(new float[] {-1, -1, 1, -1, -1, 1, 1, 1}).position(0);
            // A GLES 2 context for the shaders; it must be set before setRenderer.
            view.setEGLContextClientVersion(2);
            view.setRenderer(this);
            // Must come after setRenderer; the view draws only when requestRender is called, once
            // per frame given.
            view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }

        void setFrame(int width, int height, int orientation) {
            this.width = width;
            this.height = height;
            this.orientation = orientation;
            view.requestRender();
        }

        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            // Runs on the GL thread each time the surface and its context are made, so the program
            // and texture are made again with it.
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
            GLES20.glLinkProgram(program);
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            // The one texture stays bound, and every draw uploads into it.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamping with no mipmaps lets GLES 2 take frames whose sizes are not powers of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int w, int h) {
            GLES20.glViewport(0, 0, w, h);
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // No frame has been given yet, so only the black clear shows.
            if (width <= 0 || height <= 0) {
                return;
            }
            GLES20.glUseProgram(program);
            // The whole frame is uploaded on every draw: width * height * 4 bytes, for example
            // 3,686,400 for 1280 x 720.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(buffer, 0, width * height * 4));
            // Degrees become radians, so 90 is about 1.571; the quad is rotated, not the view.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "angle"), (float) Math.toRadians(orientation));
            int pos = GLES20.glGetAttribLocation(program, "pos");
            GLES20.glEnableVertexAttribArray(pos);
            // Two floats per vertex, tightly packed (stride 0).
            GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, quad);
            // Four vertices as a triangle strip cover the whole viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        private static int shader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }
}
