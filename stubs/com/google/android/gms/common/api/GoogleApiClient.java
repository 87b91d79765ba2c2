package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for the Google Play services client, a sign-in service that is not rebuilt here.
 * connect() reaches no server and signs nobody in, so disconnect() has nothing to end.
 */
public class GoogleApiClient {

	public void connect() {
	}

	public void disconnect() {
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
