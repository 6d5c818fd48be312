/*
 * Sets up shared services when the application process starts: base module init, base URL choice
 * and log level, then Universal Image Loader with two display option sets, then the NIM client
 * with its ThirdSDKManager setup, and finally a foreground/background listener. The listener
 * broadcasts status 1 or 2 to the X7 SDK, and on going to the background finishes every activity
 * in UIUtils' list. The option sets live in static fields behind static getters, which return null
 * until initImageLoader has run.
 */
package com.netease.nim.uikit.yunxin.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;

import com.netease.nim.uikit.x7.DemoCache;
import com.netease.nim.uikit.x7.bean.sdk.SDKToYunXinBean;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.X7sdkForegroundCallbacks;
import com.netease.nim.uikit.yunxin.need.NimSDKOptionConfig;
import com.netease.nim.uikit.yunxin.need.ThirdSDKManager;
import com.netease.nimlib.sdk.NIMClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.weldania.base.app.X7BaseModuleApp;
import com.weldania.base.constant.X7BaseModuleConstant;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

import java.io.File;
import java.util.List;

public class BaseApplication extends Application {

	private File cacheDir;
	/**
	 * Guards the one-time block; being an instance field, it only stops a repeated onCreate on the
	 * same object.
	 */
	boolean isPerformed = false;
	/**
	 * Set only after ImageLoader.init returns, so an exception earlier in initImageLoader leaves
	 * it false.
	 */
	boolean imageLoaderInitFinish = false;

	private static DisplayImageOptions imageOptions;
	private static DisplayImageOptions gaoQingImageOptions;

	@Override
	public void onCreate() {

		super.onCreate();
		try {
			if (!isPerformed) {
				isPerformed = true;
				X7BaseModuleApp.getInstance().init(this);
				// Passed to setBaseUrl, which selects the BASEURL that requests such as the member
				// login build on, and logged as a marker.
				int testMode = 6;
				X7BaseModuleConstant.setBaseUrl(testMode);
				X7LogUtils.setLogInputRank(-1);
				X7LogUtils.e("IM 群聊Url 标记"+testMode);

				initImageLoader();

			}

			// From here on the steps run outside the isPerformed guard; DemoCache gets the context
			// before the NIM client is initialised with ThirdSDKManager's login info and
			// NimSDKOptionConfig's options.
			DemoCache.setContext(this);

			// 云信sdk相关初始化
			NIMClient.init(this, ThirdSDKManager.getYunXinSDKManagerInstance().getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));

			ThirdSDKManager.getYunXinSDKManagerInstance().initYunXin(this);
			openAppSwitch();

		} catch (Exception e) {
			// An exception ends the remaining steps, so an image loader failure also skips
			// NIMClient.init and the switch listener; it is printed and logged, not rethrown.
			e.printStackTrace();
			X7LogUtils.e(X7LogUtils.getErrorTrace(e));
		}

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, before onCreate, so classes from secondary dex files load
		// when onCreate starts.
		MultiDex.install(base);
	}

	/**
	 * The cache directory is resolved first because discCache points at it. Threads run at
	 * NORM_PRIORITY - 2, i.e. 5 - 2 = 3, and the downloader uses a 5000 ms connect and a 30000 ms
	 * read timeout.
	 */
	private void initImageLoader() {
		cacheDir = StorageUtils.getOwnCacheDirectory(this, "/x7image/Cache"); //获取到缓存的目录地址

		//创建配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
				.Builder(this)
				.memoryCacheExtraOptions(135, 240) // 内存缓存中图片的最大宽高
				// 线程池内加载的数量
				.threadPoolSize(3)
				// 线程优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())   // 内存缓存使用弱引用WeakMemoryCache
				.memoryCacheSize(10 * 1024 * 1024)   // 内缓存为 10M
				.discCacheSize(500 * 1024 * 1024)   // 磁盘缓存为 500M

				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 任务处理顺序 FIFO 先进先出  LIFO 后进先出
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 磁盘缓存文件数量
				.discCacheFileCount(500)
				// 磁盘缓存的路径
				.discCache(new UnlimitedDiscCache(cacheDir))
				// 图片下载
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs()
				.build();


		// RGB_565 stores 2 bytes per pixel instead of 4, so a 1080x1920 image takes about 4 MB
		// instead of 8 MB; IN_SAMPLE_INT lets the loader shrink by whole-number factors to fit the
		// target view.
		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisc(true)   //设置下载的图片是否缓存在SD卡中
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new SimpleBitmapDisplayer())
				.handler(X7BaseModuleApp.getMainThreadHandler())  // 主线程的handler
				.resetViewBeforeLoading(true)   //ImageView在加载之前重置为默认状态
				.build();

		// Same as imageOptions but with ImageScaleType.NONE, so images decode at full size.
		gaoQingImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisc(true)   //设置下载的图片是否缓存在SD卡中
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.NONE)
				.handler(X7BaseModuleApp.getMainThreadHandler())  // 主线程的handler
				.displayer(new SimpleBitmapDisplayer())
				.resetViewBeforeLoading(true)   //ImageView在加载之前重置为默认状态
				.build();
		// Runs after both option sets are assigned, so they already exist by the time the loader
		// is ready.
		ImageLoader.getInstance().init(config);

		imageLoaderInitFinish = true;
	}

	public static DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	public static DisplayImageOptions getGaoQingImageOptions() {
		return gaoQingImageOptions;
	}

	/**
	 * Registers with the X7sdkForegroundCallbacks singleton; if that fails, the error is logged
	 * and the app runs without switch tracking.
	 */
	private void openAppSwitch() {
		try {
			X7sdkForegroundCallbacks callbacks = X7sdkForegroundCallbacks.getInstance();
			//初始化前后台切换监听器
			callbacks.init(this);

			callbacks.addListener(new X7sdkForegroundCallbacks.Listener() {
				@Override
				public void onBecameForeground() {
					sendBroadcastToX7SDK("1");
				}

				@Override
				public void onBecameBackground() {
					sendBroadcastToX7SDK("2");
					// Runs after the status-2 broadcast, so the SDK is notified before the
					// activities close.
					exitYunXinApp();
				}
			});
		} catch (Exception e) {
			X7LogUtils.e("前后台切换监听出错："+X7LogUtils.getErrorTrace(e));
		}

	}

	private void sendBroadcastToX7SDK(String status) {
		SDKToYunXinBean sdkToYunXinBean = YunXinDataManager.getInstance().getSDKToYunXinBean();
		// While YunXinDataManager holds no SDKToYunXinBean, switch events send nothing.
		if (sdkToYunXinBean != null) {
			X7Util.sendBroadcastReceiverToX7SDK(sdkToYunXinBean, "appSwitchStatus", "X7SDK_sdkMode_yunXinAppSwitchStatus", status);
		}
	}

	private void exitYunXinApp() {
		try {
			List<FragmentActivity> list = UIUtils.getActivityList();
			// A null or empty list returns without finishing anything.
			if (list == null || list.size() < 1) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				FragmentActivity activity = list.get(i);
				activity.finish();
			}
		} catch (Exception e) {
			X7LogUtils.e("切换到后台关闭所有的Activity出错："+X7LogUtils.getErrorTrace(e));
		}
	}

}
