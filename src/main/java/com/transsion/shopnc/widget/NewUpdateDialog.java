/*
 * An app-update dialog assembled by a Builder. The Builder's setters record the message, download
 * URL, APK name, must-update flag and updating flag, and create builds the dialog from them. On
 * non-Google-Play builds, the update button installs an already downloaded APK when one is usable.
 * Otherwise it starts DownLoadService with the URL. On Google Play builds it opens the store. A
 * must-update dialog stays open showing "updating..." after the click, and other dialogs dismiss.
 */
package com.transsion.shopnc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.shopnc.R;
import com.transsion.shopnc.configs.Config;
import com.transsion.shopnc.services.DownLoadService;
import com.transsion.shopnc.utils.GXDeviceUtil;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.GXUnitUtil;
import com.transsion.shopnc.utils.GoogleUtil;
import com.transsion.shopnc.utils.StatisticsUtil;
import com.transsion.shopnc.utils.Utils;

import java.io.File;

public class NewUpdateDialog extends Dialog {
	private static final String TAG = "NewUpdateDialog";

	public NewUpdateDialog(Context context) {
		super(context);
	}

	public NewUpdateDialog(Context context, int theme) {
		super(context, theme);
	}

    public static class Builder {
        private Context context;
        private String message;
        private View contentView;
	    private String downloadUrl;
	    private String apkName;
        private boolean isMustUpdate = false;
        private boolean isUpdating = false;

        public Builder(Context context) {
            this.context = context;

        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setMessage(int message) {
            // getText returns a CharSequence. A string resource with styling is not a String, and
            // the cast would throw.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

	    public Builder setUpdateState(boolean isUpdaint){
		    this.isUpdating=isUpdaint;
		    return this;
	    }

	    public Builder setDownloadUrl(String downloadUrl){
		    this.downloadUrl=downloadUrl;
		    return this;
	    }

	    /**
	     * This setter returns void and cannot be chained, so call it separately before create.
	     */
	    public void setApkName(String name) {
		    this.apkName = name;
	    }

	    public Builder setMustUpdate(boolean isMust){
	    	isMustUpdate=isMust;
		    return this;
	    }

        /**
         * The click listeners read the Builder fields when clicked, not when created. Changing the
         * URL, name or flags after create affects the button behaviour but not its initial text.
         */
        public NewUpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NewUpdateDialog dialog = new NewUpdateDialog(context, R.style.Dialog);
	        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            View layout = inflater.inflate(R.layout.dialog_newupdate, null);
	        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The message takes precedence, and the contentView branch does nothing.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
            }

	        View iv_close=layout.findViewById(R.id.iv_close);
	        final Button btDownload= layout.findViewById(R.id.bt_newupdate);
	        // While updating, the close icon is hidden, so the close path cannot dismiss the
	        // dialog.
	        if (isUpdating){
		        btDownload.setText("updating...");
		        iv_close.setVisibility(View.GONE);
	        }else {
		        btDownload.setText("update now");
		        iv_close.setVisibility(View.VISIBLE);
	        }

	        btDownload.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        StatisticsUtil.clickEvent(TAG,"update");
			        if (!Config.isGooglePlay(v.getContext())){
				        // With an empty URL the click does nothing beyond logging, and the dialog
				        // stays open.
				        if (!TextUtils.isEmpty(downloadUrl)) {
					        String filename=null;
					        // Names are given an .apk suffix; for example, "shop" becomes
					        // "shop.apk". A blank name leaves filename null for getApkPath.
					        if (!TextUtils.isEmpty(apkName)){
						        filename=apkName;
						        if (!filename.endsWith(".apk")){
							        filename+=".apk";
						        }
					        }
					        String apkPath=DownLoadService.getApkPath(filename);
					        if (!TextUtils.isEmpty(apkPath)){
						        if (new File(apkPath).exists()){
							        File apkFile=new File(apkPath);
							        Intent intent=DownLoadService.getInstallIntent(apkFile);
							        // Only a file larger than 1,048,576 bytes with an available
							        // installer is installed. The return then skips starting a
							        // download and skips dismissing. A smaller file falls through
							        // to a fresh download.
							        if (intent!=null&&context!=null&&apkFile.length()>1024*1024){
								        if (Utils.isIntentAvailable(context,intent)){
									        context.startActivity(intent);
									        return;
								        }
							        }
						        }
					        }
					        // This click never sets isUpdating, so only setUpdateState before
					        // create prevents repeat download starts.
					        if (!isUpdating){
						        Intent intent = new Intent(context, DownLoadService.class);
						        intent.putExtra("Url", downloadUrl);
						        if (!TextUtils.isEmpty(filename)){
							        intent.putExtra("download_name",filename);
						        }
						        context.startService(intent);
					        }

					        if (isMustUpdate){
						        btDownload.setText("updating...");
						        iv_close.setVisibility(View.GONE);
					        }else {
						        if (dialog!=null){
							        dialog.dismiss();
						        }
					        }
				        }
			        }else {
				        toGooglePlayUpdate();
			        }
		        }
	        });

	        iv_close.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        StatisticsUtil.clickEvent(TAG,"close");
			        if (dialog!=null){
				        // cancel is used rather than dismiss, so any cancel listener also fires.
				        dialog.cancel();
			        }
		        }
	        });

	        TextView tvMustUpdate= layout.findViewById(R.id.tv_mustupdate_newupdate);
	        if (!isMustUpdate){
		        tvMustUpdate.setVisibility(View.GONE);
	        }

	        ImageView ivTop= layout.findViewById(R.id.iv_newupdate_top);
	        // The top image is the screen width minus 10dp, with height in a 250:580 ratio using
	        // integer division. For example, a width of 1070px gives 1070*250/580 = 461.
	        int mWidth= GXDeviceUtil.getScreenWidth(context)- GXUnitUtil.dip2px(context,10);
	        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(mWidth,mWidth*250/580);
	        ivTop.setLayoutParams(lp);

	        dialog.setContentView(layout);
	        // Touches outside do not close the dialog. The close icon, or the dismiss after a
	        // non-mandatory update click, does.
	        dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

		public void toGooglePlayUpdate(){
			// Shows a toast instead when Google Play is unavailable. Any exception from opening
			// the store is caught and reported with another toast.
			if (!GoogleUtil.isGooglePlayAvailable(context)){
				GXToast.showToast(context,"GooglePlay not available!");
			}else {
				try {
					GoogleUtil.moveToGooglePlay(context);
				} catch (Exception e) {
					e.printStackTrace();
					GXToast.showToast(context,"Open GooglePlay fail!");
				}
			}
		}
    }
}
