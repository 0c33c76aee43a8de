/*
 * Text view that resizes the compound drawables declared in XML to per-side sizes given by custom
 * attributes. The constructor reads each side's width and height in pixels, then init takes the
 * drawables the base constructor already installed, rescales those backed by a bitmap and installs
 * them again. Resizing happens once, during construction; drawables set afterwards keep their own
 * size.
 */
package com.norvarex.essousuojp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norvarex.essousuojp.R;

public class DrawableTextView extends AppCompatTextView {
    //顶部图片宽度
    private int topDrawableWid;
    //顶部图片高度
    private int topDrawableHeight;
    //底部图片宽度
    private int bottomDrawableWid;
    //底部图片高度
    private int bottomDrawableHeight;
    //左边图片宽度
    private int leftDrawableWid;
    //左边图片高度
    private int leftDrawableHeight;
    //右边图片宽度
    private int rightDrawableWid;
    //右边图片高度
    private int rightDrawableHeight;

    private Drawable topDrawable;
    private Drawable bottomDrawable;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    //设置宽度
    private int allWidth;
    //设置高度
    private int allHeight;

    private static final int TOP = 1;
    private static final int BOTTOM = 2;
    private static final int LEFT = 3;
    private static final int RIGHT = 4;


    public DrawableTextView(Context context) {
        // Both shorter constructors chain to the three-argument one, so attributes are read and
        // init runs on every path.
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // An unset size reads as 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, defStyleAttr, 0);
        // getDimensionPixelSize converts dp or sp values to whole pixels.
        topDrawableWid = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableWidth, 0);
        topDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableHeight, 0);

        bottomDrawableWid = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableWidth, 0);
        bottomDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableHeight, 0);

        leftDrawableWid = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableWidth, 0);
        leftDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableHeight, 0);

        rightDrawableWid = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableWidth, 0);
        rightDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableHeight, 0);

        allWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableAllWidth, 0);
        allHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableAllHeight, 0);
        // Every attribute must be read before recycle returns the array for reuse.
        typedArray.recycle();
        init();
    }

    /**
     * Relies on the base constructor having applied the XML drawables before this runs.
     */
    private void init() {
        Drawable drawables[] = this.getCompoundDrawables();
        leftDrawable = getBitmapDrawable(drawables[0], leftDrawableWid, leftDrawableHeight);
        topDrawable = getBitmapDrawable(drawables[1], topDrawableWid, topDrawableHeight);
        rightDrawable = getBitmapDrawable(drawables[2], rightDrawableWid, rightDrawableHeight);
        bottomDrawable = getBitmapDrawable(drawables[3], bottomDrawableWid, bottomDrawableHeight);
        // Intrinsic bounds make each scaled bitmap's own size its drawn size.
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }


    /**
     * Returns null for null, the same object for a drawable that is not a BitmapDrawable, and a
     * new scaled copy for a bitmap. A zero target leaves that axis at scale 1.
     */
    private Drawable getBitmapDrawable(Drawable dw, int nWid, int nHei) {
        Drawable drawable = dw;
        if (null == dw) {
            drawable = null;

        } else if (dw instanceof BitmapDrawable) {
            Bitmap bp = ((BitmapDrawable) dw).getBitmap();

            int wid = bp.getWidth();
            int hei = bp.getHeight();

            float scaleW = 1.0F;
            float scaleH = 1.0F;

            if (0 != nWid) {
                // E.g. a 96x96 bitmap with nWid 48 and nHei 0 gives scaleW 0.5 and scaleH 1, so
                // the result is 48x96.
                scaleW = ((float) nWid) / wid;
            }
            if (0 != nHei) {
                scaleH = ((float)nHei)/hei;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scaleW, scaleH);
            // Filtering is on, so the shrunk or enlarged bitmap is smoothed; the source bitmap is
            // left as it was.
            drawable = new BitmapDrawable(getResources(),Bitmap.createBitmap(bp,0, 0, wid, hei, matrix, true));

        }

        return drawable;
    }
}
