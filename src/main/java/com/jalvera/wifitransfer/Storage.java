/*
 * Answers storage questions from the platform: whether removable or secondary external storage is
 * present, and byte counts from StatFs for the data directory and for the SECONDARY_STORAGE path.
 * The total and used helpers add internal and external figures, and formatSize turns bytes into a
 * short string. Every method queries the file system again, so no value is cached between calls.
 */
package com.jalvera.wifitransfer;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

/**
 * Helpers to read the storage memory of the device.
 *
 * Static method to check external storage memory availability, if available
 * *
 * Static methods to get available storage + total storage
 */

public class Storage {
	
	public static final String ERROR = "not available";
	/**
	 * Non-removable primary storage alone gives false here unless the secondary check passes.
	 */
	public static boolean externalMemoryAvailable() {

		boolean externalAvailable = false;

		// first check primary external
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& Environment.isExternalStorageRemovable()) {
			externalAvailable = true;
		}

		// if not available check secondary external
		if (!externalAvailable)
			externalAvailable = secondaryExternalAvailable();

		return externalAvailable;
	}

	public static boolean secondaryExternalAvailable() {

		boolean secSDAvailable = false;

		// The secondary path comes only from the SECONDARY_STORAGE environment variable, and an
		// unset or empty value gives false; the mount test that follows looks at the primary
		// external state, not at that path.
		String secStore = System.getenv("SECONDARY_STORAGE");

		if (secStore != null && !secStore.equalsIgnoreCase("")) {

			File secExternal = new File(secStore);

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					&& secExternal != null)
				secSDAvailable = true;
		}

		return secSDAvailable;
	}

	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so the product is computed without int overflow: 1,000,000 blocks
		// of 4096 bytes give 4,096,000,000.
		return availableBlocks * blockSize;
	}

	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	public static long getAvailableExternalMemorySize() {

		long availableBlocks = 0, blockSize = 0;

		// Measures the SECONDARY_STORAGE path; if that variable is unset, new File(null) throws
		// NullPointerException and, like any StatFs failure, the catch leaves both factors 0 so
		// the result is 0.
		if (externalMemoryAvailable()) {
			try {
				String secStore = System.getenv("SECONDARY_STORAGE");
				File path = new File(secStore);
				StatFs stat = new StatFs(path.getPath());
				Log.i("hello", "msg" + path.getPath());
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getAvailableBlocks();
			} catch (Exception e) {
			}

		}

		return availableBlocks * blockSize;

	}

	public static long getTotalExternalMemorySize() {

		long totalBlocks = 0, blockSize = 0;

		if (externalMemoryAvailable()) {
			try {
				String secStore = System.getenv("SECONDARY_STORAGE");
				File path = new File(secStore);
				StatFs stat = new StatFs(path.getPath());

				blockSize = stat.getBlockSize();
				totalBlocks = stat.getBlockCount();
			} catch (Exception e) {
			}

		}

		return totalBlocks * blockSize;

	}
	public static String totalStorage(){
		long totalMemBytes = getTotalExternalMemorySize() + getTotalInternalMemorySize();
		return formatSize(totalMemBytes);
	}
	public static String usedStorage(){
		// Used space is total minus available per volume, each term running its own StatFs query;
		// an unavailable external volume contributes 0.
		long usedStorageSdcard = getTotalExternalMemorySize()-getAvailableExternalMemorySize();
		long usedStoragePhone=getTotalInternalMemorySize()-getAvailableInternalMemorySize(); 
		long usedStorage = usedStoragePhone + usedStorageSdcard;
		return formatSize(usedStorage);
	}
	public static long totalStorageLong(){
		return getTotalExternalMemorySize() + getTotalInternalMemorySize();
	}
	public static long usedStorageLong(){
		long usedStorageSdcard = getTotalExternalMemorySize()-getAvailableExternalMemorySize();
		long usedStoragePhone=getTotalInternalMemorySize()-getAvailableInternalMemorySize(); 
		return usedStoragePhone + usedStorageSdcard;
	}
	/**
	 * Divides by 1024 until the value drops below 1024 or GB is reached, then rounds to two
	 * decimals: 1,300,000 bytes becomes 1269.53 KB, then 1.2398 MB, shown as 1.24MB. Under 1024
	 * bytes no suffix is added, so 512 gives 512.0, and larger amounts stay in GB, such as
	 * 2048.0GB.
	 */
	public static String formatSize(long sizeBytes){
    	String shortenedSize = null;
        String[] fileSizeSuffixes = {"KB", "MB", "GB"};
        int floatDivisor = 1024;
        float fileSizeFloat = sizeBytes;
        
        if(fileSizeFloat >= floatDivisor){
            //Initialize suffixIndex here so that it starts with KB as first suffix.
            int suffixIndex = -1;
            do {
                fileSizeFloat = fileSizeFloat / floatDivisor;
                //Increment as you move up in size orders using fileSizeSuffixes
                ++suffixIndex;
            } while (fileSizeFloat >= floatDivisor && suffixIndex < (fileSizeSuffixes.length - 1));
            
            shortenedSize = fileSizeSuffixes[suffixIndex];
        }
        //Two decimal places only!
        float roundedFromFloat = Math.round(fileSizeFloat * 100);
        fileSizeFloat = roundedFromFloat / 100;
        
        StringBuilder resultBuffer = new StringBuilder(Float.toString(fileSizeFloat));
        
        if(shortenedSize != null){
            resultBuffer.append(shortenedSize);
        } 
        
        return resultBuffer.toString();
	}
}
