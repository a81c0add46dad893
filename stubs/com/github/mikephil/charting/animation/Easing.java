// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.animation.Easing): the easing curves
// LineChart.animateY can use.
package com.github.mikephil.charting.animation;

public class Easing {

	public enum EasingOption {
		EaseInOutQuart;

		/** Eased progress for linear progress t in 0..1. */
		public float apply(float t) {
			t *= 2f;
			if (t < 1f)
				return 0.5f * t * t * t * t;
			t -= 2f;
			return -0.5f * (t * t * t * t - 2f);
		}
	}
}
