package com.tordalix.CDTravel.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * An implementation of the Gallery that shows items in 3D space
 * "cover flow" implementation
 */
public class GalleryFlow extends Gallery {
    /**
     * Graphics Camera used for transforming the matrix of ImageViews
     */
    private Camera mCamera = new Camera();

    /**
     * The maximum angle the Child ImageView will be rotated by
     */
    private int mMaxRotationAngle = 60;

    /**
     * The maximum zoom on the centre Child
     */
    private int mMaxZoom = -120;

    /**
     * The Centre of the Coverflow
     */
    private int mCoveflowCenter;

    /**
     * Construct the GalleryFlow
     * @param context
     */
    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this flag Gallery never calls getChildStaticTransformation, so no rotation would
        // be applied.
        this.setStaticTransformationsEnabled(true);
    }

    /**
     * Construct the GalleryFlow
     * @param context
     */
    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

    /**
     * {@inheritDoc}
     *
     * @see #setStaticTransformationsEnabled(boolean)
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {

        final int childCenter = child.getLeft() + child.getWidth() / 2;
        final int childWidth = child.getWidth();
        int rotationAngle = 0;

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // A child centred exactly in the gallery is drawn with no rotation and full zoom.
        if (childCenter == mCoveflowCenter) {
            transformImageBitmap((ImageView) child, t, 0);
        } else {
            // The angle scales with the offset in child widths: a child half a width left of
            // centre with max angle 60 gets (0.5)*60 = 30 degrees; it is clamped to +-60 below.
            rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) *
                    mMaxRotationAngle);
            if (Math.abs(rotationAngle) > mMaxRotationAngle) {
                rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
            }
            transformImageBitmap((ImageView) child, t, rotationAngle);
        }

        return true;
    }

    /**
     * This is called during layout when the size of this view has changed. If
     * you were just added to the view hierarchy, you're called with the old
     * values of 0.
     *
     * @param w Current width of this view.
     * @param h Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Centre of the content area, excluding padding: width 480 with 20 left and 20 right
        // padding gives 440/2 + 20 = 240.
        mCoveflowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
                + getPaddingLeft();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Transform the Image Bitmap by the Angle passed
     *
     * @param child ImageView the ImageView whose bitmap we want to rotate
     * @param t transformation
     * @param rotationAngle the Angle by which to rotate the Bitmap
     */
    private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle) {
        mCamera.save();
        final Matrix imageMatrix = t.getMatrix();
        final int origin_height = child.getLayoutParams().height;
        final int origin_width = child.getLayoutParams().width;
        final int rotation = Math.abs(rotationAngle);

        mCamera.translate(0.0F, 0.0F, 100.0F);
        // As the angle of the view gets less, zoom in

        if (rotation < mMaxRotationAngle) {
            // At angle 0 the extra depth is -120; at 40 degrees it is -120 + 60 = -60, so closer
            // children look larger.
            final float zoomAmount = (float) (mMaxZoom + rotation * 1.5);
            mCamera.translate(0.0F, 0.0F, zoomAmount);
        }

        mCamera.rotateY(rotationAngle);
        mCamera.getMatrix(imageMatrix);
        // Rotation is about the child's centre: shift to origin, apply the camera matrix, then
        // shift back; uses layout-param size, so wrap or match values give a wrong pivot.
        imageMatrix.preTranslate(-(origin_width / 2), -(origin_height / 2));
        imageMatrix.postTranslate(origin_width / 2, origin_height / 2);
        // restore pairs with save above so each child starts from an untransformed camera.
        mCamera.restore();
    }
}
