package com.startapp.android.publish.splash;

/**
 * Stand-in for the StartApp splash settings that the home screen builds.
 */
public class SplashConfig {

	public enum Theme {
		USER_DEFINED
	}

	public enum MinSplashTime {
		SHORT
	}

	public SplashConfig setCustomScreen(int layoutId) {
		return this;
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setMinSplashTime(MinSplashTime time) {
		return this;
	}
}
