/*
 * Keeps an ad marker in the system clipboard so that an app, once installed, can match itself to
 * the ad that led to it. writeClipboard stores the package name, the current time in milliseconds
 * and the ad id, joined by "!". matchDownloadData later reads the clipboard and checks the package
 * name against the running app and the marker's age against thirty days. On a match it puts the
 * held clip back on the clipboard, then reports the ad id, OS release and device id through
 * WebServiceConnect.
 */
package com.velvozo.ad;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/***
 * 將publisher及ad的資訊KEEP在剪貼簿里，
 * 供APP安裝後進行比對資料。
 *
 */
public class AdCheck {

    private Context mContext;

    private ClipboardManager clipboard;
    /**
     * Holds the last clip built here: the empty one from the constructor, or the marker from
     * writeClipboard; matchDownloadData puts it back on the clipboard after a match.
     */
    private ClipData clip;

    /**
     * 1000*60*60*24*30 = 2,592,000,000 ms; the L suffix keeps the product a long, because that
     * value exceeds the int limit of 2,147,483,647.
     */
    static final long THIRTY_DAYS_MILLIS = 1000L * 60 * 60 * 24 * 30;


    public AdCheck(Context context) {
        this.mContext = context;
        clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clip = ClipData.newPlainText("VelvoZo", "");
    }

    /**
     * 記錄APP歸屬資訊，跨APP傳遞用。
     */
    public void writeClipboard(String PackageName, String AdId){
        //用定版的字眼存。以!分割切出 PackageName, Date and AdId
        clip = ClipData.newPlainText("VelvoZo",PackageName+"!"+String.valueOf(new Date().getTime())+"!"+AdId);
        // Replaces whatever the user last copied.
        clipboard.setPrimaryClip(clip);
    }
    /**
     * 取得APP歸屬資訊，跨APP傳遞用。
     */

    public boolean matchDownloadData(){
        if (clipboard.getPrimaryClip() != null){
            // Items are checked in order and the first item holding three fields decides the
            // result.
            for(int i=0;i<clipboard.getPrimaryClip().getItemCount();i++){
                CharSequence itemText = clipboard.getPrimaryClip().getItemAt(i).getText();
                String strItem = itemText != null ? itemText.toString() : null;
                // indexOf greater than 0 rules out a leading "!", so the package field is
                // non-empty; split drops trailing empty strings, so "a.b!1000!" yields two fields
                // and is skipped, while "a.b!1000!42" yields three.
                if (strItem != null && strItem.indexOf("!")>0
                        && strItem.split("!").length>2){
                    String[] strData = strItem.split("!");
                    String strPackageName = strData[0];
                    // A marker for another package ends the search with false at once, without
                    // looking at later items.
                    if (strPackageName == null || strPackageName.equals("") ||
                            !mContext.getApplicationInfo().packageName.equals(strPackageName)){
                        return false;
                    }

                    // 抓package名稱，時間，ad id比對
                    Date dPackageTime = new Date(Long.parseLong(strData[1]));
                    Date dNow = new Date();
                    // Accepts markers younger than thirty days; a time in the future gives a
                    // negative difference and also passes.
                    if (dNow.getTime()-dPackageTime.getTime() <  THIRTY_DAYS_MILLIS) {
                        clipboard.setPrimaryClip(clip);
                        feedBackAppTrack(strData[2]);
                        return true;
                    }
                }
            }
        }
        // Reached when the clipboard is empty or no item holds a recent marker for this package.
        return false;
    }

    private void feedBackAppTrack(String AdId){
        String strOSVersion = Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission and can return null.
        String strDeviceId = tm.getDeviceId();

        // No handler is passed, so the server's reply is not delivered anywhere.
        WebServiceConnect wsc = new WebServiceConnect(mContext,null);
        WebServiceDO.WebServiceFuncDO wscWSFuncDO = new WebServiceDO().new WebServiceFuncDO();
        wscWSFuncDO.FuncName = WebServiceDO.FEEBACK_APP_TRACK;
        wscWSFuncDO.ParserType = WebServiceDO.ParserType.ParserFeeBack;
        // Argument order fills {0} with the ad id, {1} with the OS release and {2} with the device
        // id; the trailing "&" lets doInBackground append FuncName, so the URL ends in
        // "&apptrack".
        wscWSFuncDO.WebServiceUrl = MessageFormat.format(WebServiceDO.SERVER_FEEBACK_APP_TRACK_URL,
                AdId,strOSVersion,strDeviceId) + "&";
        List<BasicNameValuePair> lstFeebackParams = new ArrayList<BasicNameValuePair>();
        // Empty list, so the POST body is an empty form.
        wscWSFuncDO.lstParams = lstFeebackParams;
        wsc.execute(wscWSFuncDO);
    }

}
