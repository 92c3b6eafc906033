// Stand-in for com.github.jd-alexander:LikeButton (not served by any registry):
// the listener told when the button becomes liked or unliked.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
