package pl.quanenex.durszlak;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.durszlak.infrastructure.db.DatabaseHelper;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.user.async.RegistrationDeviceTask;

public class DurszlakApp extends MultiDexApplication {

	/** Logger for this class. */
	private static final Logger LOG = new Logger(DurszlakApp.class);

	/**
	 * Set once in onCreate and null before that, so getAppContext and getAppVersion must not run
	 * earlier.
	 */
	private static Context applicationContext;

	/**
	 * @return the application context.
	 */
	public static Context getAppContext() {
		return applicationContext;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();

		ButterKnife.setDebug(false);
		DurszlakTracker.initiateTracking(this);

		// The null check on the static field limits database and cookie setup to the first
		// onCreate in the process.
		synchronized (this) {
			if (null == applicationContext) {
				applicationContext = getApplicationContext();

				// database
				DatabaseHelper.getHelper(applicationContext);

				// start with a clean cookie store that accepts cookies
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance( );  
		        // Every process start removes all cookies, so nothing kept in a cookie outlives
		        // the process.
		        cookieManager.removeAllCookie();
		        cookieManager.setAcceptCookie(true);
			}
		}
		// Runs after the static context is set, because it reads getAppContext().
		configurationImageLoadingImage(getAppContext());
		new RegistrationDeviceTask(this).executeXplat();
	}
	
	
	/**
	 * Get default configuration for image loading lib
	 * @param context - you can get it from getAppContext() in application and from getBaseContext() or getApplicationContext() in activity.
	 */
	public void configurationImageLoadingImage(Context context) {
		// RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha channel.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				.build();

		// Five loader threads, a 50 MB disk cache, and a memory cache sized from getMemorySize().
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(5)
				.defaultDisplayImageOptions(displayImageOptions)
				.denyCacheImageMultipleSizesInMemory() 
				.discCacheSize(50 * 1024 * 1024) // 50MB
				.memoryCacheSize(getMemorySize())
				.build();
		
		ImageLoader.getInstance().init(imageLoaderConfiguration);
	}

	/**
	 * @return Get application version name
	 */
	public static String getAppVersion() {

		Context context = getAppContext();

		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		String versionName = "0.0.0";
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			LOG.e(e);
		}
		return versionName;
	}
	
	private int getMemorySize(){
		// A seventh of the heap limit, in bytes as the image loader takes it: a 64 MiB heap
		// (67,108,864) gives 65,536 KiB, then 9,362 KiB, 9,586,688 bytes. Capped at the int range.
		final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);	
		return (int) Math.min(maxMemoryKb / 7 * 1024L, Integer.MAX_VALUE);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Secondary dex files are loaded here, before onCreate touches classes that may live in
		// them.
		MultiDex.install(this);
	}

}
