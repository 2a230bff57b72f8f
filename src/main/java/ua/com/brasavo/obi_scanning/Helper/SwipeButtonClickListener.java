/*
 * Callback that receives the position of a tapped swipe button.
 */
package ua.com.brasavo.obi_scanning.Helper;

public interface SwipeButtonClickListener {
    void onClick(int position);
}
