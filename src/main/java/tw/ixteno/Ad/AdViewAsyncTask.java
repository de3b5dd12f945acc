/*
 * Fetches one ad page off the UI thread and hands it to the AdView on the UI thread.
 * doInBackground builds the request URL from the placement id, then downloads and rewrites the
 * HTML into the doc field. onPostExecute loads that string into the view and re-arms the view's
 * reload and destroy timers when they are enabled.
 */
package tw.ixteno.Ad;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class AdViewAsyncTask extends AsyncTask<AdView, Object, AdView>{
	
	private static final String TAG = "AdViewAsyncTask";
	private AdView ad;
	private String doc;
	
	@Override  
    protected void onPreExecute() {  
        Log.d(TAG, "onPreExecute Complete");            
    }
	  
    @Override  
    public void onPostExecute(AdView ad) {                    
        // doc is non-null here: a failed download leaves it empty, so an empty page is loaded and
        // the timers are still armed.
        ad.loadDataWithBaseURL(null, doc,"text/html","utf-8",null);
        Log.d(TAG, "onPostExecute Complete");
            
        // 重新再初始化广告
        if (ad.getIsReloadAd())
        {
        	ad.ReloadAdWaitTime();
        }
        if (ad.getIsAutoDestory())
        {
        	ad.AutoDestoryAdWaitTime();
        }
    }     

    @Override  
    public void onProgressUpdate(Object... value ) {  
        Log.d(TAG, "onProgressUpdate Complete");  
    }
    
    @Override  
    public AdView doInBackground(AdView... params) {   
    	
    	ad=params[0];    	
    	
    	LoadAd();		
            
        Log.d(TAG, "doInBackground Complete");
        return ad; 
    }

	private void LoadAd() {
    	String url=GenUrl(ad.getAdvertiseId());
    	GetWebPageData(url);
	}

	private String GenUrl(int AdvId) {
		return "http://cf.doublemax.net/delivery/?iframe"
		+"&z="+AdvId;
	}
	
	
	private void GetWebPageData(String url)
    { 
        try{
        	URL ServerURL = new URL(url);
            URLConnection ucon = ServerURL.openConnection();
            
            InputStream instr = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(instr);
            ByteArrayBuffer baf = new ByteArrayBuffer(500);

            // Reads one byte at a time until read returns -1; the buffer starts at 500 bytes and
            // grows as needed.
            int current = 0;
            while((current = bis.read()) != -1){
               baf.append((byte)current);
            }
            bis.close();

            doc = EncodingUtils.getString(baf.toByteArray(), "utf-8");     
            
        }catch (Exception e)
        { 
        	// Any failure, such as a bad URL or an I/O error, leaves an empty document so the
        	// rewrites below still run.
        	doc="";
        }  
        
        
        doc=doc.replace("\n", " ");
        // Every opening span tag with a style attribute is replaced by one carrying the view's
        // font settings; with size 16 it gets font-size:16px. The lazy match stops at the first >,
        // and newlines were turned into spaces first so that tags spanning several lines still
        // match.
        doc=doc.replaceAll("<span[^>]*style=.*?>", "<span style=\"font-size:"+ad.getFontSize()+"px;color:"+ad.getFontColor()+";\">");
        doc=doc.replaceAll("src=\"//", "src=\"http://");
        doc=doc.replace("url(//", "url(http://");
        doc=doc.replaceAll("href=\"//", "href=\"http://");                
        
        Log.d(TAG, "GetWebPageData Complete");
    }
	
	
	
	
}
