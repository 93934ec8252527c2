package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.selmerio.live.R;
import com.selmerio.live.Services.Upload_Service;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import xj.o_2;
import xj.r_2;
import xj.s_2;
import xj.t_2;
import xj.v_2;
import xj.w_2;
import xj.x_2;

/**
 * Collects form fields and media files into one multipart builder, then sends them once through
 * UploadTask or FeedbackTask. Each task drops the builder and client when done, so an instance
 * serves a single request.
 */
public class UploadManager {
	SharedPreferences prefs;
	public Context context;
	public  s_2 requestBuilder;

	private t_2 httpClient;

	private ApiCallback2 callback;
	public UploadManager(Context context, ApiCallback2 callback) {
		// u_id, api_token and device_id are read from this private preferences file at send time,
		// so they must already be stored under these keys.
		prefs= context.getSharedPreferences("pref_name", Context.MODE_PRIVATE);;
		this.context = context;
		requestBuilder = new s_2();
		requestBuilder.i( s_2.i);
		httpClient = new t_2();

		// Client timeouts: 20 seconds, then 5 minutes each
		httpClient.E(20, TimeUnit.SECONDS);
		httpClient.G(5, TimeUnit.MINUTES);
		httpClient.F(5, TimeUnit.MINUTES);

		this.callback = callback;
	}

	/**
	 * Parts accumulate in the order added and must be added before startUpload or sendFeedback,
	 * because the builder is gone after a send.
	 */
	public void addField(String key, String value) {

		requestBuilder.d(key, value);
	}
	public void addAudioFile(String key, String file, String filename) {

		requestBuilder.e(key, filename, w_2.c( r_2.c("audio/mp3"), new File(file)) );
	}

	public void addImageFile(String key, String file, String filename) {

		requestBuilder.e(key, filename, w_2.c( r_2.c("images/jpg"), new File(file)) );
	}

	public void addVideoFile(String key, String file, String filename) {

		requestBuilder.e(key, filename, w_2.c( r_2.c("video/mp4"), new File(file)) );
	}

	/**
	 * Always returns "" at once; the server reply arrives later through callback.onResponse on the
	 * main thread.
	 */
	public String startUpload() {
		new UploadTask().execute();
		return "";
	}

	public String sendFeedback() {
		new FeedbackTask().execute();
		return "";
	}

	public class UploadTask extends AsyncTask<UploadManager, Integer, String> {
		@Override
		protected String doInBackground(UploadManager... params) {
			String return_data = null;

			PackageManager manager = context.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String versionName = info.versionName;

			try {
				o_2.b_2 formBody = new o_2.b_2();
				// These six fields are built apart from the multipart body. Missing values default
				// to "0" for fb-id and "" for token and device id.
				formBody.b("fb-id", prefs.getString("u_id", "0"));
				formBody.b("version", versionName);
				formBody.b("device", context.getResources().getString(R.string.device));
				formBody.b("v_location", Upload_Service.address);
				formBody.b("tokon", prefs.getString("api_token", ""));
				formBody.b("deviceid", prefs.getString("device_id", ""));

				w_2 requestBody = requestBuilder.h();
				ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody,
						new ProgressRequestBody.ProgressListener() {
							@Override
							public void onRequestProgress(long uploaded, long fileSize) {
								Log.d("onRequestProgress",  "onRequestProgress: " + uploaded);
								Log.d("onRequestProgress",  "onRequestProgress: " + fileSize);
								// uploaded and fileSize are longs, so the product fits: 3500000 of
								// 7000000 bytes gives 50. Integer division floors, so 100 appears
								// only when every byte is written. A fileSize of 0 throws
								// ArithmeticException.
								int val = (int) ((uploaded * 100L) / fileSize);
								Log.d("onRequestProgress",  "onRequestProgress: " + val);

								AppUtils.updateProgress(val);
								// Hides the bar once the body is written, before the server
								// answers; onPostExecute hides it again in every case.
								if(val==100){
									AppUtils.hideLoader();

								}
							}
						});

				v_2 request=null;
				// The endpoint follows Constants.mediaType, compared case-sensitively; any other
				// value, including the default "", goes to the video endpoint.
				if(Constants.mediaType.equals("IMAGE"))
				{
					request = new v_2.b_2()
							.m("https://upload.videoapp.example/api/uploadImage_")
							.k(progressRequestBody)
							.i(formBody.e())
							.g();
				}
				else if(Constants.mediaType.equals("AUDIO"))
				{
					request = new v_2.b_2()
							.m("https://upload.videoapp.example/api/uploadAudio")
							.k(progressRequestBody)
							.i(formBody.e())
							.g();
				}
				else if(Constants.mediaType.equals("CLIP"))
				{
					Log.d("valvalval", "doInBackground: " + "https://upload.videoapp.example/api/uploadVideoClip");
					request = new v_2.b_2()
							.m("https://upload.videoapp.example/api/uploadVideoClip")
							.k(progressRequestBody)
							.i(formBody.e())
							.g();
				}
				else
				{
					Log.d("valvalval", "doInBackground: " + "https://upload.videoapp.example/api/uploadVideoNew");
					request = new v_2.b_2()
							.m("https://upload.videoapp.example/api/uploadVideoNew")
							.k(progressRequestBody)
							.i(formBody.e())
							.g();
				}

				Log.e("xyxyxy1", "..........");
				x_2 response = httpClient.D(request).b();
				Log.e("xyxyxy", ".........." + response.toString());

				// A non-success status becomes an exception so it takes the same catch path and
				// the task returns null.
				if (!response.s()) {
					throw new IOException();
				}
				if (response.s()) {

					// Get the ResponseBody
					return_data = response.k().m();

				}

			} catch (Exception exception) {
				exception.printStackTrace();
				Log.d(Constants.logTag, "" + exception.toString());
			} finally {
				// Both references are dropped even after success, so a second send on this
				// instance fails inside the try and reports an empty response.
				requestBuilder = null;
				if (httpClient != null) {

					httpClient = null;
				}
				System.gc();

			}
			return return_data;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("onProgressUpdate",  "onProgressUpdate: " + result);

			AppUtils.hideLoader();
			AppUtils.hideLoader();
			ApiCallback2 callback = UploadManager.this.callback;
			// Failures arrive as null and are reported as "", so the callback never sees null and
			// cannot tell a failure from an empty body.
			if (result != null) {
				callback.onResponse(result);
			} else {
				callback.onResponse("");
			}
			Log.d(Constants.logTag, "" + result);
			super.onPostExecute(result);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			Log.d("onProgressUpdate123",  "onProgressUpdate: " + values[0]);
			AppUtils.updateProgress(values[0]);
			if(values[0]==100){
				AppUtils.hideLoader();

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the upload starts; both views are hidden again in
			// onPostExecute.
			AppUtils.showLoader(context,false,false);
			AppUtils.showLoader(context,false,false);

		}
	}

	/**
	 * Sends the same form fields and multipart parts to the feedback endpoint, with no progress or
	 * loader UI.
	 */
	public class FeedbackTask extends AsyncTask<UploadManager, Void, String> {


		@Override
		protected String doInBackground(UploadManager... params) {
			String return_data = null;

			PackageManager manager = context.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String versionName = info.versionName;
			Log.e("fb-id", "...." + prefs.getString("u_id", "0"));
			Log.e("version", "...." + context.getString(R.string.version));
			Log.e("device", ".." + context.getResources().getString(R.string.device));
			// Logs only whether a token exists, never its value.
			Log.e("tokon", "...." + (prefs.getString("api_token", "").isEmpty() ? "" : "<hidden>"));
			Log.e("deviceid", "....." + prefs.getString("device_id", ""));
			try {

				o_2.b_2 formBody = new o_2.b_2();
				formBody.b("fb-id", prefs.getString("u_id", "0"));
				formBody.b("version", versionName);
				formBody.b("device", context.getResources().getString(R.string.device));
				formBody.b("v_location", Upload_Service.address);
				formBody.b("tokon", prefs.getString("api_token", ""));
				formBody.b("deviceid", prefs.getString("device_id", ""));

				Log.e(Constants.logTag, formBody.toString());
				Log.e(Constants.logTag, "https://upload.videoapp.example/api/uploadVideoNew");

				w_2 requestBody = requestBuilder.h();

				Log.e("requestBody", "..........." + requestBody);
				v_2 request = new v_2.b_2()
						.m("https://node.videoapp.example/api/addFeedback")
						.k(requestBody)
						.i(formBody.e())
						.g();

				x_2 response = httpClient.D(request).b();

				Log.e(Constants.logTag, ".........." + response.toString());
				Log.d("add_feedback", ".........." + response.toString());

				if (!response.s()) {
					throw new IOException();
				}
				if (response.s()) {

					// Get the ResponseBody
					return_data = response.k().m();
					Log.e(Constants.logTag, "" + return_data);

				}

			} catch (Exception exception) {
				exception.printStackTrace();
				Log.d(Constants.logTag, "" + exception.toString());
			} finally {
				requestBuilder = null;
				if (httpClient != null) {

					httpClient = null;
				}
				System.gc();

			}
			return return_data;
		}

		@Override
		protected void onPostExecute(String result) {

			ApiCallback2 callback = UploadManager.this.callback;
			if (result != null) {
				callback.onResponse(result);
			} else {
				callback.onResponse("");
			}
			Log.d(Constants.logTag, "" + result);
			super.onPostExecute(result);
		}
	}
}
