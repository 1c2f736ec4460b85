/*
 * Generic callback reporting a clicked view, its position and an item.
 */
package evrinia.jytec.com.Interface;

import android.view.View;

public class ClickInterface {

    public interface OnItemClickListener<T> {
        void onItemClick(View v, int position, T object);
    }
}
