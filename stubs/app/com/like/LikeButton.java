// Stand-in for com.github.jd-alexander:LikeButton (not served by any registry):
// a heart toggle; a tap flips the liked state and tells the OnLikeListener.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LikeButton extends FrameLayout implements View.OnClickListener {
    private final TextView icon;
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This stub reads none of the library's XML attributes, such as liked or like_drawable, so
        // the button always starts unliked and shows a text heart with no animation.
        icon = new TextView(context);
        icon.setGravity(Gravity.CENTER);
        icon.setTextSize(18f);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(this);
        updateIcon();
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        updateIcon();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) return;
        liked = !liked;
        updateIcon();
        if (likeListener != null) {
            if (liked) likeListener.liked(this);
            else likeListener.unLiked(this);
        }
    }

    private void updateIcon() {
        icon.setText(liked ? "\u2665" : "\u2661");
        icon.setTextColor(liked ? 0xFFE53935 : 0xFF9E9E9E);
    }
}
