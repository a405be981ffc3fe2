/*
 * Drags a view with the finger along one axis and, on release, either slides it out with an
 * animation and reports the direction or puts it back where it started. onTouch records the view
 * position and the raw touch point on ACTION_DOWN and translates the view on each ACTION_MOVE. On
 * ACTION_UP it compares the distance along the active axis with 200 pixels. After every event it
 * passes that distance to onSwiping, and a direction callback runs only when the slide-out
 * animation ends.
 */
package com.allatec.gojek.driver.util.cardStackView;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.allatec.gojek.driver.R;

public final class SwipeTouchListener implements View.OnTouchListener {

    // Define enums and interfaces
    public enum Orientation {
        Horizontal,
        Vertical
    }

    public interface SwipeCallback {
        void onSwipedLeft();
        void onSwipedRight();
        void onSwipedUp();
        void onSwipedDown();
        void onSwiping(float offset);

    }

    /**
     * Raw screen point of the last ACTION_DOWN; offsets are measured from it in screen
     * coordinates, so moving the view does not shift them.
     */
    private float startX;
    private float startY;

    /**
     * View position at ACTION_DOWN, restored when a release does not count as a swipe.
     */
    private float originalX;
    private float originalY;

    @Override
    public final boolean onTouch(final View v, MotionEvent event) {
        boolean consumed = false;

        float newX = event.getRawX();
        float newY = event.getRawY();
        // Offsets are computed before the action is known; on ACTION_DOWN they still refer to the
        // previous gesture, which is why movement is reset to 0 there.
        float offsetX = newX - startX;
        float offsetY = newY - startY;

        float movement = (Orientation.Horizontal == orientation) ? offsetX : offsetY;
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // save initial position to animate back to
                originalX = v.getX();
                originalY = v.getY();
                // save offset
                startX = newX;
                startY = newY;
                movement = 0;
                consumed = true;
                break;

            // Only the active axis follows the finger; the translation equals the offset from the
            // touch start, so a drag from rawX 100 to 180 moves the view 80 pixels right.
            case MotionEvent.ACTION_MOVE:
                if(Orientation.Vertical == orientation) {
                    v.setTranslationY(offsetY);
                }
                if(Orientation.Horizontal == orientation) {
                    v.setTranslationX(offsetX);
                }
                consumed = true;
                break;
            case MotionEvent.ACTION_UP:
                boolean swiped = false;
                // Uses the absolute distance on the active axis only. Horizontally, down at 100
                // and up at 350 gives 250, a right swipe, while up at 250 gives 150 and the card
                // snaps back.
                if(Math.abs(movement) > 200) {
                    swiped = true;
                    Animation animation;
                    if(Orientation.Vertical == orientation) {
                        if(offsetY > 0) {
                            // move down
                            animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.slide_down);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The callback waits for the animation to end, so the stack
                                    // removes the card only after it has slid out.
                                    callback.onSwipedDown();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            v.startAnimation(animation);
                        } else {
                            // move up
                            animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.slide_up);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    callback.onSwipedUp();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            v.startAnimation(animation);
                        }
                    } else {
                        if(offsetX > 0) {
                            // move right
                            animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.slide_right);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    callback.onSwipedRight();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            v.startAnimation(animation);
                        } else {
                            // move left
                            animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.slide_left);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    callback.onSwipedLeft();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            v.startAnimation(animation);
                        }
                    }
                }
                // setX and setY put the view back at the position saved on ACTION_DOWN, which
                // undoes the drag translation.
                if(!swiped) {
                    v.setX(originalX);
                    v.setY(originalY);
                }
                consumed = true;
                break;
            // Other actions, such as cancel, are not consumed and do not move the view, but
            // onSwiping below still runs with the current distance.
            default:
                break;
        }
        // Runs for every event, so the callback gets 0 at ACTION_DOWN and the final distance at
        // release.
        this.callback.onSwiping(movement);

        if (consumed) {
            v.invalidate();
        }

        return consumed;
    }

    /**
     * Add general swipe callbacks
     */
    public SwipeTouchListener(SwipeCallback swipeCallback) {
        // The callback must not be null, since onTouch calls it on every event.
        this.callback = swipeCallback;
    }

    // Callback for times the card is swiped in various directions
    private SwipeCallback callback;

    // Swiping orientation (Vertical / Horizontal)
    private SwipeTouchListener.Orientation orientation = SwipeTouchListener.Orientation.Horizontal;

    /**
     * swap orientation of the swipe direction
     */
    public void setOrientation(Orientation orientation) {
        // Changes only this listener's axis; AbstractCardsStackView keeps its own orientation
        // field, which is set separately.
        this.orientation = orientation;
    }
}
