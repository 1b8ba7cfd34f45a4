/*
 * Animation listener that sets a view to GONE when its animation ends; start and repeat events are
 * ignored.
 */
package com.mivorio.dev54199.app55936;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEndListener
  implements Animation.AnimationListener
{
  /**
   * A weak reference, so a pending animation does not keep the view alive. If the view has been
   * collected, the end event does nothing.
   */
  final WeakReference<View> viewRef;
  final int visibility;
  
  public HideOnAnimationEndListener(View view)
  {
    this.viewRef = new WeakReference<View>(view);
    // GONE, so the view also stops taking layout space.
    this.visibility = View.GONE;
  }
  
  public final void onAnimationEnd(Animation animation)
  {
    View view = this.viewRef.get();
    if (view != null) {
      view.setVisibility(this.visibility);
    }
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation) {}
}
