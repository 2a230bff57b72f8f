/*
 * Turns the touches on the button into either a drag or a click. On down, the button stores where
 * the finger touched the screen and how far that is from its own corner. Once the finger has moved
 * further than the touch slop, the gesture counts as a drag until up or cancel, and the button
 * follows the finger, held inside its parent. An up that was never a drag calls performClick. The
 * fields carry these values from one touch event of a gesture to the next.
 */
package ua.com.brasavo.obi_scanning.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button that can be dragged anywhere inside its parent (within the parent's
 * padding). A touch that does not move further than the touch slop is a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton {
    private int touchSlop;
    private float downRawX;
    private float downRawY;
    // Offset from the finger to the button's top-left corner, in the parent's coordinates.
    private float offsetX;
    private float offsetY;
    private boolean dragging;

    public MovableFloatingActionButton(Context context) {
        super(context);
        init(context);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Distance in pixels, scaled for the screen, that a finger may move and still count as a
        // tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button gets the default handling, with no drag and no click.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Raw coordinates are screen-based, so they do not shift while the view itself
                // moves. For example, getX() 100 and rawX 300 give an offset of -200; the finger
                // at rawX 350 then puts the corner at x 150.
                offsetX = getX() - downRawX;
                offsetY = getY() - downRawY;
                dragging = false;
                setPressed(true);
                return true;

            case MotionEvent.ACTION_MOVE:
                // The distance is measured as a straight line from the down point; once past the
                // slop, dragging stays set, and the pressed look is cleared while the button
                // moves.
                if (!dragging && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(event.getRawX() + offsetX, event.getRawY() + offsetY);
                }
                return true;

            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    // performClick runs the click listener and sends the accessibility click
                    // event.
                    performClick();
                }
                dragging = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    // Puts the top-left corner at (x, y), kept inside the parent's content area.
    private void moveTo(float x, float y) {
        // The parent may be a ViewParent that is not a View, and then the button does not move.
        if (!(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        float minX = parent.getPaddingLeft();
        float minY = parent.getPaddingTop();
        // For example, a parent 1080 wide with right padding 16 and a button 168 wide gives maxX
        // 896; if the button is wider than that space, maxX falls below minX and the clamp keeps
        // the button at minX.
        float maxX = parent.getWidth() - parent.getPaddingRight() - getWidth();
        float maxY = parent.getHeight() - parent.getPaddingBottom() - getHeight();
        setX(Math.max(minX, Math.min(x, maxX)));
        setY(Math.max(minY, Math.min(y, maxY)));
    }
}
