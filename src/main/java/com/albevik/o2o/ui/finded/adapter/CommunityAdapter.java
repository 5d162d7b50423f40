/*
 * Binds each post in the list to a feed row: the author avatar, a VIP badge, the text, a like
 * count, a friendly time, an image grid and up to a nested list of comments. Every item is cast to
 * PostListResp.DataBean, so T must be that type. Taps on rows, comments and images go to the
 * optional Listener, which is checked for null only at click time. pushComment edits the same list
 * the adapter shows, so a new comment appears after the refresh without a reload.
 */
package com.albevik.o2o.ui.finded.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.PostListResp;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.utils.TimeUtlis;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommunityAdapter<T> extends CommonAdapter<T> {

    Listener listener;
    Context context;
    List<T> list;

    com.zhy.adapter.recyclerview.CommonAdapter<PostListResp.DataBean.ListCommBean> commentAdapter;
    LinearLayoutManager linearLayoutManager;
    ArrayList<ImageInfo> imageInfo;
    ImageInfo info;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public CommunityAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);

        // Kept as the same list passed to the superclass, so edits made through it in pushComment
        // are what the rows show.
        this.list = datas;
        this.context = context;
        this.linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
    }

    public void pushComment(String content, int position) {
        PostListResp.DataBean.ListCommBean commBean = new PostListResp.DataBean.ListCommBean();
        String nick = AppCache.getUser().getNickName();
        commBean.setContent(content);
        commBean.setNickname(nick);


        // position must be a valid index into the list. The item must be a DataBean, or the cast
        // throws.
        PostListResp.DataBean itemBean = (PostListResp.DataBean) list.get(position);

        // keep at most three comments, newest first
        List<PostListResp.DataBean.ListCommBean> list_comm = itemBean.getList_comm();
        // Removing the last entry before inserting keeps a full list at its size. For example,
        // three comments become two, then three again with the new one first.
        if (list_comm.size() >= 3) {
            list_comm.remove(list_comm.size() - 1);
        }
        list_comm.add(0, commBean);

        // Redraws every row, so convert rebuilds the nested comment adapter for this post.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final T item, int position) {

        final PostListResp.DataBean itemBean = (PostListResp.DataBean) item;

        //控件
        CircleImageView img_header = viewHolder.getView(R.id.img_header);
        TextView commt = viewHolder.getView(R.id.btn_comment);
        TextView see = viewHolder.getView(R.id.btn_look);
        View more = viewHolder.getView(R.id.btn_more);
        RecyclerView rv = viewHolder.getView(R.id.rv_comments);


        viewHolder.setVisible(R.id.ic_vip, itemBean.isIs_order());


        // An empty comment list hides the nested list. getList_comm() must not return null here.
        if (itemBean.getList_comm().size() == 0) {
            rv.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.VISIBLE);
            // A fresh LayoutManager for each bind, because one manager can be attached to only one
            // RecyclerView at a time and rows are recycled.
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            commentAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<PostListResp.DataBean.ListCommBean>(
                    context, R.layout.item_simple_comment, itemBean.getList_comm()) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PostListResp.DataBean.ListCommBean listCommBean, int commentPosition) {
                    holder.setText(R.id.nick, listCommBean.getNickname() + "：");
                    holder.setText(R.id.content, listCommBean.getContent());
                    holder.setOnClickListener(R.id.comment_view, view -> {
                        if (listener != null) {
                            // position is the outer post's row. commentPosition is the index
                            // within that post's comment list.
                            listener.onItemCommentClickListener(view, position, commentPosition);
                        }
                    });

                }
            };
            rv.setAdapter(commentAdapter);
        }

        NineGridView pic = viewHolder.getView(R.id.pic);


        // A new list for each bind keeps one row's images out of the next row's grid.
        imageInfo = new ArrayList<>();

        if (itemBean.getImgs().size() > 0) {
            pic.setVisibility(View.VISIBLE);
            for (String img : itemBean.getImgs()
                    ) {
                info = new ImageInfo();
                // Thumbnail and full image use the same URL, built by prefixing the server base
                // URL to the relative path.
                info.setThumbnailUrl(Server.getBaseUrl() + img);
                info.setBigImageUrl(Server.getBaseUrl() + img);
                imageInfo.add(info);
                Log.i("images", Server.getBaseUrl() + img);
            }
            pic.setAdapter(new GridPhotoViewAdapter(context, imageInfo, listener, position));
        } else {
            pic.setVisibility(View.GONE);
        }


        viewHolder.setText(R.id.content, itemBean.getContent());
        viewHolder.setText(R.id.name, itemBean.getNickname());
        viewHolder.setText(R.id.good, String.valueOf(itemBean.getLikes_sum()));

        // Appending "000" multiplies the value by 1000 as text. For example, 1700000000 becomes
        // 1700000000000 before formatting.
        String starttime = itemBean.getDateline() + "000";
        String formattime = TimeUtlis.friendlyFormat(starttime);
        viewHolder.setText(R.id.time, formattime);

        Glide.with(context).load(Server.getBaseUrl() + itemBean.getFace()).into(img_header);

        // The listener is read when the tap happens, so calling setListener after the rows are
        // bound still takes effect.
        commt.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCommtClickListener(view, position);
            }

        });
        viewHolder.setOnClickListener(R.id.btn_good, view -> {
            if (listener != null) {
                // Passes the post id along with the row, so the handler does not need to look up
                // the item.
                listener.onLikeClickListener(view, position, itemBean.getId());
            }

        });

        see.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSeeAllClickListener(view);
            }
        });
        more.setOnClickListener(view -> {
            if (listener != null) {
                // Passes the post id as a string.
                listener.onMoreClickListener(view, String.valueOf(itemBean.getId()), position);
            }

        });

    }

    /**
     * Callbacks for taps within a row. Each carries the row position where the adapter supplies
     * it.
     */
    public interface Listener {
        void onCommtClickListener(View view, int position);

        void onLikeClickListener(View view, int position, int id);

        void onMoreClickListener(View view, String pid, int position);

        void onSeeAllClickListener(View view);

        void onItemCommentClickListener(View view, int position, int commentPosition);

        /**
         * Varargs. GridPhotoViewAdapter passes only the post position.
         */
        void onItemGridPhotoViewListener(Object... args);
    }
}
