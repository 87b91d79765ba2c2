package autoupdate;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the update check, whose update server cannot be had here: the check runs and finds
 * no newer version.
 */
public class UpdateRunnable implements Runnable {

	private final Handler handler;

	public UpdateRunnable(Context context, Handler handler) {
		this.handler = handler;
	}

	public UpdateRunnable force(boolean force) {
		return this;
	}

	public void start() {
		handler.post(this);
	}

	@Override
	public void run() {
	}
}
