/*
 * Collects multipart form fields and files, then sends them once on a background AsyncTask with
 * identifying headers read from preferences. startUpload posts to an endpoint chosen by
 * Constants.mediaType and reports byte progress to the loader, while sendFeedback posts the same
 * kind of body to the feedback endpoint without progress. Either way the response body, or an
 * empty string on any failure, reaches the ApiCallback2 on the main thread. After one send the
 * builder and client are released, so each instance serves a single request.
 */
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

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {
	SharedPreferences prefs;
	public Context context;
	public  MultipartBody.Builder requestBuilder;

	private OkHttpClient httpClient;

	private ApiCallback2 callback;
	public UploadManager(Context context, ApiCallback2 callback) {
		// Header values are read from this preferences file at send time on the background thread,
		// not here.
		prefs= context.getSharedPreferences("pref_name", Context.MODE_PRIVATE);;
		this.context = context;
		requestBuilder = new MultipartBody.Builder();
		requestBuilder.setType(MultipartBody.FORM);
		httpClient = new OkHttpClient.Builder()

		// Client timeouts: 20 seconds, then 5 minutes each
						.connectTimeout(20, TimeUnit.SECONDS)
						.readTimeout(5, TimeUnit.MINUTES)
						.writeTimeout(5, TimeUnit.MINUTES).build();

		this.callback = callback;
	}

	/**
	 * Parts are appended in call order. A repeated key adds another part rather than replacing the
	 * first one.
	 */
	public void addField(String key, String value) {

		requestBuilder.addFormDataPart(key, value);
	}
	/**
	 * The file is read only when the body is written during the send. A missing file therefore
	 * fails inside the task, and the callback receives "".
	 */
	public void addAudioFile(String key, String file, String filename) {

		requestBuilder.addFormDataPart(key, filename, RequestBody.create( MediaType.parse("audio/mp3"), new File(file)) );
	}

	public void addImageFile(String key, String file, String filename) {

		requestBuilder.addFormDataPart(key, filename, RequestBody.create( MediaType.parse("images/jpg"), new File(file)) );
	}

	public void addVideoFile(String key, String file, String filename) {

		requestBuilder.addFormDataPart(key, filename, RequestBody.create( MediaType.parse("video/mp4"), new File(file)) );
	}

	/**
	 * Returns "" at once, and the real result arrives later through the callback.
	 * AsyncTask.execute must be called on the main thread, and all parts must be added before this
	 * call.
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

			// The version name is taken from the installed package and sent as the "version"
			// header.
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
				Headers.Builder headers = new Headers.Builder();
				// These six headers are built apart from the multipart body. Missing values default
				// to "0" for fb-id and "" for token and device id.
				headers.add("fb-id", prefs.getString("u_id", "0"));
				headers.add("version", versionName);
				headers.add("device", context.getResources().getString(R.string.device));
				headers.add("v_location", Upload_Service.address);
				headers.add("tokon", prefs.getString("api_token", ""));
				headers.add("deviceid", prefs.getString("device_id", ""));

				// OkHttp refuses to build a multipart body with no parts. That exception is caught
				// below and ends as an empty callback result.
				RequestBody requestBody = requestBuilder.build();
				ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody,
						new ProgressRequestBody.ProgressListener() {
							@Override
							public void onRequestProgress(long uploaded, long fileSize) {
								Log.d("onRequestProgress",  "onRequestProgress: " + uploaded);
								Log.d("onRequestProgress",  "onRequestProgress: " + fileSize);
								// Percentage with integer division: 512 of 2048 bytes gives 51200
								// / 2048 = 25. Flooring means 100 appears only once every byte is
								// written, and then the loader is hidden.
								int val = (int) ((uploaded * 100L) / fileSize);
								Log.d("onRequestProgress",  "onRequestProgress: " + val);

								AppUtils.updateProgress(val);
								if(val==100){
									AppUtils.hideLoader();

								}
							}
						});

				Request request=null;
				// Branches on the shared Constants.mediaType, so its value must be set before the
				// task runs. Every URL passes through ApiClient.resolveUrl.
				if(Constants.mediaType.equals("IMAGE"))
				{
					request = new Request.Builder()
							.url(ApiClient.resolveUrl("https://upload.videoapp.example/api/uploadImage_"))
							.post(progressRequestBody)
							.headers(headers.build())
							.build();
				}
				else if(Constants.mediaType.equals("AUDIO"))
				{
					request = new Request.Builder()
							.url(ApiClient.resolveUrl("https://upload.videoapp.example/api/uploadAudio"))
							.post(progressRequestBody)
							.headers(headers.build())
							.build();
				}
				else if(Constants.mediaType.equals("CLIP"))
				{
					Log.d("valvalval", "doInBackground: " + "https://upload.videoapp.example/api/uploadVideoClip");
					request = new Request.Builder()
							.url(ApiClient.resolveUrl("https://upload.videoapp.example/api/uploadVideoClip"))
							.post(progressRequestBody)
							.headers(headers.build())
							.build();
				}
				else
				{
					Log.d("valvalval", "doInBackground: " + "https://upload.videoapp.example/api/uploadVideoNew");
					request = new Request.Builder()
							.url(ApiClient.resolveUrl("https://upload.videoapp.example/api/uploadVideoNew"))
							.post(progressRequestBody)
							.headers(headers.build())
							.build();
				}

				Log.e("xyxyxy1", "..........");
				// Blocks this background thread under the constructor's timeouts.
				Response response = httpClient.newCall(request).execute();
				Log.e("xyxyxy", ".........." + response.toString());

				// A non-2xx response is closed to release its connection, then the thrown
				// IOException sends control to the catch and leaves return_data null. The second
				// check is always true once reached.
				if (!response.isSuccessful()) {
					response.close();
					throw new IOException();
				}
				if (response.isSuccessful()) {

					// Get the ResponseBody
					return_data = response.body().string();

				}

			} catch (Exception exception) {
				exception.printStackTrace();
				Log.d(Constants.logTag, "" + exception.toString());
			} finally {
				// Runs after success and failure alike. It nulls the builder and client, so a
				// later addField, startUpload or sendFeedback on this instance has nothing to use;
				// create a new UploadManager for each request.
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
			// Null means the send failed, and it is turned into "" so the callback never gets
			// null. This runs on the main thread.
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
			// Receives only values passed to publishProgress. The progress listener above updates
			// the loader directly instead.
			AppUtils.updateProgress(values[0]);
			if(values[0]==100){
				AppUtils.hideLoader();

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loader on the main thread before the background work starts, so the
			// progress updates have something to drive.
			AppUtils.showLoader(context,false,false);
			AppUtils.showLoader(context,false,false);

		}
	}

	/**
	 * Sends the same six headers as UploadTask to the addFeedback endpoint and follows the same
	 * one-shot cleanup. The body is posted without the progress wrapper, and no loader is shown or
	 * hidden.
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
			// The token is logged only as present or absent, never its value.
			Log.e("tokon", "...." + (prefs.getString("api_token", "").isEmpty() ? "" : "<hidden>"));
			Log.e("deviceid", "....." + prefs.getString("device_id", ""));
			try {

				Headers.Builder headers = new Headers.Builder();
				headers.add("fb-id", prefs.getString("u_id", "0"));
				headers.add("version", versionName);
				headers.add("device", context.getResources().getString(R.string.device));
				headers.add("v_location", Upload_Service.address);
				headers.add("tokon", prefs.getString("api_token", ""));
				headers.add("deviceid", prefs.getString("device_id", ""));

				Log.e(Constants.logTag, headers.toString());
				Log.e(Constants.logTag, "https://upload.videoapp.example/api/uploadVideoNew");

				RequestBody requestBody = requestBuilder.build();

				Log.e("requestBody", "..........." + requestBody);
				Request request = new Request.Builder()
						.url(ApiClient.resolveUrl("https://node.videoapp.example/api/addFeedback"))
						.post(requestBody)
						.headers(headers.build())
						.build();

				Response response = httpClient.newCall(request).execute();

				Log.e(Constants.logTag, ".........." + response.toString());
				Log.d("add_feedback", ".........." + response.toString());

				// Same failure path as the upload: close, throw, and return null from the catch.
				if (!response.isSuccessful()) {
					response.close();
					throw new IOException();
				}
				if (response.isSuccessful()) {

					// Get the ResponseBody
					return_data = response.body().string();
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
