package com.tordanor.commonlibrary.utils.dev.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppContext;
import unnamed.StatusBarUtils;

/**
 * <p>
 * A simple runtime permission util.
 * <p>
 * Runtime permissions are only requested on API 23 or higher; below that every permission counts as granted.
 * <p>
 * <https://developer.android.com/guide/topics/permissions/index.html#normal-dangerous>
 */
public final class PermissionUtils {
	/**
	 * request code for this library
	 */
	public static final int REQUEST_CODE = 100;

	/**
	 * manifest permission, used to check permission exists.
	 */
	private static final Set<String> manifestPermissions = new HashSet<>(1);
	/**
	 * Holds the one instance whose request is in flight. A newer request replaces it, and
	 * PermissionActivity and dispatchResult both read it.
	 */
	private static PermissionUtils pendingUtils;

	/**
	 * load all permission names from Manifest.permission by reflection
	 */
	private static synchronized void loadManifestPermissions() {
		// Manifest.permission holds static String constants, so the argument to get is ignored. A
		// read that fails adds null.
		Field[] fields = Manifest.permission.class.getFields();
		for (Field field : fields) {
			String permission = null;
			try {
				permission = (String) field.get("");
			} catch (IllegalAccessException | IllegalArgumentException e) {
			}
			manifestPermissions.add(permission);
		}
	}

	static {
		loadManifestPermissions();
	}

	public static boolean isGranted(String... permissions) {
		// An empty or null list counts as granted.
		if (permissions == null || permissions.length == 0) {
			return true;
		}
		for (String permission : permissions) {
			if (!isPermissionGranted(AppContext.getContext(), permission)) {
				return false;
			}
		}
		return true;
	}

	private static boolean isPermissionGranted(Context context, String permission) {
		// Below API 23 every permission is granted at install, so nothing is checked at runtime.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean shouldShowRationale(Activity activity, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}

	/**
	 * start dispatch permission request here.
	 */
	public static PermissionUtils create(String... permissions) {
		return new PermissionUtils(permissions);
	}

	/**
	 * set the listener callback.
	 */
	public PermissionUtils setCallback(PermissionListener callback) {
		// The callback is fixed once the check has begun.
		if (started) {
			return this;
		}
		this.callback = callback;
		return this;
	}

	/**
	 * check permission.
	 * returns -1 if the check has already been started,
	 * 1 if some permissions still have to be requested,
	 * otherwise notifies the callback and returns 0.
	 */
	private int checkPermissions() {
		// Each instance checks only once; later request calls return -1 and do nothing.
		if (this.started) {
			return -1;
		}
		this.started = true;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23 every name counts as granted, even names not in Manifest.permission.
			this.grantedPermissions.addAll(this.allPermissions);
			notifyResult();
		} else {
			for (String permission : this.allPermissions) {
				if (manifestPermissions.contains(permission)) {
					if (isPermissionGranted(AppContext.getContext(), permission)) {
						this.grantedPermissions.add(permission);
					} else {
						this.toRequest.add(permission);
					}
				} else {
					// Names not found in Manifest.permission are never requested. They still stop
					// a full grant, because notifyResult compares counts.
					invalidPermissions.add(permission);
				}
			}
			if (toRequest.isEmpty()) {
				notifyResult();
			} else {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * start request permission through PermissionActivity when checkPermissions finds permissions to request.
	 */
	public void request() {
		if (checkPermissions() == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pendingUtils = this;
				PermissionActivity.start(AppContext.getContext());
			}
		}
	}

	/**
	 * requestPermissions with REQUEST_CODE
	 */
	public void requestPermissions(Activity activity) {
		requestPermissionsWithCode(activity, REQUEST_CODE);
	}

	/**
	 * requestPermissions with specified request code.
	 */
	public void requestPermissionsWithCode(Activity activity, int requestCode) {
		if (checkPermissions() == 1) {
			if (activity != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					pendingUtils = this;
					// The result comes to the given activity's onRequestPermissionsResult, which
					// has to pass it to dispatchResult.
					ActivityCompat.requestPermissions(activity, toRequest.toArray(new String[toRequest.size()]), requestCode);
				}
			}
		}
	}

	/**
	 * Activity that requests the pending permissions and reports the result.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public static class PermissionActivity extends Activity {
		protected static void start(Context context) {
			Intent intent = new Intent(context, PermissionActivity.class);
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		@Override
		protected void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			StatusBarUtils.setStatusBar(this);
			// Recreated after the process died: the request and its callback died with it.
			if (pendingUtils == null) {
				finish();
				return;
			}
			int count = pendingUtils.toRequest.size();
			// The request code is not read back; the result is rebuilt by checking each permission
			// again.
			requestPermissions(pendingUtils.toRequest.toArray(new String[count]), 0x01);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
			pendingUtils.handleResult(this);
			// The activity exists only to host the request, so it closes once the result is
			// handled.
			finish();
		}
	}

	public interface PermissionListener {

		/**
		 * 权限授予成功
		 */
		void onGranted(PermissionUtils permissionUtils);

		/**
		 * 权限授予失败
		 */
		void onDenied(PermissionUtils permissionUtils);
	}

	/**
	 * requested permissions, split into granted, to-request, denied, permanently denied and invalid lists.
	 */
	private PermissionListener callback;
	private boolean started = false;
	private List<String> allPermissions = new ArrayList<>();
	private List<String> toRequest = new ArrayList<>();
	private List<String> grantedPermissions = new ArrayList<>();
	private List<String> deniedPermissions = new ArrayList<>();
	private List<String> invalidPermissions = new ArrayList<>();
	private List<String> permanentlyDenied = new ArrayList<>();
	private Looper mainLooper = Looper.getMainLooper();

	private PermissionUtils(String... permissions) {
		allPermissions.clear();
		if (permissions == null || permissions.length == 0) {
			return;
		}
		for (String permission : permissions) {
			allPermissions.add(permission);
		}
	}

	private void notifyResult() {
		if (callback != null) {
			// The result is granted only if every requested name was granted. With 2 names, 1
			// granted and 1 invalid, the counts are 2 and 1, so onDenied runs.
			boolean granted = allPermissions.size() == grantedPermissions.size();
			if (granted) {
				// Posting to the main looper runs the callback on the main thread, after the
				// current call returns.
				new Handler(mainLooper).post(new Runnable() {
					@Override
					public void run() {
						callback.onGranted(PermissionUtils.this);
					}
				});
			} else {
				new Handler(mainLooper).post(new Runnable() {
					@Override
					public void run() {
						callback.onDenied(PermissionUtils.this);
					}
				});
			}
		}
	}

	/**
	 * onRequestPermissionsResult
	 */
	private void handleResult(Activity context) {
		collectResult(context);
		notifyResult();
	}

	private void collectResult(Activity context) {
		for (String permission : this.toRequest) {
			if (isPermissionGranted(context, permission)) {
				this.grantedPermissions.add(permission);
			} else {
				this.deniedPermissions.add(permission);
				// A denial with no rationale to show means the user chose not to be asked again.
				if (!shouldShowRationale(context, permission)) {
					this.permanentlyDenied.add(permission);
				}
			}
		}
	}

	/**
	 * handle permission request result from onRequestPermissionsResult:
	 * splits the requested permissions into granted, denied and permanently denied, then notifies the callback.
	 */
	public static void dispatchResult(Activity activity) {
		if (activity != null) {
			if (pendingUtils != null) {
				pendingUtils.handleResult(activity);
			}
		}
	}
}
