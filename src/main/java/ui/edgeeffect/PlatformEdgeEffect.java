/*
 * Forwards each delegate call to android.widget.EdgeEffect by casting the handle back, so the
 * handle must come from this class's createEdgeEffect: any other object throws ClassCastException,
 * and null throws NullPointerException.
 */
package ui.edgeeffect;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * EdgeEffectDelegate delegating to the platform EdgeEffect class.
 */
/** package */ final class PlatformEdgeEffect implements EdgeEffectDelegate {

    @Override
    public Object createEdgeEffect(Context context) {
        return new EdgeEffect(context);
    }

    @Override
    public void setEdgeSize(Object edgeEffect, int width, int height) {
        ((EdgeEffect) edgeEffect).setSize(width, height);
    }

    @Override
    public boolean isEdgeFinished(Object edgeEffect) {
        return ((EdgeEffect) edgeEffect).isFinished();
    }

    @Override
    public boolean pullEdge(Object edgeEffect, float deltaDistance) {
        ((EdgeEffect) edgeEffect).onPull(deltaDistance);
        // onPull has no result, so every pull reports true.
        return true;
    }

    @Override
    public boolean drawEdge(Object edgeEffect, Canvas canvas) {
        return ((EdgeEffect) edgeEffect).draw(canvas);
    }

    @Override
    public void finishEdge(Object edgeEffect) {
        ((EdgeEffect) edgeEffect).finish();
    }

    @Override
    public boolean releaseEdge(Object edgeEffect) {
        EdgeEffect eh = (EdgeEffect) edgeEffect;
        eh.onRelease();
        // After onRelease this is true only if the effect is idle, such as when it was never
        // pulled.
        return eh.isFinished();
    }
}
