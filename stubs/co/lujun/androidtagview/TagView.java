// Stand-in for the AndroidTagView library's TagView: one rounded tag label, and the tag click listener type.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The library's TagView extends View and draws its own text; this one is a TextView.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    /** colors: background, border, text. */
    TagView(Context context, String text, int[] colors) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(colors[0]);
        background.setStroke((int) density, colors[1]);
        background.setCornerRadius(15 * density);
        setBackground(background);
        setText(text);
        setTextColor(colors[2]);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
    }
}
