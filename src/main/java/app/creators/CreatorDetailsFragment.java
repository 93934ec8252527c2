/*
 * Android fragment that loads a creator's saved contact and social details from the service, lets
 * the user pick up to three portfolio images from the gallery, and posts everything back. onClick
 * records which portfolio slot was tapped in selectedIndex before pickImage opens the picker, and
 * onActivityResult reads that same field to decide which of filePath1–filePath3 and which label
 * receive the chosen image. submitDetails checks the required fields, wraps each value with
 * getData and each path with getImgdData, and on a body code of "200" pops this fragment off the
 * back stack. The views must be bound in onCreateView before onResume triggers savedDetails,
 * because the callback writes straight into them.
 */
package app.creators;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmerio.live.R;

import java.io.File;

import app.contest.SubmitResponse;

import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import app.common.Constants;
import app.common.AppUtils;
import app.details.CreatorDetailsResponse;
import app.discover.ApiClient;
import app.home.MainMenuFragment;
import app.resources.ImageViewerFragment;
import app.base.BaseFragment;

/**
 * Form for creator details with up to three portfolio images. Saved values load the first time
 * onResume runs for each view, and the form is sent as one multipart request.
 */
public class CreatorDetailsFragment extends BaseFragment implements View.OnClickListener {
    View rootView;
    Button sendButton;

    RelativeLayout chooseFileButton;
    /**
     * submitDetails requires all of these except otherInput, which may be sent empty.
     */
    EditText nameInput,mobileInput,alternateMobileInput,instagramInput,facebookInput,youtubeInput,emailInput,otherInput;
    LinearLayout portfolio1Layout, portfolio2Layout, portfolio3Layout, submitLayout;
    TextView fileName1Text, fileName2Text, fileName3Text;
    /**
     * Absolute file paths read from the MediaStore DATA column, null until an image is picked in
     * this view. savedDetails only fills the name labels, never these paths, so a portfolio that
     * is not picked again is sent as an empty part.
     */
    String filePath1 = null,filePath2 = null, filePath3 = null;

    /**
     * Slot 0, 1 or 2, written by onClick just before the picker opens and read by onActivityResult
     * when it returns. Any other value makes onActivityResult drop the pick.
     */
    private int selectedIndex;

    private boolean detailsLoaded;

    /**
     * Taken from getContext in onCreateView and reused for the loader and permission checks.
     */
    Context context;

    // builds a multipart form part for the given file path (empty part when there is no file)
    public static MultipartBody.Part getImgdData(String mediaPath, String key) {
        Log.d("pathpathpath", "getImgdData: "+mediaPath);
        // A null path still yields a part under the same key, with an empty body and an empty
        // filename. The three portfolio fields are therefore always present in the request,
        // whether or not an image was chosen.
        if(mediaPath != null){
            File file = new File(mediaPath);
            // create RequestBody instance from file
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // The part's filename is the last path segment, so ".../DCIM/a.jpg" is sent as
            // "a.jpg".
            return MultipartBody.Part.createFormData(key, file.getName(), requestBody);
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            return MultipartBody.Part.createFormData(key, "", requestBody);
        }

    }

    /**
     * Wraps a plain string as a text/plain part; submitDetails uses it for every field that is not
     * a file.
     */
    public static RequestBody getData(String value){
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * When a permission is missing, checkPermissions only asks for it and returns false, so no
     * picker opens on that tap. Request code 100 is the one onActivityResult matches.
     */
    private void pickImage(){
        if (checkPermissions()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Fetches details for the stored "u_id" and copies the first record into all eight inputs. A
     * failed call or any other code leaves the form as it is.
     */
    private void savedDetails() {

        Log.d("", "Call_Api_For_get_Bank_Data: " + Constants.prefs.getString("u_id", ""));
        ApiClient.getInstance().getService().getCreatorDetails(Constants.prefs.getString("u_id", "")).enqueue(new retrofit2.Callback<CreatorDetailsResponse>() {
            @Override
            public void onFailure(retrofit2.Call<CreatorDetailsResponse> call, Throwable t) {

            }
            @Override
            public void onResponse(retrofit2.Call<CreatorDetailsResponse> call, Response<CreatorDetailsResponse> response) {
                Log.d("resp123", "Call_Api_For_getBank123 response" + response);
                // Only an HTTP success whose body code equals "200", compared case-insensitively,
                // fills the form.
                if (response.isSuccessful() && response.body().getCode().equalsIgnoreCase("200")) {

                    nameInput.setText(response.body().getData().get(0).getName());
                    mobileInput.setText(response.body().getData().get(0).getMobile());
                    alternateMobileInput.setText(response.body().getData().get(0).getAlternateMobile());
                    instagramInput.setText(response.body().getData().get(0).getInstagram());
                    facebookInput.setText(response.body().getData().get(0).getFacebook());
                    youtubeInput.setText(response.body().getData().get(0).getYoutube());
                    emailInput.setText(response.body().getData().get(0).getEmail());
                    otherInput.setText(response.body().getData().get(0).getOther());

                    // An empty value and "-" are both treated as no portfolio, so that label keeps
                    // the text it already has.
                    if(response.body().getData().get(0).getPortfolio1() != null &&
                            ! response.body().getData().get(0).getPortfolio1().equalsIgnoreCase("") &&
                            ! response.body().getData().get(0).getPortfolio1().equalsIgnoreCase("-")
                    ){
                        fileName1Text.setText(abbreviatePath(response.body().getData().get(0).getPortfolio1()));
                    }
                    if(response.body().getData().get(0).getPortfolio2() != null &&
                            ! response.body().getData().get(0).getPortfolio2().equalsIgnoreCase("") &&
                            ! response.body().getData().get(0).getPortfolio2().equalsIgnoreCase("-")
                    ){
                        fileName2Text.setText(abbreviatePath(response.body().getData().get(0).getPortfolio2()));
                    }

                    if(response.body().getData().get(0).getPortfolio3() != null &&
                            ! response.body().getData().get(0).getPortfolio3().equalsIgnoreCase("") &&
                            ! response.body().getData().get(0).getPortfolio3().equalsIgnoreCase("-")
                    ){
                        fileName3Text.setText(abbreviatePath(response.body().getData().get(0).getPortfolio3()));
                    }
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first empty field, so only one message appears.
     * For example, with a name given but no mobile number, only "Please Enter Mobile Number" is
     * shown. Only the exact empty string fails a check, so text made of spaces passes.
     */
    public void submitDetails(){

        if(nameInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(getActivity(), "Please Enter Name", Toast.LENGTH_SHORT).show();
            return;
        }else if(mobileInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(getActivity(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }else if(alternateMobileInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(getActivity(), "Please Enter Alternate Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }else if(instagramInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(getActivity(), "Please Enter Instagram Url", Toast.LENGTH_SHORT).show();
            return;
        }else if(facebookInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(getActivity(), "Please Enter Facebook Url", Toast.LENGTH_SHORT).show();
            return;
        }else if(youtubeInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(getActivity(), "Please Enter Youtube Url", Toast.LENGTH_SHORT).show();
            return;
        }else if(emailInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(getActivity(), "Please Enter YoYour Email Id", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("addingdetails", "onClick: "+Constants.prefs.getString("u_id", ""));
        Log.d("addingdetails", "onClick: "+getImgdData(filePath1,"portfolio"));


        // The loader is shown before the request is queued, and both callbacks hide it.
        AppUtils.showLoader(context, false, false);
        // The arguments are matched to the service method by position: the fixed type "CREATOR",
        // the stored u_id and u_name, the eight inputs in form order, then the three file parts
        // keyed portfolio1 to portfolio3.
        ApiClient.getInstance()
                .getService()
                .addCreatorDetails(
                        getData(
                                "CREATOR"
                        ),
                        getData(
                                Constants.prefs.getString("u_id", ""
                                        )
                        ),
                        getData(
                                Constants.prefs.getString("u_name", "")
                        ),
                        getData(
                                nameInput.getText().toString()
                                ),
                        getData(
                                mobileInput.getText().toString()
                                ),
                        getData(
                                alternateMobileInput.getText().toString()
                                ),
                        getData(
                                instagramInput.getText().toString()
                                ),
                        getData(
                                facebookInput.getText().toString()
                                ),
                        getData(
                                youtubeInput.getText().toString()
                                ),
                        getData(
                                emailInput.getText().toString()
                                ),
                        getData(
                                otherInput.getText().toString()
                                ),
                        getImgdData(filePath1, "portfolio1"),
                        getImgdData(filePath2, "portfolio2"),
                        getImgdData(filePath3, "portfolio3")
                ).enqueue(new retrofit2.Callback<SubmitResponse>() {
                @Override
                public void onFailure(retrofit2.Call<SubmitResponse> call, Throwable t) {
                    AppUtils.hideLoader();
                    ToastUtils.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    // The raw failure message is always shown first; a "timeout" message adds a
                    // second toast.
                    if ("timeout".equalsIgnoreCase(t.getLocalizedMessage())) {
                        ToastUtils.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("onFailure", "onFailure: " + t.getLocalizedMessage());
                }

                @Override
                public void onResponse(retrofit2.Call<SubmitResponse> call, Response<SubmitResponse> response) {
                    Log.d("resp123", "Call_Api_For_getBank456 response"+response);
                    AppUtils.hideLoader();
                    // The server message is shown for every response with a body; only code "200" goes
                    // further.
                    if (response.body() == null) {
                        return;
                    }
                    ToastUtils.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    if(response.body().getCode().equalsIgnoreCase("200")){
                        // On success the fragment removes itself from the back stack, returning
                        // the user to the previous screen.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });

        }


    /**
     * Opens the viewer with the given path under "image_url". Only the first label calls this,
     * passing filePath1, which stays null until an image is picked in this view.
     */
    public void showImageFragment(String imgPath){

        Fragment videoFragment = new ImageViewerFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);

        Bundle args = new Bundle();
        args.putSerializable("image_url", imgPath);

        videoFragment.setArguments(args);
        transaction.addToBackStack(null);

        // Replace whatever is in the available container view with this fragment
        if (getActivity().findViewById(R.id.MainMenuFragment) != null) {
            transaction.replace(R.id.MainMenuFragment, videoFragment);
        } else {
            transaction.replace(R.id.Creators_F, videoFragment);
        }
        transaction.commit();

    }





    /**
     * Returns true only when every listed permission is already granted. Otherwise it asks for
     * them with request code 2 and returns false, so the caller does nothing on this attempt.
     */
    public boolean checkPermissions() {

        // From API 33 the granular media permissions are checked, and below that the storage
        // permissions; picking a portfolio image needs no microphone or camera.
        if (Build.VERSION.SDK_INT >= 33) {
            Log.d("check_permissions", "check_permissions: 1");
            String[] permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
            if (!MainMenuFragment.hasPermissions(context, permissions)) {
                Log.d("check_permissions", "check_permissions: 11");
                requestPermissions(permissions, 2);
            } else {
                Log.d("check_permissions", "check_permissions: 12");
                return true;
            }
        } else {
            Log.d("check_permissions", "check_permissions: 2");
            String[] permissions = new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (!MainMenuFragment.hasPermissions(context, permissions)) {
                requestPermissions(permissions, 2);
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Looks up the MediaStore DATA column for the picked URI and returns the first row's value, or
     * null when the cursor has no rows.
     */
    public String getRealPathFromUri(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        String filePath = null;

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
            filePath = cursor.getString(columnIndex);
        }

        cursor.close();
        Log.d("getRealPathFromURI", "getRealPathFromURI: "+filePath);
        return filePath;
    }

    // keeps only the last 13 characters of long paths
    public String abbreviatePath(String path) {
        // A path of 20 characters becomes "..." plus its last 13 characters, 16 characters in
        // total. A null path or one of 13 characters or fewer is returned as it is.
        String result = "";
        if(path != null && path.length() > 13){
            String reversedString = path.substring(path.length() - 13);
            result = "..." + reversedString;
        } else {
            result = path;
        }
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's request code is handled, and resultCode is not consulted. A null data
        // intent leaves every slot unchanged.
        if (requestCode == 100) {
            Log.d("onActivityResult", "onActivityResult: ");
            if (data != null) {
                Uri selectedImage = data.getData();

                // taking latest data in activity results
                switch(selectedIndex){
                    case 0:
                        filePath1 = getRealPathFromUri(selectedImage);
                        fileName1Text.setText(abbreviatePath(getRealPathFromUri(selectedImage)));
                        break;
                    case 1:
                        filePath2 = getRealPathFromUri(selectedImage);
                        fileName2Text.setText(abbreviatePath(getRealPathFromUri(selectedImage)));
                        break;
                    case 2:
                        filePath3 = getRealPathFromUri(selectedImage);
                        fileName3Text.setText(abbreviatePath(getRealPathFromUri(selectedImage)));
                        break;
                    default:
                        break;

                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.activity_add_creator_details, container, false);

        context = getContext();

        // The back control behaves like the system back button.
        rootView.findViewById(R.id.Goback).setOnClickListener(this);
        chooseFileButton = rootView.findViewById(R.id.choose_file_btn);
        nameInput = rootView.findViewById(R.id.et_name);
        mobileInput = rootView.findViewById(R.id.et_mobile);
        alternateMobileInput = rootView.findViewById(R.id.et_alternate_mobile);
        instagramInput = rootView.findViewById(R.id.et_insta);
        facebookInput = rootView.findViewById(R.id.et_fb);
        youtubeInput = rootView.findViewById(R.id.et_yt);
        emailInput = rootView.findViewById(R.id.et_email);
        otherInput = rootView.findViewById(R.id.et_other);

        portfolio1Layout = rootView.findViewById(R.id.ll_port1);
        portfolio2Layout = rootView.findViewById(R.id.ll_port2);
        portfolio3Layout = rootView.findViewById(R.id.ll_port3);

        sendButton = rootView.findViewById(R.id.send_btn);

        fileName1Text = rootView.findViewById(R.id.file_name_txt1);
        fileName2Text = rootView.findViewById(R.id.file_name_txt2);
        fileName3Text = rootView.findViewById(R.id.file_name_txt3);

        submitLayout = rootView.findViewById(R.id.submit);


        sendButton.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        portfolio1Layout.setOnClickListener(this);
        portfolio2Layout.setOnClickListener(this);
        portfolio3Layout.setOnClickListener(this);
        // Of the three labels, only the first opens a preview when tapped.
        fileName1Text.setOnClickListener(this);
        // A new view, also one rebuilt from the back stack, loads the saved details again.
        detailsLoaded = false;

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Goback:{
                getActivity().onBackPressed();
                break;
            }
            case R.id.ll_port1:
                // The slot is set before pickImage so the later result is routed to the right path
                // and label.
                selectedIndex = 0;
                pickImage();
                break;
            case R.id.ll_port2:
                selectedIndex = 1;
                pickImage();
                break;
            case R.id.ll_port3:
                selectedIndex = 2;
                pickImage();
                break;
            case R.id.file_name_txt1:
                showImageFragment(filePath1);
                break;
            // Submission runs from the submit layout's id.
            case R.id.submit:
                submitDetails();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saved details are requested after the superclass call, the first time onResume runs
        // for this view.
        if (!detailsLoaded) {
            detailsLoaded = true;
            savedDetails();
        }

    }
}
