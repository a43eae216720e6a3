/*
 * Checks and requests Android runtime permissions from a Fragment or an Activity. Refusals are
 * handled in two steps, tracked per permission in the static shouldOpenSettings flags. When the
 * system would show a rationale, the first refusal runs the configured onrefused event, if there
 * is one, and sets the flag. The next refusal finds the flag set, opens this app's settings screen
 * and clears the flag, so the two responses alternate.
 */
package com.ralrorio.baseproject.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralrorio.baseproject.app.Event;

@SuppressWarnings("unused")
public class Permissions {
	/**
	 * Indices into shouldOpenSettings. Only ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE,
	 * CALL_PHONE and CAMERA map to them; any other permission matches no case.
	 */
	public static final byte EXTERNAL_STORAGE = 0;
	public static final byte LOCATION = 1;
	public static final byte PHONE_CALLS = 2;
	public static final byte CAMERA = 3;
	/**
	 * A flag is true once a refusal has been answered with the onrefused event, so the next
	 * refusal opens settings instead. The flags are static, so they persist across screens for the
	 * life of the process.
	 */
	public static boolean[] shouldOpenSettings = new boolean[]{
			false,			//STORAGE
			false,			//LOCATION
			false,			//PHONE
			false			//CAMERA
	};

	/**
	 * Returns true only if the permission is already granted. Otherwise it either handles the
	 * refusal or asks the system, then returns false; the user's answer arrives later through the
	 * request callback with the same code.
	 */
	public static boolean checkPermission(Fragment f, String permission, int code){
		boolean result = ContextCompat.checkSelfPermission(f.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
		if(result) return true;
		if(f.shouldShowRequestPermissionRationale(permission)){
			onPermissionRefused(f, permission, code);
		}else{
			f.requestPermissions(new String[]{permission}, code);
		}
		return false;
	}

	public static boolean checkPermission(Context c, String permission, int code){
		boolean result = ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED;
		if(result) return true;
		// A Context that is not an Activity cannot request anything, so a missing permission
		// simply returns false.
		if(c instanceof Activity) {
			if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) c, permission)){
				onPermissionRefused((Activity) c, permission, code);
			}else{
				ActivityCompat.requestPermissions((Activity) c, new String[]{permission}, code);
			}
		}
		return false;
	}

	/**
	 * If onRefused ran an event, the user sees that instead. Otherwise the settings screen opens
	 * with code as its request code. This happens on every refusal for unmapped permissions, and
	 * also when no event is configured, because the flag is then cleared right away.
	 */
	public static void onPermissionRefused(Activity a, String permission, int code){
		if(onRefused(permission, a)) return;
		openAppSettings(a, code);
		byte index = -1;
		switch (permission) {
			case Manifest.permission.ACCESS_FINE_LOCATION:
				index = LOCATION;
				break;
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				index = EXTERNAL_STORAGE;
				break;
			case Manifest.permission.CALL_PHONE:
				index = PHONE_CALLS;
				break;
			case Manifest.permission.CAMERA:
				index = CAMERA;
				break;
		}
		switch(index){
			case LOCATION:
				shouldOpenSettings[LOCATION] = false;
				break;
			case EXTERNAL_STORAGE:
				shouldOpenSettings[EXTERNAL_STORAGE] = false;
				break;
			case CAMERA:
				shouldOpenSettings[CAMERA] = false;
				break;
			case PHONE_CALLS:
				shouldOpenSettings[PHONE_CALLS] = false;
				break;
		}
	}

	public static void onPermissionRefused(Fragment f, String permission, int code){
		if(onRefused(permission, f.getContext())) return;
		openAppSettings(f, code);
		byte index = -1;
		switch (permission) {
			case Manifest.permission.ACCESS_FINE_LOCATION:
				index = LOCATION;
				break;
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				index = EXTERNAL_STORAGE;
				break;
			case Manifest.permission.CALL_PHONE:
				index = PHONE_CALLS;
				break;
			case Manifest.permission.CAMERA:
				index = CAMERA;
				break;
		}
		switch(index){
			case LOCATION:
				shouldOpenSettings[LOCATION] = false;
				break;
			case EXTERNAL_STORAGE:
				shouldOpenSettings[EXTERNAL_STORAGE] = false;
				break;
			case CAMERA:
				shouldOpenSettings[CAMERA] = false;
				break;
			case PHONE_CALLS:
				shouldOpenSettings[PHONE_CALLS] = false;
				break;
		}
	}

	/**
	 * Runs the event configured for this permission's refusal, sets its flag so the next refusal
	 * falls through, and returns true. Returns false when the flag is already set, when the
	 * permission is unmapped, or when Event.getEvent yields null for the key. In that last case
	 * the flag is still set, and the callers clear it.
	 */
	public static boolean onRefused(String permission, Context c) {
		Object eventObject = null;
		byte index = -1;
		switch (permission) {
			case Manifest.permission.ACCESS_FINE_LOCATION:
				index = LOCATION;
				break;
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				index = EXTERNAL_STORAGE;
				break;
			case Manifest.permission.CALL_PHONE:
				index = PHONE_CALLS;
				break;
			case Manifest.permission.CAMERA:
				index = CAMERA;
				break;
		}
		switch(index){
			case LOCATION:
				if(shouldOpenSettings[LOCATION]) return false;
				eventObject = Event.getEvent("permission.location.onrefused", c);
				shouldOpenSettings[LOCATION] = true;
				break;
			case EXTERNAL_STORAGE:
				if(shouldOpenSettings[EXTERNAL_STORAGE]) return false;
				eventObject = Event.getEvent("permission.storage.onrefused", c);
				shouldOpenSettings[EXTERNAL_STORAGE] = true;
				break;
			case CAMERA:
				if(shouldOpenSettings[CAMERA]) return false;
				eventObject = Event.getEvent("permission.camera.onrefused", c);
				shouldOpenSettings[CAMERA] = true;
				break;
			case PHONE_CALLS:
				if(shouldOpenSettings[PHONE_CALLS]) return false;
				eventObject = Event.getEvent("permission.phonecalls.onrefused", c);
				shouldOpenSettings[PHONE_CALLS] = true;
				break;
		}
		if(eventObject != null){
			Event event = new Event(eventObject, null, c);
			event.execute(null);
			return true;
		}
		return false;
	}

	/**
	 * Opens the system details screen for this app's own package. startActivityForResult passes
	 * code along, so the caller can recheck the permission when the user returns.
	 */
	public static void openAppSettings(@NonNull Activity activity, int code) {
		final Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(uri);
		activity.startActivityForResult(intent, code);
	}

	/**
	 * The fragment must be attached, because the package name comes from getContext().
	 */
	public static void openAppSettings(@NonNull Fragment fragment, int code) {
		final Uri uri = Uri.fromParts("package", fragment.getContext().getPackageName(), null);
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(uri);
		fragment.startActivityForResult(intent, code);
	}
}
