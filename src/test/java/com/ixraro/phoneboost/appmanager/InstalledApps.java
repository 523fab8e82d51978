/*
 * For each install, writes a one-line manifest and has aapt package it into an apk under dir in a
 * shared temporary root. It then registers a PackageInfo pointing at that apk with Robolectric's
 * shadow package manager, and gives the package an icon.
 */
package com.ixraro.phoneboost.appmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Installs other apps in Robolectric's package manager, each with a real apk that aapt makes
 * from a one-line manifest, so AppInfoManager reads its installLocation for real.
 */
final class InstalledApps {
	/** Out of the checkout, whose own path could hold "/data/" or "/mnt/". */
	private static File root;

	private InstalledApps() {
	}

	/**
	 * dir is where the apk lies under a temporary folder, such as "data/app" or "mnt/asec";
	 * installLocation is the manifest's value, or null for none.
	 */
	static void install(String packageName, String dir, String installLocation, boolean system)
			throws Exception {
		// Made on first use and kept static, so every test in the JVM shares one root, and
		// installing a package again overwrites its files.
		if (root == null) {
			root = Files.createTempDirectory("installed-apps").toFile();
		}
		File manifest = new File(root, "manifests/" + packageName + "/AndroidManifest.xml");
		manifest.getParentFile().mkdirs();
		Files.write(manifest.toPath(), ("<manifest"
				+ " xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
				+ packageName + "\"" + (installLocation == null ? ""
						: " android:installLocation=\"" + installLocation + "\"") + "/>")
				.getBytes(StandardCharsets.UTF_8));
		File apk = new File(root, dir + "/" + packageName + ".apk");
		apk.getParentFile().mkdirs();
		// Needs aapt on the PATH and the framework.res system property naming the framework
		// resources that -I links against; -f overwrites an existing apk.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				System.getProperty("framework.res"), "-F", apk.getPath()).inheritIO().start();
		// waitFor blocks until aapt exits; a non-zero exit stops the test rather than registering
		// an apk that is not there.
		if (aapt.waitFor() != 0) {
			throw new IllegalStateException("aapt failed for " + packageName);
		}

		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The label is the last package segment: com.example.auto becomes "auto", the row name
		// TabsTest reads.
		info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
		info.applicationInfo.sourceDir = apk.getAbsolutePath();
		info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		setIcon(packageName);
	}

	/** The icon the package manager gives; without it Robolectric throws NameNotFoundException. */
	static void setIcon(String packageName) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setApplicationIcon(packageName, new ColorDrawable(0xff2164c8));
	}
}
