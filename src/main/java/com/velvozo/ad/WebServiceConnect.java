/*
 * Sends one HTTP POST on a background thread and hands the result to an optional Handler. The
 * two-argument constructor records once whether a network is connected. doInBackground skips the
 * request when it was not, and otherwise posts the form parameters to WebServiceUrl followed by
 * FuncName. It turns the body into a Message whose obj is a parsed ResultDO or the raw text,
 * depending on ParserType. onPostExecute then passes that Message to the handler on the UI thread,
 * if one was given. The no-argument constructor leaves isConnect false, so such an instance never
 * sends a request.
 */
package com.velvozo.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * WebService的Connect與資料處裡，以回傳JSON資料為主
 *
 */
public class WebServiceConnect extends AsyncTask<WebServiceDO.WebServiceFuncDO, Void, Message> {

    /**
     * Taken only at construction; network changes before execute runs are not seen.
     */
    private boolean isConnect = false;
    private Context context;
    private String JSON_RETURN_DATA = "JSON's Data";
    private Handler handler;

    public WebServiceConnect(){
        // intentionally empty
    }

    public WebServiceConnect(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
        isConnect = checkNetworkStatus();
    }

    @Override
    protected void onPostExecute(Message result) {
        super.onPostExecute(result);
        // A null result, from the exception path, or a missing handler means nothing is
        // dispatched.
        if(this.handler!=null && result!=null){
            // dispatchMessage runs the handler's callback directly on this thread instead of
            // queueing the message.
            this.handler.dispatchMessage(result);
        }
    }

    /**
     * 檢查網路連結狀況
     * @return 回傳網路狀況connection
     */
    private boolean checkNetworkStatus(){
        // Needs a non-null context and the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info!=null){
            return info.isConnected();
        }else{
            //無網路連線
            return false;
        }
    }

    /**
     *
     * 長時間作業 呼叫HTTP連結
     *
     */
    @Override
    protected Message doInBackground( WebServiceDO.WebServiceFuncDO... params) {
        // Starts with what 0 and obj null; it stays so when offline, when the request fails, or
        // when ParserType is ParserAppTrack.
        Message msg = new Message();
        try {
            String valueHttp = null;
            if (isConnect){
                HttpPost mHttpPost;
                HttpResponse mResponse;
                HttpEntity mHttpEntity;
                try {
                    // Only the first request object is used; any further ones are ignored.
                    mHttpPost = new HttpPost(params[0].WebServiceUrl+params[0].FuncName);
                    mHttpPost.setEntity(new UrlEncodedFormEntity(params[0].lstParams, HTTP.UTF_8));
                    if(this.handler!=null){
                        // Queued from the background thread to signal the start; the final result
                        // Message also uses what 1, so the handler sees what 1 twice for one call.
                        this.handler.sendEmptyMessage(1);
                    }
                    HttpParams httpParameters = new BasicHttpParams();
                    // Both the connect and read timeouts are 3000 ms; a slower server throws,
                    // which is caught below and leaves valueHttp null.
                    int timeoutConnection = 3*1000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    int timeoutSocket = 3*1000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient mHttpClient = new DefaultHttpClient(httpParameters);
                    mResponse = mHttpClient.execute(mHttpPost);
                    mHttpEntity = mResponse.getEntity();
                    // get the page and convert the entity into string.
                    valueHttp = EntityUtils.toString(mHttpEntity);
                } catch (Exception ex) {
                    // The failure is only printed, and the empty Message is returned.
                    ex.printStackTrace();
                }
            }
            Log.d("Response", String.valueOf(valueHttp));
            if(valueHttp!=null){
                if (params[0].ParserType == WebServiceDO.ParserType.ParserAd){
                    msg.what = 1;
                    msg.obj = parserAd(valueHttp);
                }else if (params[0].ParserType == WebServiceDO.ParserType.ParserFeeBack){
                    msg.what = 1;
                    msg.obj = valueHttp;
                }
            }
        } catch (Exception e) {
            // Reached, for example, when parserAd throws on a malformed body; returning null makes
            // onPostExecute skip the handler.
            e.printStackTrace();
            return null;
        }

        return msg;
    }

    /**
     *
     * 回傳JSON資料處理
     *
     */
    private WebServiceDO.ResultDO parserAd(String response) throws Exception {

        // The holders are inner classes, so each needs an outer WebServiceDO instance to be
        // created.
        WebServiceDO.ResultDO wsdo = new WebServiceDO().new ResultDO();
        JSONObject jo = new JSONObject(response);

        // getString throws when "result" or "error_msg" is missing, which makes the whole call
        // return null; the item fields use opt and fall back to "" or 0.
        wsdo.result = jo.getString("result");
        wsdo.error_msg = jo.getString("error_msg");
        // Without an object under "item", joItem is null and the next line throws, so
        // doInBackground returns null.
        JSONObject joItem = jo.optJSONObject("item");
        wsdo.item = new WebServiceDO().new ItemDO();
        wsdo.item.bannerCode = joItem.optString("bannerCode");
        wsdo.item.bannerName = joItem.optString("bannerName");
        wsdo.item.bannerUrlType = joItem.optString("bannerUrlType");
        wsdo.item.bannerUrl = joItem.optString("bannerUrl");
        wsdo.item.mediaType = joItem.optString("mediaType");
        wsdo.item.bannerImage = joItem.optString("bannerImage");
        wsdo.item.bannerHtmlUrl = joItem.optString("bannerHtmlUrl");
        wsdo.item.bannerText = joItem.optString("bannerText");
        wsdo.item.hasAction = joItem.optString("hasAction");
        wsdo.item.actionName = joItem.optString("actionName");
        wsdo.item.actionText = joItem.optString("actionText");
        wsdo.item.actionText2 = joItem.optString("actionText2");
        wsdo.item.actionStartDate = joItem.optString("actionStartDate");
        wsdo.item.actionEndDate = joItem.optString("actionEndDate");
        wsdo.item.actionIcon = joItem.optString("actionIcon");
        wsdo.item.hasTrack = joItem.optString("hasTrack");
        wsdo.item.appID = joItem.optString("appID");
        wsdo.item.icon = joItem.optString("icon");
        wsdo.item.iconUrl = joItem.optString("iconUrl");
        // optInt gives 0 when the key is absent or not numeric.
        wsdo.item.bannerType = joItem.optInt("bannerType");
        return wsdo;
    }
}
