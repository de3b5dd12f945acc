/*
 * Shows an ad inside a WebView. Request stores the Activity and placement id, configures the view
 * and, when a network is connected, starts an AdViewAsyncTask that fetches the HTML. After each
 * load the task calls ReloadAdWaitTime and AutoDestoryAdWaitTime, which post delayed runnables on
 * one Handler. A reload starts another task, so loads repeat until destruction clears every
 * pending callback.
 */
package tw.ixteno.Ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

/**
 * WebView that loads an ad for a given placement id; links clicked
 * in the ad are opened by the system's web browser.
 */

public class AdView extends WebView {

	private static final String TAG = "AdView";
	private Activity mAct;
	private int mAdvertiseId;
	
	/**
	 * Seconds between reloads; setReloadTime raises anything under 10 to 10.
	 */
	private int mReloadTime=20;
	private boolean mIsReloadAd=false;
	
	/**
	 * Seconds until the view is destroyed, counted from each finished load; SetAutoDestroyAd also
	 * enforces a 10 second minimum.
	 */
	private int mDestoryTime=10;
	private boolean mIsAutoDestory=false;
	
	private int fontSize=16;
	private String fontColor="#9999";
	
	/**获得自动刷新广告的时间 单位:s*/
	public int getReloadTime() {
		return mReloadTime;
	}
	/**获得 是否自动刷新广告*/
	public boolean getIsReloadAd() {
		return mIsReloadAd;
	}
	
	/**获得广告总存在时间 单位:s*/
	public int getDestoryTime()
	{
		return mDestoryTime;
	}
	/**获得 是否自动销毁广告*/
	public boolean getIsAutoDestory()
	{
		return mIsAutoDestory;
	}
	
	public int getAdvertiseId() {
		return mAdvertiseId;
	}
	
	public int getFontSize() {
		return fontSize;
	}
	public String getFontColor() {
		return fontColor;
	}
	
	
/////////////////////////////////////////////////////////////////////////////////////////	
	/**是否自动刷新广告*/
	public void SetIsReloadAd(boolean b)
	{
		mIsReloadAd=b;
	}
	/**设置广告刷新间隔时间 单位:s*/
	public void setReloadTime(int sec)
	{	
		// For example, setReloadTime(3) stores 10 and setReloadTime(30) stores 30.
		mReloadTime= (sec<10)?10:sec;
	}	
	
	/**是否自动销毁广告*/
	public void SetIsAutoDestroyAd(boolean b)
	{
		mIsAutoDestory=b;
	}
	/**广告总存在时间*/
	public void SetAutoDestroyAd(int sec)
	{
		mDestoryTime=( sec<10 )?10:sec;
	}
	
	public void SetfontSize(int fSize)
	{
		fontSize=fSize;
	}
	public void Setfontcolor(String fcolor)
	{
		fontColor=fcolor;
	}
	
	//////////////////////////////////////////////////////////////////////////////	
	
	public AdView(Context ctx) {
		super(ctx);
	}
	
	
	/**
	 * 根据广告版位id请求数据 id必须对应到广播版位
	 * @param act 传入创建活动的 Activity
	 * @param id  广告版位id
	 * @return 会返回自己 以便做其他设置
	 */
	public AdView Request(Activity act, int id) {
				
		// mAct must be set before haveInternet runs, because haveInternet reaches the connectivity
		// service through it.
		mAct=act;
		mAdvertiseId=id;
		// The client sends clicked ad links out of this view.
		setWebViewClient(new AdWebViewClient().setComponent(act));
		//WebView属性
		getSettings().setPluginsEnabled(true);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		setBackgroundColor(android.graphics.Color.TRANSPARENT);
		
				
		// Without a connection nothing is fetched, and no reload or destroy timer is ever
		// scheduled, since those are only posted after a load finishes.
		if(haveInternet())
		{
			Log.d(TAG, "有網路, 開始載入廣告");
			runAsyncTask();
		}
		return this;
	}

	private void runAsyncTask()
	{
		// Each load uses a new task, because an AsyncTask instance can execute only once.
		new AdViewAsyncTask().execute(this);
	}
	
	
	/**
	 * Created together with the view, so its callbacks run on the looper of the thread that built
	 * the AdView.
	 */
	private Handler mHandlerTime = new Handler();
	private Runnable timerRun=new Runnable() {
		
		@Override
		public void run() {
			// Destroying takes precedence over reloading. Clearing the handler also drops a
			// pending reloadRun, so no load starts on the destroyed view.
			if(mIsAutoDestory)
			{
				Log.d(TAG, "AdView Destory!");
				mHandlerTime.removeCallbacksAndMessages(null);
				destroy();
				return;
			}		
			
			if(mIsReloadAd)
			{
				Log.d(TAG, "Reload AdView");				
				runAsyncTask();
			}	
		}
	};
	
	private Runnable reloadRun=new Runnable() {
		
		@Override
		public void run() {
			Log.d(TAG, "Reload AdView");
			runAsyncTask();
		}
	};
	
	public void ReloadAdWaitTime()
	{
		if(mReloadTime>=1)
		{
			Log.d(TAG, "準重新載入廣告");
			// Converts seconds to milliseconds: the default of 20 gives 20000 ms.
			mHandlerTime.postDelayed(reloadRun, mReloadTime*1000);
		}		
		
	}
	public void AutoDestoryAdWaitTime()
	{
		if(mDestoryTime>=1)
		{
			Log.d(TAG, "Read to AutoDestoryAd");
			mHandlerTime.postDelayed(timerRun, mDestoryTime*1000);
		}		
	}
		
	public boolean haveInternet() {
		
		ConnectivityManager connManager = (ConnectivityManager)mAct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		
		// A missing active network is treated the same as a disconnected one.
		if (info == null || !info.isConnected()) {
			Log.d(TAG, "No NetworkInfo!");
			return false;
		}
			
		if (!info.isAvailable()) {
			Log.d(TAG, "Network is Unavailable!");			
			return false;
		}
		return true;
	}
	
}
