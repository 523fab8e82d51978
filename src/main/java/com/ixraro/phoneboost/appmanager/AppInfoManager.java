/*
 * Builds lists of ModelAppInfo entries for user-installed packages by querying PackageManager,
 * under three filters: every non-system app except this one, non-system apps whose APK path is not
 * classed as INTERNAL, and non-system apps not classed as EXTERNAL whose manifest allows moving.
 * Each list method walks getInstalledPackages and filters with the private helpers getLocation,
 * isSystemPackage, isMovable and isMyApp. It then fills a fresh model with label, APK path,
 * location, icon and a package context. No state is kept between calls, so each call queries the
 * package manager anew.
 */
package com.ixraro.phoneboost.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.jalvera.wifitransfer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppInfoManager {
	
	/**
	 * These copy the PackageInfo install-location constants into compile-time int constants, which
	 * is what lets isMovable use them directly as switch case labels.
	 */
	private static final int auto = PackageInfo.INSTALL_LOCATION_AUTO;
	private static final int internalOnly = PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
	private static final int preferExternal = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;

	/**
	 * Returns one entry per installed package that is neither flagged as a system app nor this app
	 * itself, in the order getInstalledPackages yields them; the result is an empty list, not
	 * null, when none qualify.
	 */
	public List<ModelAppInfo> getAllAppInfo(Context context){
		ModelAppInfo model;
		List<ModelAppInfo> lst=new ArrayList<ModelAppInfo>();
		PackageManager pm=context.getPackageManager();
		Context ctx=null;
		List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_META_DATA);
		for (PackageInfo pInfo : packs) {
			if(!isSystemPackage(pInfo) && !isMyApp(context, pInfo.packageName)){
				model=new ModelAppInfo();
				try {
					// createPackageContext, getApplicationInfo and getApplicationIcon can throw
					// NameNotFoundException; every setter and lst.add come after them, so a
					// package that cannot be found is skipped rather than added half-filled.
					ctx=context.getApplicationContext().createPackageContext(pInfo.packageName,Context.CONTEXT_IGNORE_SECURITY);
					String pName=pInfo.packageName;
					String appName=pm.getApplicationLabel(pm.getApplicationInfo(pInfo.packageName, PackageManager.GET_META_DATA)).toString();
					String path=pInfo.applicationInfo.sourceDir;
					int location=getLocation(pInfo);
					Drawable d=pm.getApplicationIcon(pInfo.packageName);
					// The bundled icon resource is used only when the package manager hands back
					// no drawable.
					if(d!=null)
						model.setIcon(d);
					else
						model.setIcon(ctx.getResources().getDrawable(R.drawable.icon));
					
					model.setPackageName(pName);
					model.setAppName(appName);
					model.setPath(path);
					model.setLocation(location);
					model.setContext(ctx);
					lst.add(model);	
					
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		return lst;
	}
	
	/**
	 * Keeps non-system packages whose getLocation result differs from INTERNAL; unlike
	 * getAllAppInfo it does not exclude this app.
	 */
	public List<ModelAppInfo> getAppsOnSdCard(Context context){
		ModelAppInfo model;
		List<ModelAppInfo> lst=new ArrayList<ModelAppInfo>();
		PackageManager pm=context.getPackageManager();
		Context ctx=null;
		List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_META_DATA);
		for (PackageInfo pInfo : packs) {
			if(!isSystemPackage(pInfo) && getLocation(pInfo)!=ModelAppInfo.INTERNAL){
				model=new ModelAppInfo();
				try {
					ctx=context.getApplicationContext().createPackageContext(pInfo.packageName,Context.CONTEXT_IGNORE_SECURITY);
					String pName=pInfo.packageName;
					String appName=pm.getApplicationLabel(pm.getApplicationInfo(pInfo.packageName, PackageManager.GET_META_DATA)).toString();
					String path=pInfo.applicationInfo.sourceDir;
					int location=getLocation(pInfo);
					Drawable d=pm.getApplicationIcon(pInfo.packageName);
					if(d!=null)
						model.setIcon(d);
					else
						model.setIcon(ctx.getResources().getDrawable(R.drawable.icon));
					
					model.setPackageName(pName);
					model.setAppName(appName);
					model.setPath(path);
					model.setLocation(location);
					model.setContext(ctx);
					lst.add(model);	
					
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		return lst;
	}
	
	/**
	 * Lists non-system packages whose location is not EXTERNAL and whose manifest declares
	 * installLocation as auto or preferExternal, as decided by isMovable.
	 */
	public List<ModelAppInfo> getAppsOnInternalMemory(Context context){
		ModelAppInfo model;
		List<ModelAppInfo> lst=new ArrayList<ModelAppInfo>();
		PackageManager pm=context.getPackageManager();
		Context ctx=null;
		List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_META_DATA);
		for (PackageInfo pInfo : packs) {
			// isMove stays false when reading the manifest throws, so a package whose manifest
			// cannot be parsed is left out.
			boolean isMove=false;
			// Manifest parsing runs for every installed package, system ones included, because it
			// happens before the flag and location checks in the condition below.
			try {
				isMove=isMovable(context,pInfo.packageName);
			} catch (NameNotFoundException e1) {
				e1.printStackTrace();
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if(isMove && !isSystemPackage(pInfo) && getLocation(pInfo)!=ModelAppInfo.EXTERNAL ){
				model=new ModelAppInfo();
				try {
					ctx=context.getApplicationContext().createPackageContext(pInfo.packageName,Context.CONTEXT_IGNORE_SECURITY);
					String pName=pInfo.packageName;
					String appName=pm.getApplicationLabel(pm.getApplicationInfo(pInfo.packageName, PackageManager.GET_META_DATA)).toString();
					String path=pInfo.applicationInfo.sourceDir;
					int location=getLocation(pInfo);
					Drawable d=pm.getApplicationIcon(pInfo.packageName);
					if(d!=null)
						model.setIcon(d);
					else
						model.setIcon(ctx.getResources().getDrawable(R.drawable.icon));
					
					model.setPackageName(pName);
					model.setAppName(appName);
					model.setPath(path);
					model.setLocation(location);
					model.setContext(ctx);
					lst.add(model);	
					
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		return lst;
	}
	
	/**
	 * Compares case-insensitively with this application's own package name; a null packageName
	 * yields false.
	 */
	public boolean isMyApp(Context ctx,String packageName){
		String pkg=ctx.getApplicationContext().getPackageName();
		return pkg.equalsIgnoreCase(packageName);
	}
	
	
    /**
     * Classifies by substring of the APK source path: containing /data/ means INTERNAL, else
     * containing /mnt/ means EXTERNAL, else 0. For example /data/app/x-1.apk gives INTERNAL and
     * /mnt/asec/x-1/pkg.apk gives EXTERNAL; /data/ is tested first, so a path holding both maps to
     * INTERNAL.
     */
    private int getLocation(PackageInfo pi) {    	
    	int location=0;
    	String path=pi.applicationInfo.sourceDir;
    	if(path.contains("/data/"))
    		location=ModelAppInfo.INTERNAL;
    	else if(path.contains("/mnt/"))
    		location=ModelAppInfo.EXTERNAL;
    		
    return location;
    }

	private PackageInfo getPackageInfo(PackageManager pm, String packageName) {
		PackageInfo p = null;
		try {
			p = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return p;
	}
	
    /**
     * True when the FLAG_SYSTEM bit is set in the application flags, whatever other bits are also
     * set.
     */
    private boolean isSystemPackage( PackageInfo pkgInfo )
    {
      return ( pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == ApplicationInfo.FLAG_SYSTEM;
    }
    
    /**
     * Reads the package's compiled AndroidManifest.xml through its asset manager and reports
     * whether the root manifest tag declares installLocation as auto or preferExternal;
     * internalOnly or a missing attribute leaves false. Package lookup and parser errors propagate
     * to the caller, which treats them as not movable.
     */
    private boolean isMovable(Context ctx, String packageName) throws XmlPullParserException, IOException, NameNotFoundException{
        boolean isMovable = false;

            Context otherContext = ctx.createPackageContext(packageName, 0);
            AssetManager asset = otherContext.getAssets();
            XmlResourceParser parser = asset.openXmlResourceParser("AndroidManifest.xml");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    try{
                        // The root element is the first start tag, so this branch handles the
                        // manifest tag; the next start tag of any name closes the parser and
                        // returns, so the rest of the file is never walked. The pattern has no
                        // regex metacharacters, so matches is an exact whole-name test.
                        if(parser.getName().matches("manifest")){
                            for(int j=0; j < parser.getAttributeCount(); j++){
                                if(parser.getAttributeName(j).matches("installLocation")){
                                    // The attribute value is parsed as an int; a value matching
                                    // none of the three cases leaves isMovable unchanged, and a
                                    // NumberFormatException is caught and logged below instead of
                                    // ending the parse.
                                    switch (Integer.parseInt(parser.getAttributeValue(j))) {
                                    case auto:
                                        isMovable = true;
                                        break;
                                    case internalOnly:
                                        isMovable = false;
                                        break;
                                    case preferExternal:
                                        isMovable = true;
                                        break;
                                    }
                                    // Stops scanning attributes once installLocation has been
                                    // handled.
                                    break;
                                }
                            }
                       } else {
                            // only the manifest tag is of interest
                            parser.close();
                            return isMovable;
                       }
                    }catch(NumberFormatException n){
                    	Log.i("appmanager", "number"+n);
                    }catch(Exception e){
                    	Log.i("appmanager", "number"+e);
                    }
                break;
                }

                // nextToken also yields text, comments and other token types, which pass through
                // the switch untouched.
                eventType = parser.nextToken();
            }
        // Reached only when the document ends before a second start tag appears.
        parser.close();
        return isMovable;
  }

}
