/*
 * Shows one image full screen from the "image_url" argument and lets the user save it to shared
 * storage. onCreateView wires the close button to the activity's back handling and loads the image
 * with Picasso behind a progress bar. On save it either requests storage permissions or starts
 * ImageDownloadTask. The task downloads and decodes the bitmap off the main thread, writes it as a
 * PNG under Pictures/SavedImg and asks the media scanner to index it. A toast then reports whether
 * compression succeeded.
 */
package app.resources;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import android.os.AsyncTask;

import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import app.creators.ToastUtils;

import com.squareup.picasso.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageViewerFragment extends Fragment {
    String imageUrl;
    Uri imageUri = null;
    View rootView;
    int screenHeight;
    int screenWidth;
    Context context;
    ImageButton closeButton;
    Button saveButton;
    ImageView imageView;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_see_full_image, container, false);
        context = getContext();
        DisplayMetrics displaymetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        // getArguments() must be non-null here; a null URL turns the save click into a no-op.
        imageUrl = getArguments().getString("image_url");


        closeButton = (ImageButton) rootView.findViewById(R.id.close_gallery);
        saveButton = (Button) rootView.findViewById(R.id.save_image);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing goes through the activity's back press, the same path as the system back
                // key.
                getActivity().onBackPressed();
            }
        });






        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageUrl != null) {
                    // The request branch runs only when both read and write permissions are
                    // missing; if either one is granted, the download starts.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Both requests share request code 123, and the toast shows at once, so
                        // the user must tap save again after granting.
                        androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                        androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                123);

                        ToastUtils.makeText(context, "Need Permission to access storage for Downloading Image", Toast.LENGTH_SHORT).show();
                    } else {

                        ToastUtils.makeText(context, "Downloading Image...", Toast.LENGTH_SHORT).show();
                        // The URL is the single varargs element that doInBackground reads as
                        // params[0].
                        new ImageDownloadTask().execute(new String[]{imageUrl});
                    }
                }
            }
        });

        progressBar = (ProgressBar) rootView.findViewById(R.id.p_bar);
        imageView = (ImageView) rootView.findViewById(R.id.single_image);

        // The spinner stays visible until Picasso reports an outcome; both callbacks hide it.
        progressBar.setVisibility(View.VISIBLE);
        Picasso.get().load(imageUrl).placeholder(R.drawable.image_placeholder).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() { progressBar.setVisibility(View.GONE); }
                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility(View.GONE);

                    }
                });

        return rootView;
    }

    /**
     * Non-static inner task, so it can reach the fragment's context for the toast and getContext()
     * for the media scan.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Void> {
        /**
         * Written in the background and read in onPostExecute; it stays false on every failure
         * path, including a bad URL, a failed download or a missing output stream.
         */
        boolean saved;
        @Override
        protected Void doInBackground(String... params) {
            URL url = null;
            try {
                url = new URL(params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            Bitmap bmp = null;
            try (InputStream in = url.openConnection().getInputStream()) {
                // decodeStream yields null for data it cannot decode, and an IO failure also
                // leaves bmp null; calling compress on that null throws into the catch-all below,
                // leaving saved false.
                bmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Resolves to a SavedImg subfolder of the shared Pictures directory; mkdirs creates
            // any missing parents.
            String path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES + "/SavedImg").toString();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A millisecond timestamp name keeps earlier saves from being overwritten; for
            // example, a save at epoch millisecond 12345 becomes 12345.png.
            File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".png");

            FileOutputStream fOut = null;
            try {
                // If opening fails, fOut stays null and compress below throws, which the catch-all
                // absorbs with saved still false.
                fOut = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // The quality value 100 is ignored for lossless PNG output.
                boolean compressed = bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                // saved takes compress's result only after flush and close succeed.
                saved = compressed;
                // The scan makes the new file visible to gallery apps; its completion callback
                // does nothing.
                MediaScannerConnection.scanFile(getContext(),
                        new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Covers paths where the try threw before its own close; closing an already closed
                // FileOutputStream has no effect.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground returns.
            ToastUtils.makeText(context, saved ? "Image Saved!" : "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

}
