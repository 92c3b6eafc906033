/*
 * Base binding for a comment row. It keeps typed references to the avatar, rating bar, reply
 * container and icon, and to the text views for city, content, dates, customer name, reply and top
 * title. It also holds the current Comment. The subclass implements setComment to store the model
 * and schedule a rebind that writes these views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.elmerio.model.components.Comment;
import com.elmerio.widgets.ElmerioTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class CommentBinding extends ViewDataBinding {

  /**
   * Last value passed to setComment. When it is null, the subclass binds null texts and visibility
   * 0.
   */
  public Comment mComment;

  @NonNull
  public final CircleImageView commentUserImage;

  @NonNull
  public final SimpleRatingBar ratingComment;

  @NonNull
  public final ConstraintLayout replayContainer;

  @NonNull
  public final ImageView replayIcon;

  @NonNull
  public final ElmerioTextView tvBottomValue;

  @NonNull
  public final ElmerioTextView tvCity;

  @NonNull
  public final ElmerioTextView tvComment;

  @NonNull
  public final ElmerioTextView tvCommentDate;

  @NonNull
  public final ElmerioTextView tvCustomerName;

  @NonNull
  public final ElmerioTextView tvReplay;

  @NonNull
  public final ElmerioTextView tvReplayDate;

  @NonNull
  public final ElmerioTextView tvTopTitle;

  public CommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView commentUserImage, Barrier barrier, ConstraintLayout commentContainer,
      ConstraintLayout commentBottomLeftContainer, View lineView, SimpleRatingBar ratingComment,
      CircleImageView replayAvatarImg, ConstraintLayout replayContainer, ImageView replayIcon,
      ConstraintLayout commentRightTopContainer, ElmerioTextView tvBottomValue,
      ElmerioTextView tvCity, ElmerioTextView tvComment, ElmerioTextView tvCommentDate,
      ElmerioTextView tvCustomerName, ElmerioTextView tvReplay, ElmerioTextView tvReplayDate,
      ElmerioTextView tvTopTitle) {
    // Forwards the component, the root view and the count of observed fields to the base class
    // before the view references are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentUserImage = commentUserImage;
    this.ratingComment = ratingComment;
    this.replayContainer = replayContainer;
    this.replayIcon = replayIcon;
    this.tvBottomValue = tvBottomValue;
    this.tvCity = tvCity;
    this.tvComment = tvComment;
    this.tvCommentDate = tvCommentDate;
    this.tvCustomerName = tvCustomerName;
    this.tvReplay = tvReplay;
    this.tvReplayDate = tvReplayDate;
    this.tvTopTitle = tvTopTitle;
  }

  /**
   * The implementation sets a dirty bit and requests a rebind, so the views change only when the
   * next executeBindings pass runs.
   */
  public abstract void setComment(@Nullable Comment comment);
}
