package com.torteren.prilator.videoaudio;

import android.content.Context;

/**
 * Hands out renders from a pool: one that is not in use is given again before a new one is made.
 * A render handed out counts as in use until it is unused.
 */
public class MultiRenderManager extends RenderManager {

    public MultiRenderManager(Context context) {
        super(context);
    }

    public String obtainRender() {
        // renders is a LinkedHashMap, so the oldest free render is handed out first.
        for (Render render : renders.values()) {
            if (!render.inUse) {
                render.inUse = true;
                return render.name;
            }
        }
        // All renders are in use, so the pool grows by one; nothing here ever shrinks it.
        Render render = createRender();
        render.inUse = true;
        return render.name;
    }
}
