/*
 * Collects a contact (email or mobile), a feedback text and an optional picked image, then posts
 * them together with the feedback id, username and star values from the arguments bundle.
 * onCreateView reads the arguments and wires three click handlers. The select button opens an
 * image chooser with request code 793, and onActivityResult decodes the chosen image, saves it as
 * a JPEG and sets hasAttachment. The next button checks the contact field, then builds an
 * UploadManager on a background thread. Its callback hides the loader, records "is_rating_done"
 * through the Constants.prefs set in onCreateView, and removes this fragment.
 */
package app.contest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerio.live.R;

import app.base.BaseDialogFragment;
import app.common.ApiCallback2;
import app.common.AppUtils;
import app.common.Constants;
import app.common.UploadManager;
import app.creators.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FeedbackFragment extends BaseDialogFragment implements View.OnClickListener {
    EditText emailField;
    EditText descriptionField;
    ImageView selectButton;
    TextView selectedImageText;
    ImageView removeImageButton;
    Button nextButton;
    Context context;
    /**
     * Set to true only after a picked image has been decoded, and cleared by the remove button;
     * the upload thread reads it to decide whether to add the image file.
     */
    boolean hasAttachment = false;
    View view;
    /**
     * These defaults apply only when there is no arguments bundle; with a bundle, a missing key
     * makes getString return null and overwrite the default.
     */
    String feedbackId = "0";
    String username = "";
    String star = "";
    String feedback = "";
    String extraText = "";
    String emailOrMobile = "";


    /**
     * Writes the bitmap as a JPEG at quality 90 to a fixed file name under the app folder. Any
     * exception is caught and printed here and is not passed to the caller.
     */
    private void saveBitmap(Bitmap ref) {
        String root = AppUtils.getAppFolder(this.getActivity());
        File dir = new File(root + ".HidedVideoApp/");
        // mkdirs also creates missing parent directories; its boolean result is not checked.
        dir.mkdirs();
        String fname = "my_feedback_attachment.jpg";
        File file = new File(dir, fname);
        // Deleting the old file first means each new pick replaces the previous attachment.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            ref.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.d("selected_image", "Success");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 793 is the request code the select button passes to startActivityForResult. Other
        // requests, cancelled picks and null data leave the current attachment state unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 793 && data != null) {
            Uri filePath = data.getData();
            try {
                // Decodes the whole image through the content resolver; an IOException skips the
                // save and leaves hasAttachment as it was.
                Bitmap rotatedBitmap = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(), filePath);
                saveBitmap(rotatedBitmap);
                hasAttachment = true;
                // Shows the path part of the content URI, which need not be a file-system path.
                selectedImageText.setText(data.getData().getPath());
                removeImageButton.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_feedback, container, false);
        context = getContext();
        // Publishing these prefs through Constants.prefs lets the upload callback write
        // "is_rating_done" later.
        SharedPreferences prefs2 = context.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        Constants.prefs = prefs2;
        Bundle b = getArguments();
        if (b != null) {
            star = b.getString("star");
            feedbackId = b.getString("fb_id");
            username = b.getString("username");
        }
        nextButton = view.findViewById(R.id.next);
        selectButton = view.findViewById(R.id.select);
        selectedImageText = view.findViewById(R.id.selected_image);
        removeImageButton = view.findViewById(R.id.cross);
        emailField = view.findViewById(R.id.email_phone);
        descriptionField = view.findViewById(R.id.description);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Image "), 793);
            }
        });
        removeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the flag and the label are reset; the saved JPEG stays on disk until the
                // next pick overwrites it.
                hasAttachment = false;
                selectedImageText.setText("");
                removeImageButton.setVisibility(View.GONE);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are read here on the UI thread, before the worker thread starts, and
                // the thread then uses these fields.
                emailOrMobile = emailField.getText().toString();
                feedback = descriptionField.getText().toString();
                // Only the contact is required. An empty description is accepted, and so is a
                // contact made only of spaces.
                if (emailOrMobile.equals("")) {
                    ToastUtils.makeText(context, "Please enter email id or mobile no ", Toast.LENGTH_SHORT).show();
                } else {
                    // The loader shown here is hidden only in onResponse.
                    AppUtils.showLoader(context, false, false);
                    // The upload is built and sent off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UploadManager uploadManager = new UploadManager(context,
                                    new ApiCallback2() {
                                        @Override
                                        public void onResponse(String s) {
                                            AppUtils.hideLoader();
                                            // commit writes the flag synchronously before the
                                            // fragment is removed.
                                            Constants.prefs.edit().putBoolean("is_rating_done", true).commit();
                                            Log.d("home_f", "OnSuccess: " + s);
                                            ToastUtils.makeText(context, "Feedback submitted Successfully", Toast.LENGTH_SHORT).show();
                                            getParentFragmentManager()
                                                    .beginTransaction()
                                                    .remove(FeedbackFragment.this)
                                                    .commit();
                                        }

                                    });
                            uploadManager.addField("fb_id", feedbackId);
                            uploadManager.addField("username", username);
                            uploadManager.addField("star", star);
                            uploadManager.addField("feedback", feedback);
                            uploadManager.addField("email_mobile", emailOrMobile);
                            if (hasAttachment) {
                                // The file is added from the app folder plus
                                // Constants.feedbackAttachmentPath, under a generated ".jpg" name.
                                uploadManager.addImageFile("attachment", AppUtils.getAppFolder(getActivity()) + Constants.feedbackAttachmentPath, AppUtils.generateFileName() + ".jpg");
                            }
                            uploadManager.sendFeedback();
                        }
                    }).start();
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

}
