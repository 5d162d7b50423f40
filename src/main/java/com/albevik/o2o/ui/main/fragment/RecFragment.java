/*
 * Shows a gallery of image cards with a position indicator under it. onCreateView inflates the
 * layout and binds the views. onViewCreated then builds the card list from mImgs, attaches an
 * adapter that loads each card's image, and sizes the indicator to the card count. The gallery's
 * selection callback moves the indicator, so the two stay in step as the user swipes.
 */
package com.albevik.o2o.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.albevik.o2o.R;
import com.albevik.o2o.core.base.BaseFragment;
import com.albevik.o2o.core.base.FillStatusImpl;
import com.albevik.o2o.entity.CardItem;
import com.albevik.o2o.weiget.GalleryRecyclerView;
import com.albevik.o2o.weiget.TestIndicator;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecFragment extends BaseFragment {
    View contentView;
    @Bind(R.id.gallery)
    GalleryRecyclerView gallery;
    @Bind(R.id.indicator)
    TestIndicator indicator;
    @Bind(R.id.seat)
    LinearLayout seat;
    private List<CardItem> mlist = new ArrayList<>();
    /**
     * Each entry becomes one card, and Glide loads that card's image as this resource id.
     */
    private int[] mImgs = new int[]{};

    public static RecFragment newInstance() {
        Bundle args = new Bundle();

        RecFragment fragment = new RecFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root takes no layout params from the
        // container.
        contentView = inflater.inflate(R.layout.fragment_rec_layout, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // seat is bound in onCreateView, so it is set by now, and the fill status is installed
        // before the base class's onViewCreated runs.
        setFillStatus(new FillStatusImpl(getContext(), seat));
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
        // Runs after initData so the indicator's count equals the number of cards built.
        indicator.setNum(mlist.size());
    }

    private void initView() {
        gallery.setCanAlpha(true);
        gallery.setCanScale(true);
        gallery.setBaseScale(0.8f);
        gallery.setBaseAlpha(0.3f);
        final CommonAdapter commonAdapter = new CommonAdapter<CardItem>(getContext(), R.layout.item_view_page, mlist) {
            @Override
            protected void convert(ViewHolder holder, CardItem item, int position) {
                ImageView imageView = holder.getView(R.id.profile_image);
                Glide.with(getContext()).load(item.getImg()).into(imageView);
                View cardView = holder.getView(R.id.cardView);
                // Card clicks are consumed without any action
                cardView.setOnClickListener(v -> {
                });
            }
        };
        gallery.setAdapter(commonAdapter);
        gallery.setOnViewSelectedListener((view, position) -> {
            indicator.setSelectPosition(position);
        });
    }

    private void initData() {
        for (int i = 0; i < mImgs.length; i++) {
            CardItem item = new CardItem();
            item.setImg(mImgs[i]);
            // The name is built from the loop index, so for example index 2 is named 2km.
            item.setName(i + "km");
            mlist.add(item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view hierarchy is destroyed.
        ButterKnife.unbind(this);
    }
}
