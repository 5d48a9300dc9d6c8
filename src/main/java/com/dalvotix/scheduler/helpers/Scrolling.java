/*
 * Estimates the signed distance a fling travels from its velocity and the screen density, scaled
 * by the platform's scroll friction.
 */
package com.dalvotix.scheduler.helpers;

import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public abstract class Scrolling {
  private static final double DECELERATION_RATE = Math.log(0.78D) / Math.log(0.9D);
  
  public static double calcFlingDistance(int velocity, float density) {
    float friction = ViewConfiguration.getScrollFriction();
    float scaledVelocity = Math.abs(velocity) * 0.35F;
    float deceleration = friction * (density * DisplayMetrics.DENSITY_DEFAULT * 386.0878F * 0.84F);
    double logVelocity = Math.log(scaledVelocity / deceleration);
    // log(0.78)/log(0.9) is about 2.36, so the exponent factor is about 1.74. A zero velocity
    // gives log 0, then exp of minus infinity, so the distance is 0. The signum restores the
    // direction of the velocity.
    return deceleration * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0D) * logVelocity) * Math.signum(velocity);
  }
}
