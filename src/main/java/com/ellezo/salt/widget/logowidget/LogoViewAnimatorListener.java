/*
 * Abstract ValueAnimator update listener type for logo views, adding no members.
 */
package com.ellezo.salt.widget.logowidget;

import android.animation.ValueAnimator;

abstract class LogoViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
}
