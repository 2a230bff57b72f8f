package ua.com.brasavo.obi_scanning.Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe buttons for the rows of a RecyclerView. Swiping a row left uncovers the buttons from
 * instantiateLeftSwipeButton on its right side, swiping it right uncovers those from
 * instantiateRightSwipeButton on its left side; a direction without buttons cannot be swiped.
 * The row follows the finger only as far as its buttons are wide. Released past half of that it
 * stays open: a tap on a button calls the button's listener with the row's adapter position and
 * leaves the row open (the caller redraws or reloads the list), a tap elsewhere on the row or a
 * touch anywhere else in the list closes it again.
 */
public abstract class DocGoodSwipeHelper extends ItemTouchHelper.SimpleCallback {
    private final RecyclerView recyclerView;
    private final int buttonWidth;

    // The row left open by the last swipe, its buttons and the button under the finger.
    private RecyclerView.ViewHolder swipedHolder;
    private List<SwipeButton> swipedButtons;
    private SwipeButton pressedButton;

    // The buttons of the row being touched or dragged, built once per gesture.
    private RecyclerView.ViewHolder buttonsHolder;
    private List<SwipeButton> leftButtons;
    private List<SwipeButton> rightButtons;

    /**
     * Attaches the swipe handling to the list.
     * @param buttonWidth   width of one button in pixels
     */
    public DocGoodSwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.recyclerView = recyclerView;
        this.buttonWidth = buttonWidth;
        // Added before the ItemTouchHelper, so touches on an open row reach this listener first.
        recyclerView.addOnItemTouchListener(buttonTouchListener);
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    /**
     * Adds the buttons uncovered when the row is swiped to the left.
     */
    public abstract void instantiateLeftSwipeButton(View view, List<SwipeButton> buffer);

    /**
     * Adds the buttons uncovered when the row is swiped to the right.
     */
    public abstract void instantiateRightSwipeButton(View view, List<SwipeButton> buffer);

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        prepareButtons(viewHolder);
        int dirs = 0;
        if (!leftButtons.isEmpty()) {
            dirs |= ItemTouchHelper.LEFT;
        }
        if (!rightButtons.isEmpty()) {
            dirs |= ItemTouchHelper.RIGHT;
        }
        return dirs;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper measures the swipe against the list width; half the buttons must show.
        prepareButtons(viewHolder);
        int listWidth = recyclerView.getWidth();
        int count = Math.max(leftButtons.size(), rightButtons.size());
        if (listWidth <= 0 || count == 0) {
            return super.getSwipeThreshold(viewHolder);
        }
        return Math.min(1f, count * buttonWidth / 2f / listWidth);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (swipedHolder != null && swipedHolder != viewHolder) {
            recoverSwipedRow();
        }
        prepareButtons(viewHolder);
        swipedButtons = direction == ItemTouchHelper.LEFT ? leftButtons : rightButtons;
        swipedHolder = viewHolder;
        pressedButton = null;
        // The next gesture builds its buttons afresh.
        buttonsHolder = null;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Called when a gesture ends without a swipe, and for a swiped row once its view is
        // rebound or removed (after notifyItemChanged, a reload, or scrolling away).
        if (viewHolder == swipedHolder) {
            swipedHolder = null;
            swipedButtons = null;
            pressedButton = null;
        }
        if (viewHolder == buttonsHolder) {
            buttonsHolder = null;
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        float translationX = dX;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0) {
            List<SwipeButton> buttons;
            if (viewHolder == swipedHolder) {
                buttons = swipedButtons;
            } else {
                prepareButtons(viewHolder);
                buttons = dX < 0 ? leftButtons : rightButtons;
            }
            // ItemTouchHelper moves a swiped row out by the whole list width; it stops at the
            // buttons instead.
            float openWidth = buttons.size() * buttonWidth;
            translationX = dX < 0 ? Math.max(dX, -openWidth) : Math.min(dX, openWidth);
            drawButtons(c, viewHolder.itemView, buttons, translationX);
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void prepareButtons(RecyclerView.ViewHolder holder) {
        if (holder == buttonsHolder) {
            return;
        }
        leftButtons = new ArrayList<>();
        instantiateLeftSwipeButton(holder.itemView, leftButtons);
        rightButtons = new ArrayList<>();
        instantiateRightSwipeButton(holder.itemView, rightButtons);
        buttonsHolder = holder;
    }

    // Draws the buttons side by side in the strip the row has uncovered.
    private void drawButtons(Canvas c, View itemView, List<SwipeButton> buttons, float translationX) {
        if (buttons.isEmpty()) {
            return;
        }
        float width = Math.abs(translationX) / buttons.size();
        float left = translationX < 0 ? itemView.getRight() + translationX : itemView.getLeft();
        for (SwipeButton button : buttons) {
            button.draw(c, new RectF(left, itemView.getTop(), left + width, itemView.getBottom()));
            left += width;
        }
    }

    private SwipeButton findButton(float x, float y) {
        if (swipedButtons == null) {
            return null;
        }
        for (SwipeButton button : swipedButtons) {
            if (button.contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    // Closes the open row: rebinding it lets ItemTouchHelper put its view back in place.
    private void recoverSwipedRow() {
        RecyclerView.ViewHolder holder = swipedHolder;
        swipedHolder = null;
        swipedButtons = null;
        pressedButton = null;
        if (holder == null) {
            return;
        }
        int position = holder.getAbsoluteAdapterPosition();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
        }
    }

    private final RecyclerView.OnItemTouchListener buttonTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (swipedHolder == null || e.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            View row = swipedHolder.itemView;
            if (e.getY() >= row.getTop() && e.getY() < row.getBottom()) {
                // The open row's line, buttons included, takes the whole gesture.
                pressedButton = findButton(e.getX(), e.getY());
                return true;
            }
            // A touch anywhere else closes the row and goes on as usual.
            recoverSwipedRow();
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    SwipeButton button = findButton(e.getX(), e.getY());
                    if (pressedButton != null && button == pressedButton) {
                        pressedButton = null;
                        int position = swipedHolder.getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            button.onClick(position);
                        }
                    } else if (pressedButton == null) {
                        recoverSwipedRow();
                    } else {
                        // Pressed on a button but lifted off it: nothing happens.
                        pressedButton = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressedButton = null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A button under a swiped row: a rectangle of its colour with the icon and, below it, the
     * text in white.
     */
    public static class SwipeButton {
        private final Context context;
        private final String text;
        private final int imageResId;
        private final int color;
        private final SwipeButtonClickListener clickListener;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Drawable icon;
        // Where the button was drawn last, in the list's coordinates.
        private RectF clickRegion;

        /**
         * @param textSize      text size in pixels
         * @param imageResId    icon drawable, or 0 for text only
         */
        public SwipeButton(Context context, String text, int textSize, int imageResId, int color,
                           SwipeButtonClickListener clickListener) {
            this.context = context;
            this.text = text == null ? "" : text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        private void onClick(int position) {
            if (clickListener != null) {
                clickListener.onClick(position);
            }
        }

        private boolean contains(float x, float y) {
            return clickRegion != null && clickRegion.contains(x, y);
        }

        private void draw(Canvas c, RectF rect) {
            clickRegion = rect;

            paint.setColor(color);
            c.drawRect(rect, paint);

            // Icon and text stay inside the part of the button already uncovered.
            c.save();
            c.clipRect(rect);
            paint.setColor(Color.WHITE);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = text.isEmpty() ? 0 : fm.descent - fm.ascent;
            float gap = textHeight / 4;

            if (icon == null && imageResId != 0) {
                icon = AppCompatResources.getDrawable(context, imageResId);
            }
            int iconSize = 0;
            if (icon != null) {
                int room = (int) (rect.height() - textHeight - 3 * gap);
                int intrinsic = Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                iconSize = intrinsic > 0 ? Math.min(intrinsic, room) : room;
            }
            float iconPart = iconSize > 0 ? iconSize + (textHeight > 0 ? gap : 0) : 0;
            float top = rect.centerY() - (iconPart + textHeight) / 2;

            if (iconSize > 0) {
                int left = Math.round(rect.centerX() - iconSize / 2f);
                int iconTop = Math.round(top);
                icon.setBounds(left, iconTop, left + iconSize, iconTop + iconSize);
                icon.draw(c);
            }
            if (textHeight > 0) {
                c.drawText(text, rect.centerX(), top + iconPart - fm.ascent, paint);
            }
            c.restore();
        }
    }
}
