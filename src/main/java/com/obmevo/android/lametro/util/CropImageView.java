package com.obmevo.android.lametro.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that scales its image to fill the view and crops the rest. The offset picks the
 * part that stays visible; it takes effect with ScaleType.MATRIX.
 */
public class CropImageView extends ImageView {

    private float offsetX;
    private float offsetY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each offset runs from 0 to 1: 0 keeps the left or top edge of the image, 1 keeps the right or
     * bottom edge. For example (0, 1.0f) shows the bottom-left part of an image taller than the
     * view.
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        applyCrop();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        applyCrop();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyCrop();
    }

    /**
     * Scales the image so it covers the whole view, then moves it by the offset share of the part
     * that does not fit.
     */
    private void applyCrop() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float scale = Math.max((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - drawableWidth * scale) * offsetX,
                (viewHeight - drawableHeight * scale) * offsetY);
        setImageMatrix(matrix);
    }
}
