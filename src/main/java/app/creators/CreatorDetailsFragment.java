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
import androidx.fragment.app.x_2;

import com.selmerio.live.R;

import java.io.File;

import app.contest.SubmitResponse;

import um.r_2;

import zl.b0_2;
import zl.v_2;
import zl.w_2;

import app.common.Constants;
import app.common.AppUtils;
import app.details.CreatorDetailsResponse;
import app.discover.ApiClient;
import app.home.MainMenuFragment;
import app.resources.ImageViewerFragment;
import app.base.BaseFragment;

/**
 * Form for creator details with up to three portfolio images. Saved values load each time r1 runs,
 * and the form is sent as one multipart request.
 */
public class CreatorDetailsFragment extends BaseFragment implements View.OnClickListener {
    View rootView;
    Button sendButton;

    RelativeLayout chooseFileButton;
    EditText nameInput,mobileInput,alternateMobileInput,instagramInput,facebookInput,youtubeInput,emailInput,otherInput;
    LinearLayout portfolio1Layout, portfolio2Layout, portfolio3Layout, submitLayout;
    TextView fileName1Text, fileName2Text, fileName3Text;
    /**
     * A path stays null until a picture is picked for that slot. A null path is sent as an empty
     * part.
     */
    String filePath1 = null,filePath2 = null, filePath3 = null;

    /**
     * The portfolio slot, 0 to 2, that asked for a picture. onActivityResult reads it to decide
     * which path to fill, so it must be set before pickImage.
     */
    private int selectedIndex;

    Context context;

    // builds a multipart form part for the given file path (empty part when there is no file)
    public static w_2.b_2 getImgdData(String mediaPath, String key) {
        Log.d("pathpathpath", "getImgdData: "+mediaPath);
        // Without a file, the part has an empty file name and an empty body, so the request still
        // carries the key.
        if(mediaPath != null){
            File file = new File(mediaPath);
            // create RequestBody instance from file
            b0_2 requestBody = b0_2.c(v_2.d("multipart/form-data"), file);

            return w_2.b_2.b(key, file.getName(), requestBody);
        } else {
            b0_2 requestBody = b0_2.d(v_2.d("multipart/form-data"), "");
            return w_2.b_2.b(key, "", requestBody);
        }

    }

    /**
     * Text fields are sent as text/plain parts.
     */
    public static b0_2 getData(String value){
        return b0_2.d(v_2.d("text/plain"), value);
    }

    private void pickImage(){
        // When checkPermissions returns false, no picker opens in this call.
        if (checkPermissions()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 100 must match the check in onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    private void savedDetails() {

        Log.d("", "Call_Api_For_get_Bank_Data: " + Constants.prefs.getString("u_id", ""));
        // a does nothing, so on failure the form stays as it is.
        ApiClient.getInstance().getService().getCreatorDetails(Constants.prefs.getString("u_id", "")).P0(new um.d_2<CreatorDetailsResponse>() {
            @Override
            public void a(um.b_2<CreatorDetailsResponse> call, Throwable t) {

            }
            @Override
            public void b(um.b_2<CreatorDetailsResponse> call, r_2<CreatorDetailsResponse> response) {
                Log.d("resp123", "Call_Api_For_getBank123 response" + response);
                // Only the first data entry fills the form, so a "200" response must carry at
                // least one entry.
                if (response.d() && response.a().getCode().equalsIgnoreCase("200")) {

                    nameInput.setText(response.a().getData().get(0).getName());
                    mobileInput.setText(response.a().getData().get(0).getMobile());
                    alternateMobileInput.setText(response.a().getData().get(0).getAlternateMobile());
                    instagramInput.setText(response.a().getData().get(0).getInstagram());
                    facebookInput.setText(response.a().getData().get(0).getFacebook());
                    youtubeInput.setText(response.a().getData().get(0).getYoutube());
                    emailInput.setText(response.a().getData().get(0).getEmail());
                    otherInput.setText(response.a().getData().get(0).getOther());

                    // Both "" and "-" mean no saved portfolio file; the label is then left
                    // unchanged.
                    if(response.a().getData().get(0).getPortfolio1() != null &&
                            ! response.a().getData().get(0).getPortfolio1().equalsIgnoreCase("") &&
                            ! response.a().getData().get(0).getPortfolio1().equalsIgnoreCase("-")
                    ){
                        fileName1Text.setText(abbreviatePath(response.a().getData().get(0).getPortfolio1()));
                    }
                    if(response.a().getData().get(0).getPortfolio2() != null &&
                            ! response.a().getData().get(0).getPortfolio2().equalsIgnoreCase("") &&
                            ! response.a().getData().get(0).getPortfolio2().equalsIgnoreCase("-")
                    ){
                        fileName2Text.setText(abbreviatePath(response.a().getData().get(0).getPortfolio2()));
                    }

                    if(response.a().getData().get(0).getPortfolio3() != null &&
                            ! response.a().getData().get(0).getPortfolio3().equalsIgnoreCase("") &&
                            ! response.a().getData().get(0).getPortfolio3().equalsIgnoreCase("-")
                    ){
                        fileName3Text.setText(abbreviatePath(response.a().getData().get(0).getPortfolio3()));
                    }
                }
            }
        });
    }

    public void submitDetails(){

        // Fields are checked in order, and the first empty one shows a toast and stops the submit.
        // The other field and the portfolio files are optional. Text made only of spaces counts as
        // filled.
        if(nameInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(E(), "Please Enter Name", Toast.LENGTH_SHORT).show();
            return;
        }else if(mobileInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(E(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }else if(alternateMobileInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(E(), "Please Enter Alternate Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }else if(instagramInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(E(), "Please Enter Instagram Url", Toast.LENGTH_SHORT).show();
            return;
        }else if(facebookInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(E(), "Please Enter Facebook Url", Toast.LENGTH_SHORT).show();
            return;
        }else if(youtubeInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(E(), "Please Enter Youtube Url", Toast.LENGTH_SHORT).show();
            return;
        }else if(emailInput.getText().toString().equalsIgnoreCase("")){
            ToastUtils.makeText(E(), "Please Enter YoYour Email Id", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("addingdetails", "onClick: "+Constants.prefs.getString("u_id", ""));
        Log.d("addingdetails", "onClick: "+getImgdData(filePath1,"portfolio"));


        // Both callbacks hide this loader, so each outcome must keep its hideLoader call.
        AppUtils.showLoader(context, false, false);
        // Arguments must follow the parameter order of addCreatorDetails. The first is the
        // constant "CREATOR", then user id and user name from preferences, which are empty when
        // absent.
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
                ).P0(new um.d_2<SubmitResponse>() {
                @Override
                public void a(um.b_2<SubmitResponse> call, Throwable t) {
                    AppUtils.hideLoader();
                    ToastUtils.makeText(E(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    // A message equal to "timeout", in any case, adds a second toast asking to
                    // retry.
                    if (t.getLocalizedMessage().equalsIgnoreCase("timeout")) {
                        ToastUtils.makeText(E(), "Please try again", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("onFailure", "onFailure: " + t.getLocalizedMessage());
                }

                @Override
                public void b(um.b_2<SubmitResponse> call, r_2<SubmitResponse> response) {
                    Log.d("resp123", "Call_Api_For_getBank456 response"+response);
                    AppUtils.hideLoader();
                    // The server message is shown for every response; only code "200" goes
                    // further.
                    ToastUtils.makeText(E(), "" + response.a().getMessage(), Toast.LENGTH_SHORT).show();
                    if(response.a().getCode().equalsIgnoreCase("200")){
                        E().g0().V0();
                    }
                }
            });

        }


    public void showImageFragment(String imgPath){

        // The path goes to the viewer under the "image_url" key, unchanged, even when null.
        Fragment videoFragment = new ImageViewerFragment();
        x_2 transaction = E().g0().m();
        transaction.q(R.anim.fade_in, R.anim.fade_out);

        Bundle args = new Bundle();
        args.putSerializable("image_url", imgPath);

        videoFragment.i2(args);
        transaction.f(null);

        // Replace whatever is in the available container view with this fragment
        if (E().findViewById(R.id.MainMenuFragment) != null) {
            transaction.o(R.id.MainMenuFragment, videoFragment);
        } else {
            transaction.o(R.id.Creators_F, videoFragment);
        }
        transaction.h();

    }





    public boolean checkPermissions() {

        // From API 33 the granular media permissions are checked, and below that the storage
        // permissions. Both sets also include RECORD_AUDIO and CAMERA.
        if (Build.VERSION.SDK_INT >= 33) {
            Log.d("check_permissions", "check_permissions: 1");
            String[] permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };
            // Returns true only when every listed permission is already held. Otherwise the list
            // and 2 are passed to Y1 and the method returns false.
            if (!MainMenuFragment.hasPermissions(context, permissions)) {
                Log.d("check_permissions", "check_permissions: 11");
                Y1(permissions, 2);
            } else {
                Log.d("check_permissions", "check_permissions: 12");
                return true;
            }
        } else {
            Log.d("check_permissions", "check_permissions: 2");
            String[] permissions = new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.CAMERA
            };
            if (!MainMenuFragment.hasPermissions(context, permissions)) {
                Y1(permissions, 2);
            } else {
                return true;
            }
        }
        return false;
    }


    public String getRealPathFromUri(Uri uri) {
        // Reads the DATA column of the picked item and returns null when the query yields no row.
        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor cursor = E().getContentResolver().query(uri, projection, null, null, null);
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
        String result = "";
        if(path.length() > 13){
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

        // 100 is the picker request from pickImage. Results without data are ignored.
        if (requestCode == 100) {
            Log.d("onActivityResult", "onActivityResult: ");
            if (data != null) {
                Uri selectedImage = data.getData();

                // taking latest data in activity results
                switch(selectedIndex){
                    case 0:
                        // The stored full path is what submitDetails uploads; the label only shows
                        // it abbreviated.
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
                    // A slot index outside 0 to 2 fills nothing.
                    default:
                        break;

                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_add_creator_details, container, false);

        // context is read once here, and checkPermissions and the loader both depend on it.
        context = R();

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

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Goback:{
                E().onBackPressed();
                break;
            }
            // Each portfolio row records its slot before picking so onActivityResult fills the
            // matching path.
            case R.id.ll_port1:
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
            case R.id.submit:
                submitDetails();
                break;
        }
    }

    @Override
    public void r1() {
        super.r1();
        // Saved details are requested after the superclass call, each time r1 runs.
        savedDetails();

    }
}
