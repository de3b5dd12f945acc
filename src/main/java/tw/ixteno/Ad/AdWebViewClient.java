/*
 * Hands each link the ad page navigates to over to other apps through an ACTION_VIEW intent
 * instead of loading it in the WebView. It can optionally show a toast and a progress dialog
 * around page loads. setComponent must run first, because both the intent launch and the dialog
 * depend on the Activity it stores.
 */
package tw.ixteno.Ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class AdWebViewClient extends WebViewClient {

	private Activity mActivity;
	private ProgressDialog progressDialog;
	private boolean mIsShowProgressDialog=false;
	private boolean mIsShowToast=false;
	
	public AdWebViewClient setComponent(Activity act) {
		mActivity=act;
		// The dialog exists only if the flag is already set at this point; onPageStarted and
		// onPageFinished use it under the same flag.
		if (mIsShowProgressDialog)
		{
			progressDialog=new ProgressDialog(act);			
		}			
		return this;			
	}
	
	/*
	   *取代路徑處理事件
	   *在點開連結時產生新Intent
	   *連結給系統處理
	   */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (mIsShowToast)
		{
			Toast.makeText(mActivity, "載入WebBrowser", Toast.LENGTH_LONG).show();
		}
		Uri u = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, u);
		it.putExtra("url", url);
		try {
			// If no app can handle the URL, the exception is ignored and the click does nothing.
			mActivity.startActivity(it);
		} catch (ActivityNotFoundException e) {
			// 沒有可開啟此連結的程式
		}
		// Returning true tells the WebView not to load the URL itself.
		return true;		
	} 
	
	@Override 
	public void onPageFinished(WebView view, String url)
	{
		if (mIsShowProgressDialog)
			progressDialog.dismiss();
		
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (mIsShowProgressDialog)
		{
			progressDialog.setTitle("ProgressDialog");
			progressDialog.setMessage("載入中");
			progressDialog.show();			
		}
				
	}
}
