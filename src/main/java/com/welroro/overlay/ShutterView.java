package com.welroro.overlay;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

// 셔터 시 화면을 어둡게 했다가 투명하게 되돌리는 오버레이 뷰
public class ShutterView extends View {
    ValueAnimator flashAnimator;//까맣고 -> 투명 으로 셔터
    ValueAnimator dimAnimator;//반투명 까맣고 -> 투명으로 셔터
    ShutterState state;

    public ShutterView(Context context){
        super(context);

        flashAnimator = new ValueAnimator();
        flashAnimator.setIntValues(Color.BLACK, Color.argb(0, 0, 0, 0));//BLACK(ARGB(255,0,0,0)) -> (0,0,0,0)
        // ArgbEvaluator blends each channel separately. The default integer evaluator would
        // interpolate the packed int and pass through unrelated colors.
        flashAnimator.setEvaluator(new ArgbEvaluator());

        flashAnimator.addUpdateListener(new ShutterFlashListener(this));

        dimAnimator = new ValueAnimator();
        dimAnimator.setIntValues(Color.argb(90, 0, 0, 0), Color.argb(0, 0, 0, 0));  //from (90,0,0,0) to (0,0,0,0)
        dimAnimator.setEvaluator(new ArgbEvaluator());

        dimAnimator.addUpdateListener(new ShutterDimListener(this));
    }

    /**
     * duration is the dim time in milliseconds. A negative value makes setDuration throw.
     */
    public void startShutter(int duration){
        state = ShutterState.ING_SHUTTER;
        invalidate();

        //적용.
        dimAnimator.setDuration(duration);
        dimAnimator.start();
    }

    public void restartShutter(int duration){
        state = ShutterState.ING_SHUTTER;
        invalidate();

        //적용.
        dimAnimator.setDuration(duration);
        dimAnimator.start();
    }

}
