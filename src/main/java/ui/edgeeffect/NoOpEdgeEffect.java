/*
 * Implements the delegate with no visual effect: createEdgeEffect returns null and the other
 * methods ignore their handle, reporting every edge as finished and returning false from pull,
 * draw and release.
 */
package ui.edgeeffect;

import android.content.Context;
import android.graphics.Canvas;

/**
 * EdgeEffectDelegate that does nothing.
 */
/** package */ final class NoOpEdgeEffect implements EdgeEffectDelegate {

    @Override
    public Object createEdgeEffect(Context context) {
        return null;
    }

    @Override
    public void setEdgeSize(Object edgeEffect, int width, int height) {}

    @Override
    public boolean isEdgeFinished(Object edgeEffect) {
        return true;
    }

    @Override
    public boolean pullEdge(Object edgeEffect, float deltaDistance) {
        return false;
    }

    @Override
    public boolean drawEdge(Object edgeEffect, Canvas canvas) {
        return false;
    }

    @Override
    public void finishEdge(Object edgeEffect) {}

    @Override
    public boolean releaseEdge(Object edgeEffect) {
        return false;
    }

}
