/*
 * Hides the banner ad views of a DrawActivity when clicked: the image, the video frame, the title,
 * the text, the label and the close button itself. Like the other listeners, onClick goes through
 * AutoTrackAspect.aroundViewClick and DrawActivityClosure27$AjcClosure1 to reach
 * onClick_aroundBody0. The six views are fixed when the listener is built.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawActivityClosure27
    implements android.view.View.OnClickListener
{

    /**
     * The parameter order differs from DrawActivityClosure28's constructor, so callers must give
     * each view in its own slot here.
     */
    DrawActivityClosure27(DrawActivity activity, ImageView adImage, FrameLayout adVideo, TextView adTitle, TextView adText, TextView adLabel, ImageView adClose)
    {
        drawActivity = activity;
        this.adImage = adImage;
        this.adVideo = adVideo;
        this.adTitle = adTitle;
        this.adText = adText;
        this.adLabel = adLabel;
        this.adClose = adClose;
    }

    static final void onClick_aroundBody0(DrawActivityClosure27 listener, View view, JoinPoint joinPoint)
    {
        // Only visibility changes here. The text, the image, the embedded ad view and the
        // container click listener set by DrawActivityClosure28 stay in place, so showing the
        // views again shows the old content.
        listener.adImage.setVisibility(View.GONE);
        listener.adVideo.setVisibility(View.GONE);
        listener.adTitle.setVisibility(View.GONE);
        listener.adText.setVisibility(View.GONE);
        listener.adLabel.setVisibility(View.GONE);
        listener.adClose.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundViewClick((new DrawActivityClosure27$AjcClosure1(new Object[] {this, view, joinPoint}).linkClosureAndJoinPoint(69648)));
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("DrawActivity.java", DrawActivityClosure27.class);
        // The signature names the parameter v and DrawActivity$27 as the declaring type, for the
        // tracking aspect only.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$27", "android.view.View", "v", "", "void"), 1647);
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity drawActivity;
    final TextView adText;
    final TextView adTitle;
    final TextView adLabel;
    final ImageView adClose;
    final FrameLayout adVideo;
    final ImageView adImage;

    static 
    {
        ajc$preClinit();
    }
}
