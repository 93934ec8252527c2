/*
 * Lets the user view and edit their profile fields and replace their profile picture. onCreateView
 * fills the form from shared preferences, then loadUserDetails fetches the server copy and
 * populateUserDetails fills the form from it. Saving runs validateInputs and then updateProfile,
 * which posts the form as JSON and, on code "200", writes the new values back to preferences and
 * leaves the screen. A new picture goes from the picker dialog through the camera or gallery, then
 * the crop screen, then back through onActivityResult to rotateAndEncodeImage, which
 * Base64-encodes it and calls uploadProfileImage. The camera path needs photoPath to be set before
 * the camera starts.
 */
package wallet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.base.BaseFragment;
import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;
import app.creators.ToastUtils;
import app.home.MainMenuFragment;

import com.selmerio.live.Accounts.EnterNumberActivity;
import com.selmerio.live.R;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener {

    View rootView;
    Context context;
    SharedPreferences prefs;

    EditText usernameEdit, firstNameEdit, lastNameEdit, bioEdit,phoneEdit;
    TextView updateText;
    RadioButton maleButton, femaleButton,otherButton;
    ImageView profileImage;
    /**
     * photoPath names the camera output file; imageData holds the Base64 JPEG that
     * uploadProfileImage sends.
     */
    String photoPath, imageData;
    /**
     * Optional; when set, it receives an empty Bundle in onDetach so the caller can react to the
     * screen closing.
     */
    BundleCallback detachListener;

    /**
     * The framework recreates fragments through the no-argument constructor, so a restored
     * instance has no detachListener and onDetach notifies no one.
     */
    public EditProfileFragment() {
    }

    public EditProfileFragment(BundleCallback detachListener) {
        this.detachListener = detachListener;
    }

    // Onclick Listener
    @Override
    public void onClick(View v) {
        // Handles the three views registered in onCreateView; the back button defers to the
        // activity's own back handling.
        switch (v.getId()) {
            case R.id.Goback:
                getActivity().onBackPressed();
                break;
            case R.id.save_btn:
                // Nothing is sent unless every check passes; validateInputs shows its own toast on
                // failure.
                if (validateInputs())
                    updateProfile();
                break;
            case R.id.upload_pic_btn: {
                showImagePickerDialog();
                break;
            }
        }
    }

    /**
     * The crop result comes back to onActivityResult with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri imageUri) {
        CropImage.activity(imageUri).start(getActivity());
    }

    /**
     * Reads the cropped image, applies the rotation from its EXIF orientation tag, stores the
     * Base64 result in imageData and starts the upload. Orientation 1 is the default when the tag
     * is absent and leaves the matrix unrotated; a tag of ROTATE_90 instead gives a bitmap turned
     * 90 degrees, with width and height swapped.
     */
    private void rotateAndEncodeImage(Uri uri) {
        InputStream is = null;
        try {
            is = getActivity().getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The stream is closed right after decoding, because the bitmap no longer needs it.
        Bitmap bmp = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // EXIF data is read from the URI's path string, so it is found only when that path names a
        // readable file; an IOException leaves the matrix unrotated.
        String path = uri.getPath();
        Matrix mat = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    mat.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    mat.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    mat.postRotate(270);
                    break;
            }
        } catch (IOException io) {
            io.printStackTrace();
        }
        // The filter flag smooths pixels when the matrix rotates; with an unrotated matrix the
        // copy keeps the source size.
        Bitmap bm = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // Must be set before uploadProfileImage runs, since that method reads the field rather
        // than taking a parameter.
        imageData = AppUtils.bitmapToBase64(getActivity(), bm);
        uploadProfileImage();
    }

    /**
     * Starts the camera only when some activity can handle the capture intent and a target file
     * was created; otherwise it returns without any message.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            if (photoFile != null) {

                // The camera app writes to a content URI issued by the FileProvider registered
                // under the package name plus ".fileprovider", because a raw file path cannot be
                // shared with another app.
                Uri photoURI = FileProvider.getUriForFile(context.getApplicationContext(), getActivity().getPackageName() + ".fileprovider", photoFile);
                takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 is handled in onActivityResult, which reads the photo back from photoPath.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Creates an empty JPEG file in the app's external Pictures directory; createTempFile adds
     * random digits after the time-stamp prefix, so two calls in the same second still get
     * different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Kept in a field because the camera result carries no path; onActivityResult needs it.
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Option texts are matched by string comparison, so changing a label means changing its test
     * as well.
     */
    private void showImagePickerDialog() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // When permissions are missing, checkPermissions requests them and returns
                    // false, so the user has to pick the option again after granting.
                    if (checkPermissions())
                        launchCameraIfPermitted(EditProfileFragment.this);
                } else if (options[item].equals("Choose from Gallery")) {
                    if(checkPermissions())
                    {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 is handled in onActivityResult, which passes the picked
                        // URI straight to the crop screen.
                        startActivityForResult(pickPhoto, 2);
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Static helper that simply calls launchCamera on the given fragment.
     */
    static void launchCameraIfPermitted(EditProfileFragment frag) {
        frag.launchCamera();
    }

    /**
     * The loader shown here is hidden only in the response callback.
     */
    public void updateProfile() {
        AppUtils.showLoader(context, false, false);
        // The username is lowercased with all whitespace removed, and the @ signs are stripped
        // below; for example " @John Doe" becomes "@johndoe" and is sent as "johndoe".
        String uName = usernameEdit.getText().toString().toLowerCase().replaceAll("\\s", "");
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", uName.replaceAll("@",""));
            // Sends the user id stored in preferences, or "0" when none is stored.
            obj.put("fb_id", Constants.prefs.getString("u_id", "0"));
            obj.put("first_name", firstNameEdit.getText().toString());
            obj.put("last_name", lastNameEdit.getText().toString());
            // When reached through the save button, validateInputs has already required one
            // checked button, so one of these branches sets gender.
            if (maleButton.isChecked()) {
                obj.put("gender", "Male");
            } else if (femaleButton.isChecked()) {
                obj.put("gender", "Female");
            }
            else if (otherButton.isChecked()) {
                obj.put("gender", "LGBTIQA+");

            }

            Log.d("gender_val", "Call_Api_For_Edit_profile: " + obj.get("gender"));
            obj.put("bio", bioEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(context, "https://backend.example/api/edit_profile", obj, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                AppUtils.hideLoader();
                try {
                    JSONObject res = new JSONObject(response);
                    String code = res.optString("code");
                    JSONArray msgArray = res.optJSONArray("msg");
                    // On success the cached copies in preferences are refreshed so other screens
                    // read the new values; the stored username gets a leading @ when it lacks one,
                    // so "johndoe" is saved as "@johndoe".
                    if (code.equals("200")) {
                        SharedPreferences.Editor edit = Constants.prefs.edit();
                        String username = usernameEdit.getText().toString();
                        if (!username.contains("@")) {
                            username = "@" + username;
                        }
                        edit.putString("u_name", username);
                        edit.putString("f_name", firstNameEdit.getText().toString());
                        edit.putString("l_name", lastNameEdit.getText().toString());
                        edit.putString("u_bio", bioEdit.getText().toString());
                        // commit writes synchronously, so the values are stored before the screen
                        // closes.
                        edit.commit();
                        Constants.userName = username;
                        getActivity().onBackPressed();
                    } else {
                        // For any other code the first message's "response" text is shown; with no
                        // msg array nothing is shown, and the loader is already hidden.
                        if (msgArray != null) {
                            JSONObject obj = msgArray.optJSONObject(0);
                            ToastUtils.makeText(context, obj.optString("response"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Server values overwrite the first and last names filled from prefs in onCreateView.
     */
    public void loadUserDetails() {
        Log.d("calledapi", "Call_Api_For_User_Details: ");
        AppUtils.showLoader(getActivity(), false, false);
        // Uses the user id from preferences, with an empty default. On failure only the loader is
        // hidden and the form keeps the values taken from preferences.
        AppUtils.fetchUserDetails(getActivity(), Constants.prefs.getString("u_id", ""), new ApiCallback() {
            @Override
            public void onFail(String response) {
                AppUtils.hideLoader();
            }

            @Override
            public void onSuccess(String response) {
                AppUtils.hideLoader();
                populateUserDetails(response);
            }

            @Override
            public void onListLoaded(ArrayList item) {

            }
        });
    }

    /**
     * Sends imageData nested as image.file_data together with the user id. On code "200" it stores
     * the returned picture URL in preferences and in Constants.userPic and shows it at 200x200
     * pixels, center-cropped.
     */
    public void uploadProfileImage() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("fb_id", Constants.prefs.getString("u_id", "0"));
            JSONObject object = new JSONObject();
            object.put("file_data", imageData);
            obj.put("image", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.showLoader(context, false, false);
        ApiClient.post(context, "https://backend.example/api/uploadImage", obj, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                AppUtils.hideLoader();
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    JSONArray msgArray = object.optJSONArray("msg");
                    if (code.equals("200")) {
                        JSONObject obj = msgArray.optJSONObject(0);
                        Constants.prefs.edit().putString("u_pic", obj.optString("profile_pic")).commit();
                        Constants.userPic = obj.optString("profile_pic");
                        if (Constants.userPic != null && !Constants.userPic.equals("")) {
                            Picasso.get().load(Constants.userPic)
                                    .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                                    .resize(200, 200).centerCrop().into(profileImage);
                        }
                        ToastUtils.makeText(context, "Image Update Successfully", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure as a toast. The
     * username needs at least 2 characters, so "a" fails; first and last names must be non-empty;
     * one gender button must be checked; the bio may be empty but no longer than 150 characters,
     * so 150 passes and 151 fails.
     */
    public boolean validateInputs() {
        String username = usernameEdit.getText().toString();
        String firstname = firstNameEdit.getText().toString();
        String lastname = lastNameEdit.getText().toString();
        if (TextUtils.isEmpty(username) || username.length() < 2) {
            ToastUtils.makeText(context, "Please enter correct username", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(firstname)) {
            ToastUtils.makeText(context, "Please enter first name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(lastname)) {
            ToastUtils.makeText(context, "Please enter last name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!maleButton.isChecked() && !femaleButton.isChecked() && !otherButton.isChecked()) {
            ToastUtils.makeText(context, "Please select your gender", Toast.LENGTH_SHORT).show();
            return false;
        } else if (bioEdit.getText().toString().length() > 0 && bioEdit.getText().toString().length() > 150) {
            ToastUtils.makeText(context, "Bio can be of 150 characters max", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Binds the views and listeners, fills username, names and picture from preferences, then
     * enables or disables fields according to the verified flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        context = getContext();
        rootView.findViewById(R.id.Goback).setOnClickListener(this);
        rootView.findViewById(R.id.save_btn).setOnClickListener(this);
        rootView.findViewById(R.id.upload_pic_btn).setOnClickListener(this);
        usernameEdit = rootView.findViewById(R.id.username_edit);
        profileImage = rootView.findViewById(R.id.profile_image);
        firstNameEdit = rootView.findViewById(R.id.firstname_edit);
        lastNameEdit = rootView.findViewById(R.id.lastname_edit);
        bioEdit = rootView.findViewById(R.id.user_bio_edit);
        phoneEdit = rootView.findViewById(R.id.user_phone_edit);
         updateText = rootView.findViewById(R.id.updatetxt);
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is not part of the save request; changing it opens
                // EnterNumberActivity instead.
                Intent i = new Intent(context, EnterNumberActivity.class);
                i.putExtra("type", "phonenumberupdate");
                i.putExtra("subtype", "phonenumberupdate");
                startActivity(i);
            }
        });
        usernameEdit.setText(Constants.prefs.getString("u_name", ""));
        firstNameEdit.setText(Constants.prefs.getString("f_name", ""));
        lastNameEdit.setText(Constants.prefs.getString("l_name", ""));


        // The picture loads only when a URL is stored; otherwise the layout's default image stays.
        String urll = Constants.prefs.getString("u_pic", "");
        if (urll != null && !urll.equalsIgnoreCase("")) {
            Picasso.get().load(Constants.prefs.getString("u_pic", "")).
                    placeholder(R.drawable.profile_image_placeholder)
                    .resize(200, 200).centerCrop().into(profileImage);
        }

        maleButton = rootView.findViewById(R.id.male_btn);
        femaleButton = rootView.findViewById(R.id.female_btn);
        otherButton = rootView.findViewById(R.id.other_btn);
        prefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);

        // For verified users (flag "1") names and gender are disabled and cannot be edited; the
        // bio stays editable in both cases.
        if (TextUtils.equals(Constants.prefs.getString("verified", ""), "1")) {

            firstNameEdit.setEnabled(false);
            lastNameEdit.setEnabled(false);
            maleButton.setEnabled(false);
            femaleButton.setEnabled(false);
            otherButton.setEnabled(false);

        } else {
            firstNameEdit.setEnabled(true);
            lastNameEdit.setEnabled(true);
            maleButton.setEnabled(true);
            femaleButton.setEnabled(true);
            otherButton.setEnabled(true);
        }
        bioEdit.setEnabled(true);
        // Loaded once per view, so a return from the photo picker keeps unsaved edits.
        loadUserDetails();
        return rootView;
    }

    /**
     * Parses the user-details response. On code "200" it fills names, picture, gender, bio and
     * phone from the first msg element; otherwise it shows the msg value as a toast.
     */
    public void populateUserDetails(String userDetails) {
        JSONObject obj;
        try {
            obj = new JSONObject(userDetails);
            String code = obj.optString("code");
            if (code.equals("200")) {
                JSONArray arr = obj.optJSONArray("msg");
                JSONObject userObj = arr.getJSONObject(0);
                firstNameEdit.setText(userObj.optString("first_name"));
                lastNameEdit.setText(userObj.optString("last_name"));
                String url = userObj.optString("profile_pic");
                if (url != null && !url.equalsIgnoreCase("")) {
                    Picasso.get().load(url).placeholder(R.drawable.profile_image_placeholder)
                            .into(profileImage);
                }
                String gender = userObj.optString("gender");
                // Matching ignores case; a value that matches none of the three leaves every
                // button as it was.
                if (gender.equalsIgnoreCase("male")) maleButton.setChecked(true);
                else if (gender.equalsIgnoreCase("female")) femaleButton.setChecked(true);
                else if (gender.equalsIgnoreCase("LGBTIQA+")) otherButton.setChecked(true);

                bioEdit.setText(userObj.optString("bio"));
                // The phone field is filled only when the value is not empty, "0" or "-", which
                // are all treated as no number.
                if (userObj.optString("phone") != null && !userObj.optString("phone").equalsIgnoreCase("") && !userObj.optString("phone").equalsIgnoreCase("0")&& !userObj.optString("phone").equalsIgnoreCase("-")) {
                    phoneEdit.setText(userObj.optString("phone"));
                }


            } else {
                ToastUtils.makeText(context, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the optional detach listener with an empty Bundle; no data is passed back.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        Log.d("onDetach", "onDetach: ");
        if (detachListener != null) {
            Log.d("onDetach", "onDetach: ");
            detachListener.onResult(new Bundle());
        }
    }

    /**
     * Returns true only when every permission for the running API level is already granted.
     * Otherwise it requests them with request code 2 and returns false at once, without waiting
     * for the user's answer. API 33 and later use the per-media read permissions and older
     * versions the storage permissions; camera and audio recording are requested in both cases.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            Log.d("check_permissions", "check_permissions: 1");
            String[] PERMISSIONS = {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
            };

            if (!MainMenuFragment.hasPermissions(context, PERMISSIONS)) {
                Log.d("check_permissions", "check_permissions: 11");
                requestPermissions(PERMISSIONS, 2);
            } else {
                Log.d("check_permissions", "check_permissions: 12");
                return true;
            }
        } else {
            Log.d("check_permissions", "check_permissions: 2");
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };
            if (!MainMenuFragment.hasPermissions(context, PERMISSIONS)) {
                requestPermissions(PERMISSIONS, 2);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes the results of three requests: code 1 from the camera, code 2 from the gallery, and
     * the crop screen's code. Canceled results of any kind are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Matrix mat = new Matrix();
                try {
                    androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(photoPath);
                    int orientation = exif.getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, 1);
                    switch (orientation) {
                        case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180:
                            mat.postRotate(180);
                            break;
                        case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90:
                            mat.postRotate(90);
                            break;
                        case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270:
                            mat.postRotate(270);
                            break;
                    }
                } catch (IOException io) {
                    io.printStackTrace();
                }
                // The camera photo goes to the crop screen as a file URI built from photoPath.
                startCrop(Uri.fromFile(new File(photoPath)));
            } else if (requestCode == 2) {
                startCrop(data.getData());
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // The cropped image's URI goes to rotateAndEncodeImage, which ends by uploading
                // it.
                rotateAndEncodeImage(result.getUri());
            }
        }
    }
}
