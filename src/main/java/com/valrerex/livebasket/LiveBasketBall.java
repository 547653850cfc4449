/*
 * Application object that sets up crash reporting and the shared image loader at start-up and
 * hands activities open database helpers for favorites and cached data. GestionFavoris and Main
 * reach the databases through getDataFavoritesHelper and getDataCacheHelper, which create or
 * reopen their helper on demand.
 */
package com.valrerex.livebasket;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrerex.livebasket.bdd.DataBaseCacheHelper;
import com.valrerex.livebasket.bdd.DataBaseFavoritesHelper;

import greendroid.app.GDApplication;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports carry the listed fields, including stack trace and logcat, and are posted to the
 * configured form with basic authentication without prompting the user.
 */
@ReportsCrashes(formKey = "", customReportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION,
    ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT}, formUri = "http://203.0.113.10/webserv/logs_android_crash/report.php?idApp=3", formUriBasicAuthLogin="YOUR_LOGIN",
formUriBasicAuthPassword="YOUR_PASSWORD", mode = ReportingInteractionMode.SILENT)
public class LiveBasketBall extends GDApplication {

    private DataBaseFavoritesHelper dataFavoritesHelper;
    private DataBaseCacheHelper dataCacheHelper;
    
    @Override
    public Class<?> getHomeActivityClass() {
        // Tells GreenDroid which activity serves as the home screen.
        return BasketManager.class;
    }
    
    @Override
    public void onCreate(){
        
        // Runs before the rest of start-up so that failures there are captured in reports.
        ACRA.init(this);
        
        super.onCreate();
        
        dataFavoritesHelper = new DataBaseFavoritesHelper(this);
        
        // Images are cached in memory and on disc and decoded as RGB_565, which takes 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration loaderConfiguration = null;
        try {
            loaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext()) 
                .defaultDisplayImageOptions(defaultOptions)
                .threadPoolSize(5)
                .build();
        } catch (IllegalArgumentException e) {
            // If the tuned configuration throws IllegalArgumentException, the loader falls back to
            // the builder's defaults so init still gets a configuration.
            loaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext()) 
                .build();
        }
        ImageLoader.getInstance().init(loaderConfiguration);
    }
    
    @Override
    public void onTerminate(){
        closeDataBaseFavorites();
        super.onTerminate();
    }
    
    // Lazily creates the helper and reopens it when closed, so callers get an open helper even
    // after an earlier close.
    public DataBaseFavoritesHelper getDataFavoritesHelper() {
        if (dataFavoritesHelper == null) {
            dataFavoritesHelper = new DataBaseFavoritesHelper(this);
        }
        if (!dataFavoritesHelper.isOpen()) {
            dataFavoritesHelper.open();
        }
        return dataFavoritesHelper;
    }
    
    // dataCacheHelper is not built in onCreate; the first call here creates it, and each call
    // opens it if needed.
    public DataBaseCacheHelper getDataCacheHelper() {
        if (dataCacheHelper == null) {
            dataCacheHelper = new DataBaseCacheHelper(this);
        }
        if (!dataCacheHelper.isOpen()) {
            dataCacheHelper.open();
        }
        return dataCacheHelper;
    }
    
    private void closeDataBaseFavorites(){
        // Only the favorites helper is closed here.
        dataFavoritesHelper.close();
    }
    
}
