// Stand-in for com.iarcuschin:simpleratingbar (not served by any registry): a row of stars
// showing a rating; unless it is an indicator, a touch sets the rating and tells the listener.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.elmerio.mokabalalwancom.R;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private int numberOfStars = 5;
    private float rating;
    private float stepSize = 1f;
    private boolean isIndicator;
    private int fillColor = 0xFFFFC107;
    private int borderColor = 0xFFDDDDDD;
    private float starSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleRatingBar);
            numberOfStars = array.getInt(R.styleable.SimpleRatingBar_srb_numberOfStars, numberOfStars);
            rating = array.getFloat(R.styleable.SimpleRatingBar_srb_rating, rating);
            stepSize = array.getFloat(R.styleable.SimpleRatingBar_srb_stepSize, stepSize);
            isIndicator = array.getBoolean(R.styleable.SimpleRatingBar_srb_isIndicator, isIndicator);
            fillColor = array.getColor(R.styleable.SimpleRatingBar_srb_fillColor, fillColor);
            borderColor = array.getColor(R.styleable.SimpleRatingBar_srb_borderColor, borderColor);
            starSize = array.getDimension(R.styleable.SimpleRatingBar_srb_starSize, starSize);
            array.recycle();
        }
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(rating, numberOfStars));
        invalidate();
        if (listener != null) listener.onRatingChanged(this, this.rating, false);
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public void setIndicator(boolean indicator) {
        isIndicator = indicator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (starSize * numberOfStars) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numberOfStars;
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        paint.setTextSize(size);
        float baseline = getPaddingTop() + size * 0.85f;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int index = 0; index < numberOfStars; index++) {
            int position = rtl ? numberOfStars - 1 - index : index;
            // Each star is either fully filled or empty because the rating is rounded, so 3.4
            // fills 3 stars and 3.5 fills 4; the library instead fills the last star partly to
            // show a fraction.
            paint.setColor(index < Math.round(rating) ? fillColor : borderColor);
            canvas.drawText("\u2605", getPaddingLeft() + cell * position + cell / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator) return false;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN) {
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numberOfStars;
            float x = event.getX() - getPaddingLeft();
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) x = getWidth() - getPaddingRight() - event.getX();
            float raw = Math.max(0f, Math.min(numberOfStars, x / cell));
            float stepped = (float) Math.ceil(raw / stepSize) * stepSize;
            rating = Math.max(stepSize, Math.min(stepped, numberOfStars));
            invalidate();
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onRatingChanged(this, rating, true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
