/*
 * Loads the image that the camera screen left at the shared path into a CropImageView, lets the
 * user rotate and crop it, and writes the cropped result back to that same path before opening
 * Post_Video_A. Done starts an asynchronous crop and switches to the plain ImageView. The
 * crop-complete listener later stores the result in croppedBitmap and shows it there. Cancel
 * switches back to the crop editor, and Next acts only once croppedBitmap has been set.
 */
package com.selmerio.live.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerio.live.R;
import com.selmerio.live.Video_Recording.Post_Video_A;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.common.AppUtils;
import app.common.Constants;

import java.io.FileOutputStream;
import java.io.IOException;

public class Preview_Image extends AppCompatActivity {

    CropImageView cropImageView;
    ImageView imageView;
    ImageView rotateButton;
    TextView nextButton, doneButton, cancelButton;

    /**
     * Null until the first crop-complete callback; after Cancel and a new Done it keeps the older
     * crop until the next callback replaces it.
     */
    Bitmap croppedBitmap;

    public void openPostVideo() {
        Intent intent = new Intent(this, Post_Video_A.class);
        intent.putExtra("draft_file", "");
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);

    }

    /**
     * Reset to 0 in onCreate, so each new screen starts counting from zero.
     */
    int rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);

        rotation = 0;
        imageView = findViewById(R.id.iv);
        cropImageView = findViewById(R.id.cropImageView);
        rotateButton = (ImageView) findViewById(R.id.rotate);
        cancelButton = (TextView) findViewById(R.id.cancel);
        doneButton = (TextView) findViewById(R.id.done);
        nextButton = (TextView) findViewById(R.id.next_btn);
        nextButton.setVisibility(View.GONE);

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps by 90 on each rotate click and wraps: from 360 the next click resets it to
                // 0 and then adds 90, giving 90, 180, 270, 360, 90 and so on.
                if (rotation >= 360) {
                    rotation = 0;
                }
                rotation += 90;
                cropImageView.o(-90);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The crop is not ready when this handler returns; the ImageView shows it only
                // after onCropImageComplete runs.
                nextButton.setVisibility(View.VISIBLE);
                cropImageView.getCroppedImageAsync();
                imageView.setVisibility(View.VISIBLE);
                cropImageView.setVisibility(View.GONE);
                rotateButton.setVisibility(View.GONE);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only swaps visibility back to the editor and hides Next; croppedBitmap keeps the
                // last crop.
                nextButton.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                cropImageView.setVisibility(View.VISIBLE);
                rotateButton.setVisibility(View.VISIBLE);
            }
        });

        Bitmap bitmap;
        // decodeFile returns null if the file is missing or cannot be decoded, and that null goes
        // straight to setImageBitmap.
        bitmap = BitmapFactory.decodeFile(AppUtils.getAppFolder(this) + Constants.selectedImagePath);
        cropImageView.o(180);
        cropImageView.setImageBitmap(bitmap);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Next press that comes before the first crop has completed does nothing.
                if (croppedBitmap == null) {
                    return;
                }
                // Overwrites the file that onCreate read. Post_Video_A opens only if the write
                // succeeds.
                boolean saved = false;
                try (FileOutputStream out = new FileOutputStream(AppUtils.getAppFolder(Preview_Image.this) + Constants.selectedImagePath)) {
                    saved = croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    saved = false;
                    e.printStackTrace();
                }
                if (saved) {
                    openPostVideo();
                }
            }
        });


        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.b_2 result) {
                Log.d("onCropImageComplete", "onCropImageComplete: " + result);
                // Reads the crop through getCroppedImage() rather than from result, and keeps it
                // in croppedBitmap for the Next handler.
                croppedBitmap = cropImageView.getCroppedImage();
                imageView.setImageBitmap(croppedBitmap);
            }
        });
    }
}
