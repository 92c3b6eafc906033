/*
 * Fills a comment row from a Comment: the customer's avatar, name and city, the comment text and
 * date, the reply text and date, and the visibility of the rating and reply views. The constructor
 * maps nineteen view slots, clears their tags, tags the root with this binding and queues a first
 * pass. setComment marks bit 0x1 and invalidateAll sets bit 0x2. executeBindings reads the
 * Comment, its customer and its reply once per pass when either bit is set, falling back to null
 * texts and visibility 0. It writes the fixed top title only on a 0x2 pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;

import com.elmerio.mokabalalwancom.R;

import app.product.binding.ProductBindings;

public class CommentBindingImpl extends CommentBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slots 13 to 18 hold layout views with no expression. Slots 1 to 12 are the bound views cast
    // in the constructor, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.comment_container, 13);
    sViewsWithIds.put(R.id.right_info_container, 14);
    sViewsWithIds.put(R.id.left_info_container, 15);
    sViewsWithIds.put(R.id.barrier, 16);
    sViewsWithIds.put(R.id.replay_avatar_img, 17);
    sViewsWithIds.put(R.id.line_view, 18);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public CommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nineteen slots match the highest index used, 18, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
  }

  private CommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
        , (androidx.constraintlayout.widget.Barrier) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (android.view.View) bindings[18]
        , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[4]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[17]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (android.widget.ImageView) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
        , (com.elmerio.widgets.ElmerioTextView) bindings[5]
        , (com.elmerio.widgets.ElmerioTextView) bindings[3]
        , (com.elmerio.widgets.ElmerioTextView) bindings[7]
        , (com.elmerio.widgets.ElmerioTextView) bindings[6]
        , (com.elmerio.widgets.ElmerioTextView) bindings[2]
        , (com.elmerio.widgets.ElmerioTextView) bindings[12]
        , (com.elmerio.widgets.ElmerioTextView) bindings[11]
        , (com.elmerio.widgets.ElmerioTextView) bindings[10]
        );
    this.commentUserImage.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.ratingComment.setTag(null);
    this.replayContainer.setTag(null);
    this.replayIcon.setTag(null);
    this.tvBottomValue.setTag(null);
    this.tvCity.setTag(null);
    this.tvComment.setTag(null);
    this.tvCommentDate.setTag(null);
    this.tvCustomerName.setTag(null);
    this.tvReplay.setTag(null);
    this.tvReplayDate.setTag(null);
    this.tvTopTitle.setTag(null);
    // Storing this binding on the root under R.id.dataBinding lets code that holds only the view
    // find its binding again.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock. A setComment that lands while the views are being set
    // adds 0x1 again and triggers another pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.elmerio.model.components.Comment comment = mComment;
    // A new Comment (0x1) and a full invalidate (0x2) both need the model re-read, so both bits
    // are tested.
    long commentDirtyFlags = dirtyFlags & 0x3L;
    java.lang.String commentCommentDate;
    int commentShowReplayContainer;
    java.lang.String commentContent;
    java.lang.String commentReplayDate;
    java.lang.String commentCustomerName;
    java.lang.String commentCustomerCity;
    java.lang.String commentReplyGetContent;
    boolean commentCustomerNameJavaLangObjectNull;
    int commentShowRatingContainer;
    java.lang.String commentCustomerGetAvatar;

    if (commentDirtyFlags != 0) {
        com.elmerio.model.components.Customer commentCustomer;
        com.elmerio.model.components.Comment commentReply;
        // A null Comment leaves every text null and both visibilities at 0. Since 0 equals
        // View.VISIBLE, the rating and reply views are shown with empty content.
        if (comment != null) {
            // read comment.getCommentDate(root context)
            commentCommentDate = comment.getCommentDate(getRoot().getContext());
            // read comment.showReplayContainer()
            commentShowReplayContainer = comment.showReplayContainer();
            // read comment.getContent()
            commentContent = comment.getContent();
            // read comment.getReplayDate(root context)
            commentReplayDate = comment.getReplayDate(getRoot().getContext());
            // read comment.getCustomer()
            commentCustomer = comment.getCustomer();
            // read comment.showRatingContainer()
            commentShowRatingContainer = comment.showRatingContainer();
            // read comment.getReply()
            commentReply = comment.getReply();
        } else {
            commentReply = null;
            commentCommentDate = null;
            commentShowReplayContainer = 0;
            commentContent = null;
            commentReplayDate = null;
            commentCustomer = null;
            commentShowRatingContainer = 0;
        }
        // Customer fields are read separately because a Comment may exist with no customer. In
        // that case avatar, name and city are all null.
        if ((commentCustomer) != (null)) {
            // read comment.getCustomer().getAvatar()
            commentCustomerGetAvatar = commentCustomer.getAvatar();
            // read comment.getCustomer().getName()
            commentCustomerName = commentCustomer.getName();
            // read comment.getCustomer().getCity()
            commentCustomerCity = commentCustomer.getCity();
        } else {
            commentCustomerCity = null;
            commentCustomerGetAvatar = null;
            commentCustomerName = null;
        }
        // read comment.getReply().getContent()
        commentReplyGetContent = commentReply != null ? commentReply.getContent() : null;
        // The same null test picks the label below. For example, a customer whose name is null
        // shows the guest string, while an empty-string name is shown as is.
        commentCustomerNameJavaLangObjectNull = (commentCustomerName) == (null);
        if (commentDirtyFlags != 0) {
            if (commentCustomerNameJavaLangObjectNull) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
    } else {
        commentReplyGetContent = null;
        commentCommentDate = null;
        commentShowReplayContainer = 0;
        commentCustomerGetAvatar = null;
        commentShowRatingContainer = 0;
        commentContent = null;
        commentReplayDate = null;
        commentCustomerCity = null;
        commentCustomerName = null;
        commentCustomerNameJavaLangObjectNull = false;
    }

    long bindDirtyFlags = dirtyFlags & 0x3L;
    // guest label when the customer has no name
    java.lang.String commentCustomerNameAndroidStringGuest = bindDirtyFlags != 0
        ? (commentCustomerNameJavaLangObjectNull ? this.tvCustomerName.getResources().getString(R.string.guest) : commentCustomerName)
        : null;
    if (bindDirtyFlags != 0) {
        android.widget.ImageView commentUserImageView = this.commentUserImage;
        // The ic_guest drawable is passed along with the avatar value, which is null when there is
        // no customer.
        ProductBindings.loadImage(commentUserImageView, commentCustomerGetAvatar, AppCompatResources.getDrawable(commentUserImageView.getContext(), R.drawable.ic_guest), 0);
        // The show methods' results go straight to setVisibility, so they must be View visibility
        // constants such as VISIBLE, INVISIBLE or GONE.
        this.ratingComment.setVisibility(commentShowRatingContainer);
        // The reply container and the reply icon share one visibility value, so they always appear
        // or hide together.
        this.replayContainer.setVisibility(commentShowReplayContainer);
        this.replayIcon.setVisibility(commentShowReplayContainer);
        // The bottom value text follows the rating bar's visibility.
        this.tvBottomValue.setVisibility(commentShowRatingContainer);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCity, commentCustomerCity);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvComment, commentContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentDate, commentCommentDate);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCustomerName, commentCustomerNameAndroidStringGuest);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplay, commentReplyGetContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplayDate, commentReplayDate);
    }
    // The top title is a fixed literal that depends on no variable. It is written only on a 0x2
    // pass, not when the comment changes.
    if ((dirtyFlags & 0x2L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopTitle, "متجر المثال");
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): comment
      flag 1 (0x2L): null
      flag 2 (0x4L): customer name is set
      flag 3 (0x8L): customer name is null, guest label shown
    flag mapping end*/
  @Override
  public void invalidateAll() {
    synchronized(this) {
            // This assigns 0x2 instead of ORing it in. The 0x3 mask still covers 0x2, so the
            // Comment is re-read even if a pending 0x1 was dropped.
            mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true while any bit is set, including bits from setComment that executeBindings has
      // not yet consumed.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setComment(@Nullable com.elmerio.model.components.Comment Variable) {
    // The value is stored before the bit is set, so the pass triggered by requestRebind reads the
    // new Comment.
    this.mComment = Variable;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners with variable id 1, the same id that setVariable accepts.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, since the constructor passed a count of 0. Changes inside a Comment
    // therefore reach the views only through another setComment call or an invalidate.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    // Any id other than 1 returns false, telling the caller this layout has no such variable.
    if (1 == variableId) {
      setComment((com.elmerio.model.components.Comment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
