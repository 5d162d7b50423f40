/*
 * Builds the profile tab by hand: onCreateView finds the views and routes every click to onClick,
 * onViewCreated draws the cached user and subscribes to UserObserver, and onDestroyView drops the
 * subscription and any running upload. An avatar change goes from pickFace through MainActivity's
 * picker to onActivityResult and then uploadFace, whose success saves the user through AppCache so
 * the observer redraws the header.
 */
package com.albevik.o2o.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.UserBean;
import com.albevik.o2o.bean.resp.UserInfoResp;
import com.albevik.o2o.core.base.BaseFragment;
import com.albevik.o2o.core.base.FillStatusImpl;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.order.activity.MyOrderListActivity;
import com.albevik.o2o.ui.service.activity.MyBYActivity;
import com.albevik.o2o.ui.shop.activity.ShopCartActivity;
import com.albevik.o2o.ui.user.activity.AddressActivity;
import com.albevik.o2o.ui.user.activity.BalanceActivity;
import com.albevik.o2o.ui.user.activity.CouponActivity;
import com.albevik.o2o.ui.user.activity.GiftActivity;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.albevik.o2o.ui.user.activity.SettingActivity;
import com.albevik.o2o.ui.user.activity.SysMsgActivity;
import com.albevik.o2o.ui.user.activity.UpdateUserInfoActivity;
import com.albevik.o2o.ui.user.comm.Observer;
import com.albevik.o2o.ui.user.comm.UserObserver;
import com.albevik.o2o.ui.user.impl.UserImpl;
import com.albevik.o2o.utils.Toasts;

import java.io.File;
import java.util.ArrayList;

import rx.Subscription;

/**
 * "Mine" tab: the user's avatar, nickname and balance, or a login button when logged out, and
 * one row per personal screen. Tapping the avatar picks a new one and uploads it.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Started from the activity, so MainActivity gets the result and forwards it to its fragments.
     */
    static final int REQ_IMAGE_PICKER = 11002;

    /**
     * Row ids that all share onClick; a new row needs its id here and a branch in onClick, and
     * each id must exist in fragment_user or onCreateView fails on a null view.
     */
    private static final int[] ROWS = {R.id.mine_order, R.id.mine_coupon, R.id.mine_address, R.id.mine_balance,
            R.id.mine_gift, R.id.mine_by, R.id.mine_cart, R.id.mine_msg, R.id.mine_info, R.id.mine_setting};

    View contentView;
    ImageView face;
    TextView nick;
    TextView money;
    View userView;
    View btnLogin;
    /**
     * Kept so onDestroyView removes the same instance that was registered.
     */
    Observer<UserBean> userObserver;
    /**
     * The running avatar upload; it is passed to unSubscribed before a new upload starts and in
     * onDestroyView.
     */
    Subscription subscription;

    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_user, null);
        face = (ImageView) contentView.findViewById(R.id.mine_face);
        nick = (TextView) contentView.findViewById(R.id.mine_nick);
        money = (TextView) contentView.findViewById(R.id.mine_money);
        userView = contentView.findViewById(R.id.mine_user);
        btnLogin = contentView.findViewById(R.id.mine_login);
        // The avatar, the login button and each row all share this fragment's onClick.
        face.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        for (int id : ROWS) {
            contentView.findViewById(id).setOnClickListener(this);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setFillStatus(new FillStatusImpl(getContext(), contentView.findViewById(R.id.seat)));
        super.onViewCreated(view, savedInstanceState);
        // Draws the cached user at once; a null user shows the logged-out header.
        showUser(AppCache.getUser());
        // Login, logout, a new balance or a new avatar all arrive through AppCache.saveUser/logout.
        UserObserver.getInstance().registerObserver(userObserver = new Observer<UserBean>() {
            @Override
            public void update(UserBean user) {
                showUser(user);
            }

            @Override
            public void logout() {
                showUser(null);
            }
        });
    }

    private void showUser(UserBean user) {
        // A null user hides the info block and shows the login button, otherwise the reverse; nick
        // and money keep their old text while hidden.
        userView.setVisibility(user == null ? View.GONE : View.VISIBLE);
        btnLogin.setVisibility(user == null ? View.VISIBLE : View.GONE);
        if (user == null) {
            face.setImageResource(R.mipmap.ic_user_n);
        } else {
            nick.setText(user.getNickName());
            money.setText("余额：￥" + user.getMoney());
            // The face value is concatenated directly onto the base URL, so it must carry its own
            // leading separator; the placeholder shows until the image loads.
            Glide.with(getContext()).load(Server.getBaseUrl() + user.getFace()).placeholder(R.mipmap.ic_user_n).dontAnimate().into(face);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Settings opens even when logged out, so it is handled before the login gate.
        if (id == R.id.mine_setting) {
            SettingActivity.start(getContext());
            return;
        }
        // Every other row needs a logged-in user.
        if (!AppCache.isLogin()) {
            // The login button has no branch below and reaches LoginActivity only through this
            // gate.
            LoginActivity.start(getActivity());
            return;
        }
        if (id == R.id.mine_face) {
            pickFace();
        } else if (id == R.id.mine_order) {
            MyOrderListActivity.start(getContext(), 0);
        } else if (id == R.id.mine_coupon) {
            CouponActivity.start(getActivity(), CouponActivity.FOR_NONE);
        } else if (id == R.id.mine_address) {
            AddressActivity.start(getActivity());
        } else if (id == R.id.mine_balance) {
            BalanceActivity.start(getContext());
        } else if (id == R.id.mine_gift) {
            GiftActivity.start(getContext());
        } else if (id == R.id.mine_by) {
            MyBYActivity.start(getContext());
        } else if (id == R.id.mine_cart) {
            ShopCartActivity.start(getContext());
        } else if (id == R.id.mine_msg) {
            SysMsgActivity.start(getContext());
        } else if (id == R.id.mine_info) {
            UpdateUserInfoActivity.start(getContext());
        }
    }

    /** The drawer's avatar picker; MainActivity hands its result (REQ_IMAGE_PICKER) on to this tab. */
    private void pickFace() {
        // Replays a click on the drawer's profile_image view so MainActivity's own handler runs;
        // the cast throws ClassCastException if the host is another activity.
        MainActivity main = (MainActivity) getActivity();
        main.onClick(main.findViewById(R.id.profile_image));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item result for this request code is handled; a cancel or any other
        // request is ignored.
        if (requestCode == REQ_IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The picked images arrive as a serialized list under extra_result_items; only the
            // first is uploaded, and a missing or empty list does nothing.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0) {
                uploadFace(new File(images.get(0).path));
            }
        }
    }

    private void uploadFace(File file) {
        // Hands any earlier upload to unSubscribed before the field is replaced, so one field
        // tracks one request.
        unSubscribed(subscription);
        // onFailed is inherited, so network errors are toasted by ActionExt through the activity
        // passed here.
        subscription = UserImpl.getInstance().uploadImage(file, new ActionExt<UserInfoResp>(getActivity()) {
            @Override
            public void onBegin() {
                super.onBegin();
                // The drawer's picker may answer before this tab was ever shown (not attached yet).
                if (isAdded()) DialogMaker.showProgressDialog(getContext(), "上传中..", false);
            }

            @Override
            public void onSuccess(UserInfoResp body) {
                super.onSuccess(body);
                // Status 200 in the response meta means the avatar was accepted; any other code
                // keeps the old avatar and toasts a failure.
                if (body.getMeta().getStatus_code() == 200) {
                    UserBean user = AppCache.getUser();
                    // The cached user is changed in place with the new face path and then saved
                    // back.
                    user.setFace(body.getData().getFace());
                    // Saving notifies the user observer, which shows the new avatar.
                    AppCache.saveUser(user);
                } else {
                    Toasts.show("头像上传失败");
                }
            }

            @Override
            public void onOver() {
                super.onOver();
                // By IAction's order, onOver follows both success and failure, so the dialog
                // closes either way.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Releases the upload and removes the observer before the views go, so a later user change
        // or upload result does not redraw this header.
        unSubscribed(subscription);
        UserObserver.getInstance().removeObserver(userObserver);
        super.onDestroyView();
    }
}
