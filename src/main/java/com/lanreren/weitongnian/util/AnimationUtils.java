/*
 * Static helpers that each build a fresh AnimatorSet around one or two ObjectAnimator keyframe
 * lists, give it the caller's delay and duration, and start it at once, so no state is kept
 * between calls. The one exception, changePlayState, starts or stops the frame animation held as
 * an ImageView's background.
 */
package com.lanreren.weitongnian.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

public class AnimationUtils {

	/**
	 * The background must be an AnimationDrawable: any other drawable makes the cast throw
	 * ClassCastException, and a null background makes start or stop throw NullPointerException.
	 */
	public static void changePlayState(ImageView iv,boolean start){
		
		AnimationDrawable animation=(AnimationDrawable) iv.getBackground();
		if(start){
			animation.start();
		}
		else{
			animation.stop();
		}
		
	}
	
	/**
	 * Moves the view sideways in pixels, with swings that shrink from 25 to 15 to 6 before it
	 * settles back at 0, all over a fixed 400 ms.
	 */
	public static void shake(View view,int startDelay){
		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(startDelay);
		set.setDuration(400);
		set.setTarget(view);
		set.playTogether(
				ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25,15, -15, 6,-6, 0)
				);
		set.start();
		
		
	}
	public static void shake(View view){
		shake(view, 0);
	}
	/**
	 * Grows both axes together from 0 to 1.1, dips to 0.9, then settles at 1.0, so the view
	 * overshoots once and stays in proportion.
	 */
	public static void scale(View view,int startDelay,int duration){
		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(startDelay);
		set.setDuration(duration);
		set.setTarget(view);
		set.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", 0,0.1f,0.2f,0.3f,0.4f,0.5f,0.6f,0.7f,0.8f,0.9f,1.0f,1.1f,1.0f,0.9f,1.0f),
				ObjectAnimator.ofFloat(view, "scaleY", 0,0.1f,0.2f,0.3f,0.4f,0.5f,0.6f,0.7f,0.8f,0.9f,1.0f,1.1f,1.0f,0.9f,1.0f)
				);
		set.start();
	}
	
	/**
	 * Grows from 0.6 to 1.0 with no overshoot, for views that should not start from nothing.
	 */
	public static void scaleShort(View view,int startDelay,int duration){
		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(startDelay);
		set.setDuration(duration);
		set.setTarget(view);
		set.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX",0.6f,0.7f,0.8f,0.9f,1.0f),
				ObjectAnimator.ofFloat(view, "scaleY",0.6f,0.7f,0.8f,0.9f,1.0f)
				);
		set.start();
		
	}
	
	/**
	 * Fades in only to half opacity; alphaHalftoFull continues from 0.5, so calling the two in
	 * turn gives a fade in two phases.
	 */
	public static void alphaZerotoHalf(View view,int startDelay,int duration){
		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(startDelay);
		set.setDuration(duration);
		set.setTarget(view);
		set.playTogether(
				ObjectAnimator.ofFloat(view, "alpha", 0f,0.1f,0.2f,0.3f,0.4f,0.5f)
				);
		set.start();
	}
	
	public static void alphaHalftoFull(View view,int startDelay,int duration){
		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(startDelay);
		set.setDuration(duration);
		set.setTarget(view);
		set.playTogether(
				ObjectAnimator.ofFloat(view, "alpha",0.5f,0.6f,0.7f,0.8f,0.9f,1.0f)
				);
		set.start();
	}
	
	/**
	 * Fades in from fully transparent to fully opaque.
	 */
	public static void alpha(View view,int startDelay,int duration){
		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(startDelay);
		set.setDuration(duration);
		set.setTarget(view);
		set.playTogether(
				ObjectAnimator.ofFloat(view, "alpha",0f,0.1f,0.2f,0.3f,0.4f,0.5f,0.6f,0.7f,0.8f,0.9f,1.0f)
				);
		set.start();
	}

	public static void translation(View view,int startDelay,int duration){
		// The offset is read before the set starts, so the bounce is measured from the view's
		// translation at call time.
		float baseY=view.getTranslationY();
		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(startDelay);
		set.setDuration(duration);
		set.setTarget(view);
		// The set applies this interpolator to its child animation, so the fall is slow at first
		// and fastest near the end.
		set.setInterpolator(new AccelerateInterpolator());
		// The view starts 100 px above its layout spot whatever baseY is and falls to 0, then
		// moves to baseY and bounces 20 px past it before settling. With baseY 0 that is -100 to 0
		// to 20 to 0; with baseY 30 the view jumps from 0 to 30 partway through.
		set.playTogether(
				ObjectAnimator.ofFloat(view, "translationY",
						-100f,-99f,-98f,-97f,-96f,-95f,-94f,-93f,-92f,-91f,-90f,
						-89f,-88f,-87f,-86f,-85f,-84f,-83f,-82f,-81f,-80f,-79f,-78f,
						-77f,-76f,-75f,-74f,-73f,-72f,-71f,-70f,-69f,-68f,-67f,-66f,
						-65f,-64f,-63f,-62f,-61f,-60f,-59f,-58f,-57f,-56f,-55f,-54f,
						-53f,-52f,-51f,-50f,-49f,-48f,-47f,-46f,-45f,-44f,-43f,-42f,
						-41f,-40f,-39f,-38f,-37f,-36f,-35f,-34f,-33f,-32f,-31f,-30f,
						-29f,-28f,-27f,-26f,-25f,-24f,-23f,-22f,-21f,-20f,-19f,-18f,
						-17f,-16f,-15f,-14f,-13f,-12f,-11f,-10f,-9f,-8f,-7f,-6f,-5f,
						-4f,-3f,-2f,-1f,0f,baseY, 1f+baseY, 
						2+baseY, 3+baseY,4+baseY,5+baseY,6+baseY,7+baseY,8+baseY,9+baseY,
						10+baseY,11+baseY,12+baseY,13+baseY,14+baseY,15+baseY,16+baseY,17+baseY,
						18+baseY,19+baseY,20+baseY,19+baseY,18+baseY,17+baseY,16+baseY,15+baseY,
						14+baseY,13+baseY,12+baseY,11+baseY,10+baseY,9+baseY,8+baseY,7+baseY,
						6+baseY,5+baseY,4+baseY,3+baseY, 
						2+baseY, 1f+baseY, 0f+baseY
						)
				);
		set.start();
	}
	
}
