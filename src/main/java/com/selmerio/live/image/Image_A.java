/*
 * Runs a camera screen that produces a single image file, either by capturing from the CameraView
 * or by decoding an image picked from the gallery, and then opens Preview_Image to show it. Both
 * routes write to AppUtils.getAppFolder(this) + Constants.selectedImagePath, so the preview screen
 * only has to read that one path. onCreate creates the folders for that path before any write can
 * happen. onResume calls cameraView.o(), while onPause and onDestroy go through stopCamera. The
 * back key and the Goback button both pass through a confirmation dialog before the activity
 * finishes.
 */
package com.selmerio.live.image;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerio.live.R;
import com.wonderkiln.camerakit.CameraProperties;
import com.wonderkiln.camerakit.CameraView;
import com.wonderkiln.camerakit.g_2;
import com.wonderkiln.camerakit.i_2;

import app.common.AppUtils;
import app.common.Constants;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class Image_A extends AppCompatActivity implements View.OnClickListener {

    CameraView cameraView;
    LinearLayout cameraOptions;
    ImageButton rotateButton, flashButton, recordButton;
    /**
     * Starts false and flips on each flash button click; its value picks both the flash setting
     * passed to the camera and the icon shown.
     */
    boolean flashOn = false;

    /**
     * Opens the screen that reads the image this activity has just written to the shared path, so
     * it is called only after that write has run.
     */
    public void openPreview() {
        startActivity(new Intent(this, Preview_Image.class));
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }


    /**
     * The picked item comes back to onActivityResult under request code 795, and that number must
     * match the check there.
     */
    public void openGallery() {
        Intent videoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        videoPickerIntent.setType("image/*");
        startActivityForResult(videoPickerIntent, 795);
    }

    /**
     * Calls cameraView.p() and discards any exception, so a failure there never stops onPause,
     * onDestroy or the back dialog from carrying on.
     */
    public void stopCamera() {
        try {
            cameraView.p();
        } catch (Exception ignored) {

        }
    }

    /**
     * After cameraView.r(), sets the horizontal scale back to 1 when getFacing() returns 1, then
     * logs the two camera property fields under Constants.logTag.
     */
    public void rotateCamera() {
        cameraView.r();
        if (cameraView.getFacing() == 1) {
            cameraView.setScaleX(1);
        }

        CameraProperties info = cameraView.getCameraProperties();
        Log.d(Constants.logTag, info.a + "--" + info.b);
    }

    /**
     * Yes dismisses the dialog, calls stopCamera and finishes with a top-to-bottom transition; No
     * only dismisses it, as does a tap outside or the back key.
     */
    public void showGoBackDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_goback);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                stopCamera();
                finish();
                overridePendingTransition(R.anim.in_from_top,
                        R.anim.out_from_bottom);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The transparent window background means only the dialog_goback layout's own content is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, or any other request code, is ignored, so a cancelled
        // pick leaves the camera screen as it was.
        if (resultCode == RESULT_OK) {

            if (requestCode == 795) {

                Uri selectedImage = data.getData();
                Bitmap bitmap = null;
                try {
                    // Reads the picked content Uri through a read-only file descriptor from the
                    // content resolver, not through a file path.
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                    // A Uri that does not decode to a bitmap ends the handling here, with no
                    // preview and no message.
                    if (bitmap == null) {
                        return;
                    }
                    // Saves as PNG, overwriting whatever an earlier capture or pick left at the
                    // shared path; PNG is lossless, so the quality value of 100 has no effect.
                    try (FileOutputStream out = new FileOutputStream(AppUtils.getAppFolder(this) + Constants.selectedImagePath)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        // The preview opens inside the try, so it is skipped whenever the stream
                        // cannot be opened or written.
                        openPreview();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The Goback button reaches this through onClick too, so both routes show the same dialog
        // instead of finishing at once.
        showGoBackDialog();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        // Clicks whose id has no case here do nothing; time_btn is registered with this listener
        // but has no case.
        switch (view.getId()) {
            case R.id.rotate_camera:
                rotateCamera();
                break;

            case R.id.flash_camera:
                // While flashOn is true the ic_flash_off icon is shown, and while it is false
                // ic_flash_on is shown.
                if (flashOn) {
                    flashOn = false;
                    cameraView.setFlash(0);
                    flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on));
                } else {
                    flashOn = true;
                    cameraView.setFlash(3);
                    flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                }
                break;

            case R.id.upload_layout:
                openGallery();
                break;

            case R.id.Goback:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // Creating the parent folders here lets both the capture and the gallery write open a
        // FileOutputStream at the shared path.
        new java.io.File(AppUtils.getAppFolder(this) + Constants.selectedImagePath).getParentFile().mkdirs();

        cameraView = findViewById(R.id.camera);
        cameraOptions = findViewById(R.id.camera_options);
        recordButton = findViewById(R.id.record_image);
        View uploadBtn = findViewById(R.id.upload_layout);
        uploadBtn.setOnClickListener(this);
        rotateButton = findViewById(R.id.rotate_camera);
        rotateButton.setOnClickListener(this);
        flashButton = findViewById(R.id.flash_camera);
        flashButton.setOnClickListener(this);
        View backBtn = findViewById(R.id.Goback);
        backBtn.setOnClickListener(this);
        View timeBtn = findViewById(R.id.time_btn);
        timeBtn.setOnClickListener(this);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays up until the capture callback. It is cancelled once the write
                // succeeds or fails.
                final ProgressDialog progressDialog = new ProgressDialog(Image_A.this);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();

                // The callback's a method receives an i_2, and e() on it supplies the Bitmap that
                // gets written.
                cameraView.j(new g_2<i_2>() {
                    @Override
                    public void a(i_2 image) {
                        Bitmap srcBitmap = image.e();
                        try (FileOutputStream out = new FileOutputStream(AppUtils.getAppFolder(Image_A.this) + Constants.selectedImagePath)) {
                            // Captures are saved as JPEG at quality 50, a lossy format, while
                            // gallery picks are saved as PNG.
                            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                            progressDialog.cancel();
                            openPreview();
                        } catch (IOException e) {
                            progressDialog.cancel();
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // stopCamera runs in onPause as well, so a normal teardown calls it twice; its swallowed
        // exceptions make that harmless here.
        stopCamera();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from the gallery picker or the preview,
        // after onPause has called stopCamera.
        cameraView.o();
    }
}
