/*
 * createEdgeEffect yields an Object handle that each other method takes back as its first
 * argument, so only the implementation that made the handle knows its concrete type.
 */
package ui.edgeeffect;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Isolates use of android.widget.EdgeEffect behind untyped handles.
 */
/** package */ interface EdgeEffectDelegate {

    public Object createEdgeEffect(Context context);

    public void setEdgeSize(Object edgeEffect, int width, int height);

    public boolean isEdgeFinished(Object edgeEffect);

    public boolean pullEdge(Object edgeEffect, float deltaDistance);

    public boolean drawEdge(Object edgeEffect, Canvas canvas);

    public void finishEdge(Object edgeEffect);

    public boolean releaseEdge(Object edgeEffect);
}
