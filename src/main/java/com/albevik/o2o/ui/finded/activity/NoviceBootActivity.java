/*
 * Shows a three-step first-run guide that fades in one image per step and closes after the last.
 * onCreate installs a tap listener on the layout's root view and calls nextView once to show step
 * 1. Each tap increments step and calls nextView again, which hides the previous image and fades
 * in the next one. After the third image, the next tap stores a "booted" flag in preferences and
 * finishes the activity. Pressing back asks for confirmation and, if the user confirms, stores the
 * same flag before finishing.
 */
package com.albevik.o2o.ui.finded.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.albevik.o2o.R;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.SPUtil;

public class NoviceBootActivity extends BaseActivity {

    @Bind(R.id.b_2)
    ImageView secondGuideImage;
    @Bind(R.id.b_3)
    ImageView thirdGuideImage;
    @Bind(R.id.b_1)
    ImageView firstGuideImage;

    /**
     * Current guide page, starting at 1. Every tap increments it before nextView reads it, so
     * values run 1, 2, 3 and then 4 or more.
     */
    int step = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entry and exit animation pair is applied before super.onCreate. The content view and
        // the bound fields are only touched after super returns.
        overridePendingTransition(R.anim.boot_activity_anim_in, R.anim.activity_anim_out);
        super.onCreate(savedInstanceState);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incrementing before nextView moves the guide from the page now shown to the next
                // one. A tap on page 3 makes step 4, which reaches the default branch.
                step++;
                nextView();
            }
        });
        nextView();
    }

    private void nextView() {
        switch (step) {
            case 1:
                // The first image fades in over 2000 ms, which overrides the 800 ms set in
                // buildObjectAnim. Steps 2 and 3 keep 800 ms.
                buildObjectAnim(firstGuideImage).setDuration(2000).start();
                break;
            case 2:
                // Removing the previous image with GONE leaves only the new image visible while it
                // fades in.
                firstGuideImage.setVisibility(View.GONE);
                buildObjectAnim(secondGuideImage).start();
                break;
            case 3:
                secondGuideImage.setVisibility(View.GONE);
                buildObjectAnim(thirdGuideImage).start();
                break;
            // Any step above 3 ends the guide. It saves "booted" as true so the guide can be
            // skipped later, then closes the activity.
            default:
                SPUtil.put(getContext(), "booted", true);
                finish();
                break;
        }
    }

    private ObjectAnimator buildObjectAnim(View v) {
        // Animates alpha from 0 to 1, so the view jumps to fully transparent when the animation
        // starts and then fades in.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
        anim.setDuration(800);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_novice_boot;
    }


    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Replaces the default back action with a dark confirmation dialog. Only the positive button
     * stores the booted flag and finishes. The negative button leaves the guide on its current
     * step.
     */
    @Override
    public void onBackPressed() {
        MaterialDialog.Builder alertBuild = new MaterialDialog.Builder(getContext());
        alertBuild.content("您确定要退出使用引导吗？");
        alertBuild.positiveText("退出引导").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                SPUtil.put(getContext(), "booted", true);
                finish();
            }
        }).backgroundColor(0xff232a34).theme(Theme.DARK);
        alertBuild.negativeText("取消");
        alertBuild.show();
    }

    /**
     * SINGLE_TOP reuses an instance already on top of the task instead of stacking a second guide.
     * Extras, when given, are copied onto the launch intent.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, NoviceBootActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
