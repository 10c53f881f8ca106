package com.torteren.prilator.videoaudio;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Makes a new render for every request, its view placed at a point with a given size.
 */
public class SimpleRenderManager extends RenderManager {

    public SimpleRenderManager(Context context) {
        super(context);
    }

    /**
     * Every call makes a new render through createRender, so two calls with the same point give
     * two renders; callers keep the returned name.
     */
    public String addRender(Point point, int width, int height) {
        Render render = createRender();
        render.view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        render.view.setX(point.x);
        render.view.setY(point.y);
        return render.name;
    }
}
