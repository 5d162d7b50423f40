/*
 * Lays out a vertical or horizontal group whose item count and spacing come from the NineView
 * styled attributes read at construction. Callers supply the grouped item data with setDatas and
 * an ImageListener that receives ImageViews to load. buildView inflates the per-row layout
 * resource.
 */
package cn.garlelia.sview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class NineView extends LinearLayout {
    int itemNum = 0;
    int span;

    RelativeLayout itemView;
    LinearLayout.LayoutParams layoutParams;
    ArrayList<RelativeLayout> items = new ArrayList<>();
    /**
     * Starts as an empty list, so it is non-null until setDatas stores the caller's list in its
     * place.
     */
    ArrayList<List<NineItem>> datas = new ArrayList<>();

    ImageListener imageListener;

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public interface ImageListener {
        /**
         * Receives an ImageView so the caller decides how its image is loaded.
         */
        void displayImageLoad(ImageView view);
    }

    public NineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineView, defStyleAttr, 0);
        // Keeps the field's initial 0 when the layout omits the num attribute.
        itemNum = typedArray.getInteger(R.styleable.NineView_num, itemNum);
        // Returned in whole pixels; a dimension of 0 or an absent attribute gives no spacing.
        span = typedArray.getDimensionPixelOffset(R.styleable.NineView_span, 0);
        // The TypedArray must be recycled after reading, and it must not be used after this call.
        typedArray.recycle();
    }


    public void setDatas(ArrayList<List<NineItem>> datas) {
        this.datas = datas;
    }


    public NineView(Context context) {
        this(context, null);
    }

    public NineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private LinearLayout buildView() {
        // A null root means the layout params on the resource's root are not applied until the
        // view is added somewhere.
        return (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_item_p, null);
    }

}
