/*
 * Sets up the application process and supplies the shared media cache. The instance initializer
 * registers social-platform keys. onCreate then builds the user agent and, only in the main
 * process, installs the crash handler and the X5 web core. After that it installs the indexed
 * default EventBus, stores the instance, and initialises analytics, push, the map SDK, preferences
 * and the region database, reads the version, and registers the logout action.
 * createDataSourceFactory chains an HTTP source through a lazily created, LRU-bounded SimpleCache
 * that lives in a "downloads" folder.
 */
package com.nf.android.eoa;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.nf.android.common.utils.AppBroadcastActions;
import com.nf.android.eoa.crash.CrashHandler;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.widget.addressselector.RegionDao;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class EOAApplication extends MultiDexApplication {

    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY",
                "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
    }

    private static final String TAG = EOAApplication.class.getSimpleName();
    private static EOAApplication instance;
    public static int versionCode;
    public static String versionName;
    public static String appChannel;
    public static String userAgent;
    public static String deviceId;
    /**
     * Written by the X5 pre-init callback. It stays false in processes other than the main one and
     * when the callback reports that the system core is used instead.
     */
    public static boolean x5Ready = false;
    public boolean initialized = false;
    private File downloadDir;

    /**
     * Matches this process's pid in the running-process list. It returns null when the list is
     * unavailable or holds no named entry for that pid.
     */
    private String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        if (infos == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == android.os.Process.myPid() && info.processName != null) {
                return info.processName;
            }
        }
        return null;
    }

    private DatabaseProvider databaseProvider;
    private com.google.android.exoplayer2.upstream.cache.Cache downloadCache;

    /**
     * Created lazily on first use. Its only caller in this class is getDownloadCache, which is
     * synchronized.
     */
    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }


    /**
     * Uses the static userAgent assigned at the start of onCreate, so a factory created before
     * that carries null.
     */
    public HttpDataSource.Factory createHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, and the internal
     * files directory is used instead. The choice is cached after the first call.
     */
    private File getDownloadDirectory() {
        if (downloadDir == null) {
            downloadDir = getExternalFilesDir(null);
            if (downloadDir == null) {
                downloadDir = getFilesDir();
            }
        }
        return downloadDir;
    }

    /**
     * Network requests go through the HTTP factory, wrapped by DefaultDataSourceFactory so that
     * other URI schemes also work. Both sit behind the single shared download cache.
     */
    public DataSource.Factory createDataSourceFactory() {
        return createCacheDataSourceFactory(
                new DefaultDataSourceFactory(this, createHttpDataSourceFactory()), getDownloadCache()
        );
    }

    /**
     * Synchronized and lazy, so only one SimpleCache is ever opened on the downloads directory,
     * which the library requires. The evictor keeps the content under 10 * 1024 * 1024 = 10485760
     * bytes by dropping the least recently used data first.
     */
    public synchronized com.google.android.exoplayer2.upstream.cache.Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), "downloads");
            downloadCache = new SimpleCache(downloadContentDirectory,
                    new LeastRecentlyUsedCacheEvictor(10 * 1024 * 1024),
                    getDatabaseProvider());
        }
        return downloadCache;
    }

    /**
     * Cached data is read with a FileDataSource and written through a sink in fragments of 524288
     * bytes (512 KiB). FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read fall back to the
     * upstream source instead of failing playback. The listener only prints cache statistics.
     */
    protected static CacheDataSourceFactory createCacheDataSourceFactory(
            DataSource.Factory upstreamFactory, com.google.android.exoplayer2.upstream.cache.Cache cache) {
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSource.Factory(),
                new CacheDataSinkFactory(cache, 524288L),
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                new CacheDataSource.EventListener() {
                    @Override
                    public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
                        System.out.println("kdkdkdk onCacheIgnored() cacheSizeBytes-> " + cacheSizeBytes + " ,cachedBytesRead->" + cachedBytesRead);
                    }

                    @Override
                    public void onCacheIgnored(int reason) {
                        System.out.println("kdkdkdk onCacheIgnored() reason-> " + reason);
                    }
                }
        );
    }

    /**
     * Once onCreate has run, this returns the application object it stored in instance.
     */
    public static synchronized EOAApplication getInstance() {
        if (instance == null) {
            instance = new EOAApplication();
        }
        return instance;
    }

    /**
     * Removes the stored preference entries for the entry forms and the business transfer,
     * application and proof data; other keys are kept.
     */
    public void clearLocalData() {
        PrefsUtil.remove("provident_fund");
        PrefsUtil.remove("basic_information");
        PrefsUtil.remove("edu_background");
        PrefsUtil.remove("work_experience");
        PrefsUtil.remove("family_background");
        PrefsUtil.remove("entry_hobbies");

        PrefsUtil.remove("business_transfer");
        PrefsUtil.remove("business_apply_transfer");
        PrefsUtil.remove("business_prove");
    }


    /**
     * Only the main process, whose name equals the package name, gets the crash handler and X5
     * setup. Every other step below runs in every process that creates this application.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onCreate() {
        super.onCreate();
        userAgent = Util.getUserAgent(this, "优服通");
        String processName = getCurrentProcessName(this);
        if (null != processName && processName.equals("com.nf.android.eoa")) {
            CrashHandler.getInstance().init(this);
            try {
                QbSdk.setDownloadWithoutWifi(true);
                QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                    @Override
                    public void onViewInitFinished(boolean isX5) {
                        //x5內核初始化完成回调接口，此接口回调并表示已经加载起来了x5，有可能特殊情况下x5内核加载失败，切换到系统内核。
                        LogUtils.log(TAG, " onViewInitFinished is " + isX5);
                        x5Ready = isX5;
                    }

                    @Override
                    public void onCoreInitFinished() {
                    }
                };
                QbSdk.initX5Environment(getApplicationContext(), cb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // installDefaultEventBus fails if a default bus already exists, so this must run before
        // any EventBus.getDefault call. Installing it here makes the default bus use the generated
        // subscriber index.
        EventBusBuilder eventBusBuilder = EventBus.builder();
        eventBusBuilder.addIndex(new EventBusIndex());
        eventBusBuilder.installDefaultEventBus();

        // instance is assigned here, before the analytics init that receives it.
        instance = this;
        UMConfigure.init(instance, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        LogUtils.log("Loader = ", "Loader+++");
        // The map SDK must be initialised before any map view is created. BD09LL matches the
        // bd09ll coordinates that the location clients request.
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        PrefsUtil.init(this);
        RegionDao.getInstance().open(this);
        loadPackageInfo();
        AppBroadcastActions.getInstance().registerAction("com.nf.android.eoa.ACTION_LOGOUT");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    /**
     * Fills the static version fields. If the package lookup fails, they keep their defaults of 0
     * and null.
     */
    private void loadPackageInfo() {
        try {
            String pkname = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(pkname, 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Returns true only when a running process named after the package has foreground importance.
     * It returns false when the process list is unavailable.
     */
    public boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) return false;
        String mainProcessName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.processName.equals(mainProcessName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
