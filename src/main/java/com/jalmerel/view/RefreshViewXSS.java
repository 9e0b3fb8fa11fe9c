/*
 * Header view for a pull-to-refresh widget: it inflates one child layout holding a prompt text, an
 * arrow image and an animated GIF spinner, and sizes that child to fill its padded area. The
 * IRefreshStatus callbacks drive its states. pullProgress records the latest pull distance,
 * pullToRefresh flips the arrow, and releaseToRefresh flips it back only when that distance
 * exceeds 100. refreshing swaps the arrow for the spinner, while refreshComplete and reset restore
 * the arrow. Both constructors run initView before initAnimation, and every callback relies on the
 * views and animations those two set up.
 */
package com.jalmerel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dinuscxj.refresh.IRefreshStatus;
import com.solrinex.widget.image.GifView;
import com.jalmerel.R;
import com.jalmerel.utils.LogUtil;

public class RefreshViewXSS extends ViewGroup implements IRefreshStatus {

    private static final int ANIMATION_DURATION = 150;
    /**
     * Both arrow rotations share this 150 ms decelerating timing, so the flip and the flip back
     * take the same time.
     */
    private static final Interpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator();

    private Animation mRotateAnimation;
    private Animation mResetRotateAnimation;

    private ImageView mHeaderImage;
    private GifView mHeaderProgress;
    private TextView mHeaderText;
    private TextView mSubHeaderText;
    /**
     * Last pull distance passed to pullProgress; releaseToRefresh reads it to decide whether to
     * play the reset flip.
     */
    private float temp;
    /**
     * The single inflated child that onMeasure and onLayout size and place; both return early
     * while it is null.
     */
    private View view;
    public RefreshViewXSS(Context context) {
        super(context);
        initView(context);
        initAnimation();
    }

    public RefreshViewXSS(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAnimation();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (view == null) {
            return;
        }

        // The child gets exactly this view's measured size minus padding. For example, a 1080 px
        // wide header with 16 px left and right padding measures the child at 1048 px.
        int width = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingRight() - getPaddingLeft(),
                MeasureSpec.EXACTLY);

        int height = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                MeasureSpec.EXACTLY);

        view.measure(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        int left1 = getPaddingLeft();
        int top1 = getPaddingTop();

        int right1 = getPaddingRight();
        int bottom1 = getPaddingBottom();

        view.layout(left1, top1, width - right1, height - bottom1);
    }
    private void initView(Context context)
    {
        // Inflating without a parent means the XML root's layout attributes are not applied;
        // addView below supplies default params, and onMeasure forces the real size anyway.
        view = LayoutInflater.from(context).inflate(R.layout.refreshable_header1, null);
        mHeaderText = (TextView) view.findViewById(R.id.refresh_text);
        mHeaderProgress = (GifView) view.findViewById(R.id.refresh_progress);
        mHeaderProgress.setMovieResource(R.drawable.load);
        mSubHeaderText = (TextView) view.findViewById(R.id.refresh_sub_text);
        mHeaderImage = (ImageView) view.findViewById(R.id.refresh_image);
        addView(view);
    }
    private void initAnimation()   {
        // Both rotations pivot at the image centre (0.5, 0.5 relative to itself). Fill-after keeps
        // the arrow at its end angle, and the animation stays attached, so getAnimation can tell
        // which flip ran last.
        mRotateAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }
    @Override
    public void reset() {
        LogUtil.i("Yang","当手势操作完成且刷新动画滑动到起始位置");
        mHeaderText.setText("下拉刷新");
        mHeaderImage.clearAnimation();
        mHeaderImage.setImageResource(R.drawable.refreshable_widget_arrow_down);
    }

    @Override
    public void refreshing() {
        LogUtil.i("Yang","正在刷新");
        mHeaderText.setText("载入中");
        mHeaderProgress.setVisibility(View.VISIBLE);
        // Clearing the animation drops the kept rotation before the arrow is hidden, so it
        // reappears unrotated when refreshComplete shows it again.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.GONE);
    }

    @Override
    public void refreshComplete() {
        LogUtil.i("Yang","refreshComplete");
        mHeaderText.setText("下拉刷新");
        mHeaderImage.clearAnimation();
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderImage.setVisibility(View.VISIBLE);
    }


    @Override
    public void pullToRefresh() {
        LogUtil.i("Yang","刷新动画被下拉到刷新位置");
        mHeaderText.setText("松手刷新");
        // Starts the flip only when no animation or the reset flip is attached, so repeated calls
        // while pulling do not restart it from 0 degrees.
        if (mHeaderImage.getAnimation() == null || mHeaderImage.getAnimation() == mResetRotateAnimation) {
            mHeaderImage.startAnimation(mRotateAnimation);
        }

    }

    @Override
    public void releaseToRefresh() {
        LogUtil.i("Yang","刷新动画被释放到刷新位置");
        mHeaderText.setText("下拉刷新");
        if (mHeaderImage.getAnimation() == null || mHeaderImage.getAnimation() == mRotateAnimation) {
            // With temp at 120 the arrow flips back; at 80 it stays where the last flip left it.
            if (temp>100) {
                mHeaderImage.startAnimation(mResetRotateAnimation);
            }

        }
    }

    @Override
    public void pullProgress(float pullDistance, float pullProgress) {
        temp=pullDistance;
    }
}
