// Stand-in for the AndroidPicker library's OptionPicker: a bottom dialog listing the options; tapping one picks it.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity mActivity;
    private final String[] mOptions;
    private int mTextColor = Color.BLACK, mBackgroundColor = Color.WHITE, mTextSize = 16;
    private View mTitleView;
    private OnOptionPickListener mListener;

    public OptionPicker(Activity activity, String[] options) {
        mActivity = activity;
        mOptions = options;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /** Shown above the options. */
    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /** Size in sp. */
    public void setTextSize(int size) {
        mTextSize = size;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        mListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mTitleView != null) root.addView(mTitleView);
        ListView list = new ListView(mActivity);
        list.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(mTextColor);
                view.setTextSize(mTextSize);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        // Tapping a row closes the dialog and reports the choice at once; the library's
        // OptionPicker instead shows a scrolling wheel and reports the choice only when its
        // confirm button is pressed.
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (mListener != null) mListener.onOptionPicked(position, mOptions[position]);
        });
        root.addView(list);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(mBackgroundColor));
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
