/*
 * Lets the user choose how payouts reach them, by bank account or by UPI id, attach Aadhar front
 * and back images and an optional PAN image, and send it all to the service as multipart form
 * data. onCreateView binds the views, wires the listeners, checks the bank radio and calls
 * fetchBankDetails to prefill the form. Each document tile sets pickTarget and opens a
 * camera-or-gallery dialog. The picked image goes to the cropper, and the cropped file lands in
 * the path field that pickTarget selects. Submit validates by paymentMode, picks one of four
 * upload calls, and pops the screen on code "200".
 */
package wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import app.common.AppUtils;
import app.common.Constants;
import app.creators.StatusResponse;
import app.creators.ToastUtils;
import app.discover.ApiClient;

import app.base.BaseFragment;

import com.bumptech.glide.Glide;
import com.selmerio.live.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds form state across several asynchronous steps: the radios drive paymentMode, the tiles
 * drive pickTarget, and activity results fill the three document paths that submit reads.
 */
public class BankDetailsFragment extends BaseFragment {
    View rootView;
    EditText accountNumberInput,accountNameInput,bankNameInput,ifscInput,upiInput;
    LinearLayout bankLayout,upiLayout,submitLayout;
    RadioButton bankRadio,upiRadio;
    ImageView backButton;
    LinearLayout aadharFrontLayout, aadharBackLayout, panLayout;
    ImageView aadharFrontImage, aadharBackImage, panImage, addImage2, addImage1, addImage3;

    /**
     * Starts as BANK and is rewritten only by the radio listeners; submit compares it
     * case-insensitively to BANK, so any other value takes the UPI branch, and it is also sent to
     * the server as the mode text part.
     */
    String paymentMode ="BANK";

    /**
     * Set by the tile tapped just before the source dialog opens and read only when the crop
     * result arrives, so it must not change between the two; any value other than 0 or 1 updates
     * the PAN slot.
     */
    private int pickTarget; // 0 = front, 1 = back, 2 = pan

    /**
     * Empty means not yet chosen; submit refuses to send while either Aadhar path is empty, while
     * an empty PAN path selects the calls that omit the PAN part. Images loaded from the server
     * only fill the previews and leave these empty.
     */
    private String aadharFrontPath = "";
    private String aadharBackPath = "";
    private String panPath = "";



    /**
     * Captured in onCreateView and used for the loader, so the loader appears on the context the
     * fragment had when its view was built.
     */
    Context hostContext;
    /**
     * Absolute path of the file the camera writes into; set by createImageFile before the camera
     * starts and read back when request code 1 returns.
     */
    String currentPhotoPath;


    /**
     * Loads the saved payout record for the stored u_id. Only a successful reply whose code is the
     * string 200 and whose data list is non-empty changes the form, and only the first entry is
     * used; a failed call or any other reply leaves the form as onCreateView set it.
     */
    private void fetchBankDetails() {
        Log.d("", "Call_Api_For_get_Bank_Data: "+Constants.prefs.getString("u_id",""));
        ApiClient.getInstance().getService().getBankDetails(Constants.prefs.getString("u_id","")).enqueue(new Callback<BankDetailsResponse>() {
            @Override
            public void onFailure(Call<BankDetailsResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<BankDetailsResponse> call, Response<BankDetailsResponse> response) {

                Log.d("resp123", "Call_Api_For_getBank123 response"+response);
                // A screen left before the reply has no activity to load the images with.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    if (response.body().getCode().equalsIgnoreCase("200")) {
                        if (response.body().getData().size()>0){

                            // Any mode other than Bank (case-insensitive) checks the UPI radio;
                            // checking a radio runs its listener, which updates paymentMode and
                            // swaps the visible section.
                            if (response.body().getData().get(0).getPaymentMode().equalsIgnoreCase("Bank"))
                            {
                                bankRadio.setChecked(true);
                            }
                            else {
                                upiRadio.setChecked(true);
                            }
                            // Bank fields and the UPI field are all filled whatever the mode, so
                            // switching radios later shows values that are already filled in.
                            accountNumberInput.setText(response.body().getData().get(0).getAccountNumber());
                            accountNameInput.setText(response.body().getData().get(0).getAccountName());
                            bankNameInput.setText(response.body().getData().get(0).getBankName());
                            ifscInput.setText(response.body().getData().get(0).getIfscCode());
                            upiInput.setText(response.body().getData().get(0).getUpi());

                            // A preview is shown only when the URL is non-empty and differs from
                            // the fixed service string; then the plus icon is hidden and Glide
                            // loads the URL, while aadharFrontPath stays empty.
                            if (!response.body().getData().get(0).getAdharFront().equalsIgnoreCase("")){
                                if (!response.body().getData().get(0).getAdharFront().equalsIgnoreCase("https://service.example/API/")){
                                    addImage1.setVisibility(View.GONE);
                                    Glide.with(getActivity()).load(response.body().getData().get(0).getAdharFront()).into(aadharFrontImage);
                                }
                            }
                            // Same two checks as the front image, applied to the back slot here
                            // and to the PAN slot next.
                            if (!response.body().getData().get(0).getAdharBack().equalsIgnoreCase("")){
                                if (!response.body().getData().get(0).getAdharBack().equalsIgnoreCase("https://service.example/API/")){
                                    addImage2.setVisibility(View.GONE);
                                    Glide.with(getActivity()).load(response.body().getData().get(0).getAdharBack()).into(aadharBackImage);
                                }
                            }
                            if (!response.body().getData().get(0).getPan().equalsIgnoreCase("")){
                                if (!response.body().getData().get(0).getPan().equalsIgnoreCase("https://service.example/API/")){
                                    addImage3.setVisibility(View.GONE);
                                    Glide.with(getActivity()).load(response.body().getData().get(0).getPan()).into(panImage);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /// image  picker
    private File createImageFile() throws IOException {
        // Date and time to the second in the default locale form the prefix; createTempFile adds
        // its own random digits before .jpg, so two captures in the same second still get distinct
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "IMG_" + timeStamp + "_";
        // The app-specific Pictures directory on external storage; if it is unavailable this is
        // null and createTempFile falls back to the system temp directory.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photoFile = File.createTempFile(fileName, ".jpg", storageDir);

        // Stored before returning because the request code 1 result is read from this field, not
        // from the returned intent.
        currentPhotoPath = photoFile.getAbsolutePath();
        return photoFile;
    }

    /**
     * Wraps a file as a multipart form field named paramName, using the file's own name and a
     * multipart/form-data body type. A null path yields a field with an empty body and an empty
     * file name.
     */
    public static MultipartBody.Part createImagePart(String filePath, String paramName) {
        RequestBody requestFile;
        String fileName;
        Log.d("pathpathpath", "getImgdData: "+filePath);
        if (filePath != null) {
            File file = new File(filePath);
            requestFile = RequestBody.create(
                    MediaType.parse("multipart/form-data"), file);
            fileName = file.getName();
        } else {
            // If no file path, send empty part
            requestFile = RequestBody.create(
                    MediaType.parse("multipart/form-data"), "");
            fileName = "";
        }

        return MultipartBody.Part.createFormData(paramName, fileName, requestFile);
    }

    /**
     * Each plain value goes as a text/plain part so the multipart call can carry strings next to
     * the files.
     */
    public static RequestBody createTextPart(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Starts the camera only when some activity can handle the capture intent and a target file
     * was created; if either step fails nothing starts and no result comes back.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }

            if (photoFile != null) {
                // The private file is exposed through FileProvider with the authority package name
                // plus .fileprovider, which has to match a declared provider for the camera app to
                // write into it.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),getActivity().getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 marks a camera result in onActivityResult; the gallery uses 2.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * The choice is matched by its label text, so renaming an item also requires changing the
     * comparisons below.
     */
    private void showSourceDialog() {
        final CharSequence[] items = {"Camera", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.DialogeTheme);
        builder.setTitle("Select Source");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Camera")) {
                captureImage();
            } else if (items[item].equals("Gallery")) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery reply carries the picked image's URI in the returned intent, which
                // onActivityResult reads under request code 2.
                startActivityForResult(pickPhoto, 2);
            }
        });
        builder.show();
    }


    /**
     * Handles three request codes: 1 (camera) and 2 (gallery) only find a source URI and fall
     * through to start the cropper, while the cropper's own code stores the cropped file and
     * returns; any other code returns at once. For example, a gallery pick arrives as 2, its URI
     * is sent to the cropper, and the crop result then arrives under the cropper's code with
     * pickTarget still naming the slot to fill.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri imageUri = null;
        if (requestCode == 1) {
            Matrix matrix = new Matrix();
            try {
                ExifInterface exif = new ExifInterface(currentPhotoPath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The camera image is taken from the file prepared in createImageFile rather than from
            // data.
            imageUri = Uri.fromFile(new File(currentPhotoPath));

        } else if (requestCode == 2) {
            // A gallery reply without an intent ends here, before the cropper starts.
            if (data == null) return;
            imageUri = data.getData();

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Only RESULT_OK changes state; a cancelled or failed crop leaves all three paths and
            // previews as they were.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                // getPath keeps only the path part of the cropper's URI, which the upload later
                // opens as a File.
                String newPath = resultUri.getPath();

                // Decide which one to update
                if (pickTarget == 0) {
                    // pickTarget 0 fills the front slot, 1 the back slot and any other value the
                    // PAN slot; each branch hides that slot's plus icon and previews the new file.
                    aadharFrontPath = newPath;
                    addImage1.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(aadharFrontPath).into(aadharFrontImage);
                } else if (pickTarget == 1) {
                    aadharBackPath = newPath;
                    addImage2.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(aadharBackPath).into(aadharBackImage);
                } else {
                    panPath = newPath;
                    addImage3.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(panPath).into(panImage);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
            // Returning here keeps the crop result from being sent back into the cropper.
            return;
        } else {
            return;
        }

        // Start cropper after choosing image
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(getActivity());
    }


    /**
     * Builds the screen and wires every handler first. Then it saves the context and checks the
     * bank radio, whose listener sets paymentMode and shows the bank section. Only after that is
     * the saved record fetched, so a reply can override the default choice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resizing the window for the keyboard keeps the lower inputs and the submit button
        // reachable while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(R.layout.user_bank_fragment, container, false);
        accountNumberInput = rootView.findViewById(R.id.et_accountnumber);
        accountNameInput = rootView.findViewById(R.id.et_accountname);
        bankNameInput = rootView.findViewById(R.id.et_bankname);
        ifscInput = rootView.findViewById(R.id.et_ifsc);
        upiInput = rootView.findViewById(R.id.et_upi);

        bankLayout = rootView.findViewById(R.id.ll_bank);
        upiLayout = rootView.findViewById(R.id.ll_upi);
        submitLayout = rootView.findViewById(R.id.submit);

        bankRadio = rootView.findViewById(R.id.rb_bank);
        upiRadio = rootView.findViewById(R.id.rb_upi);

        backButton = rootView.findViewById(R.id.Goback);




        aadharFrontLayout = rootView.findViewById(R.id.ll_addhar_front);
        aadharBackLayout = rootView.findViewById(R.id.ll_addhar_back);
        panLayout =  rootView.findViewById(R.id.ll_pan);
        aadharFrontImage =  rootView.findViewById(R.id.img_addhar_front);
        aadharBackImage =  rootView.findViewById(R.id.img_addhar_back);
        panImage =  rootView.findViewById(R.id.img_pan);

        addImage3 = rootView.findViewById(R.id.img_add3);
        addImage1 = rootView.findViewById(R.id.img_add1);
        addImage2 = rootView.findViewById(R.id.img_add2);





        // Each tile records its slot before opening the dialog, since the crop result later reads
        // pickTarget to know where the image goes.
        aadharFrontLayout.setOnClickListener(v -> {
            pickTarget = 0;
            showSourceDialog();
        });

        aadharBackLayout.setOnClickListener(v -> {
            pickTarget = 1;
            showSourceDialog();
        });

        panLayout.setOnClickListener(v -> {
            pickTarget = 2;
            showSourceDialog();
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Acts only when checked, so the callback of a radio being unchecked does nothing.
        bankRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    paymentMode ="BANK";
                    bankLayout.setVisibility(View.VISIBLE);
                    upiLayout.setVisibility(View.GONE);
                }
            }
        });
        upiRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    paymentMode ="UPI";
                    bankLayout.setVisibility(View.GONE);
                    upiLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Validates by mode in a fixed order and toasts the first missing value, returning before
        // any call is built. When validation passes, call and callback are both assigned and
        // enqueued at the end; every branch that leaves them unassigned has already returned.
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("selected_payment_mode", "onClick: "+paymentMode);
                Call<StatusResponse> call;
                Callback<StatusResponse> callback;
                // Bank mode needs account number, name, bank name, IFSC and both Aadhar images,
                // while PAN is optional. Only an empty string fails, so a value of spaces passes.
                if (paymentMode.equalsIgnoreCase("BANK")){
                    if (accountNumberInput.getText().toString().equalsIgnoreCase("")){
                        ToastUtils.makeText(getActivity(), "Please Enter Correct Account Number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (accountNameInput.getText().toString().equalsIgnoreCase("")){
                        ToastUtils.makeText(getActivity(), "Please Enter Correct Account Name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (bankNameInput.getText().toString().equalsIgnoreCase("")){
                        ToastUtils.makeText(getActivity(), "Please Enter Correct Bank Name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (ifscInput.getText().toString().equalsIgnoreCase("")){
                        ToastUtils.makeText(getActivity(), "Please Enter Correct IFSC Code", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (aadharFrontPath.equalsIgnoreCase("")){
                        ToastUtils.makeText(getActivity(), "Please Select Your Aadhar card Front Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (aadharBackPath.equalsIgnoreCase("")){
                        ToastUtils.makeText(getActivity(), "Please Select Your Aadhar card Back Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else {
                        Log.d("addingdetails", "onClick: "+createImagePart(panPath,"pan"));
                        // Shown before the call and hidden in both callbacks; hideLoader runs
                        // before the isAdded check, so the loader is hidden even if the screen was
                        // left.
                        AppUtils.showLoader(hostContext, false, false);
                        // An empty PAN path selects the call without a pan part; otherwise the pan
                        // file goes as a ninth part.
                        if (panPath.equalsIgnoreCase(""))
                        {
                            call = ApiClient.getInstance().getService().updateBankDetails(
                                    createTextPart(Constants.prefs.getString("u_id","")),
                                    createTextPart(paymentMode),
                                    createTextPart(accountNumberInput.getText().toString()),
                                    createTextPart(accountNameInput.getText().toString()),
                                    createTextPart(bankNameInput.getText().toString()),
                                    createTextPart(ifscInput.getText().toString()),
                                    createImagePart(aadharFrontPath,"adharFront"),
                                    createImagePart(aadharBackPath,"adharBack") );
                        }
                        else {
                            call = ApiClient.getInstance().getService().updateBankDetailsWithPan(
                                    createTextPart(Constants.prefs.getString("u_id","")),
                                    createTextPart(paymentMode),
                                    createTextPart(accountNumberInput.getText().toString()),
                                    createTextPart(accountNameInput.getText().toString()),
                                    createTextPart(bankNameInput.getText().toString()),
                                    createTextPart(ifscInput.getText().toString()),
                                    createImagePart(aadharFrontPath,"adharFront"),
                                    createImagePart(aadharBackPath,"adharBack") ,
                                    createImagePart(panPath,"pan"));
                        }
                        // Success is judged by the body's code being 200, not by the HTTP status.
                        // The server message is toasted either way and only 200 pops the screen; a
                        // null body does nothing after hiding the loader.
                        callback =new Callback<StatusResponse>() {
                            @Override
                            public void onFailure(Call<StatusResponse> call, Throwable t) {
                                AppUtils.hideLoader();
                                Log.d("onFailure", "onFailure: "+t.getLocalizedMessage());
                            }

                            @Override
                            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                                Log.d("resp123", "Call_Api_For_getBank456 response"+response);
                                AppUtils.hideLoader();
                                // A screen left before the reply has no activity to toast on or pop.
                                if (!isAdded()) return;
                                if (response.body() != null) {
                                    ToastUtils.makeText(getActivity(),""+response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                    if (response.body().getCode().equalsIgnoreCase("200")) {
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                }

                            }
                        };
                    }

                }
                else {
                    // UPI mode checks only the UPI id and both Aadhar images, and sends none of
                    // the bank fields.
                    if (upiInput.getText().toString().equalsIgnoreCase("")){
                        ToastUtils.makeText(getActivity(), "Please Enter Correct UPI Id", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (aadharFrontPath.equalsIgnoreCase("")){
                        ToastUtils.makeText(getActivity(), "Please Select Your Aadhar card Front Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (aadharBackPath.equalsIgnoreCase("")){
                        ToastUtils.makeText(getActivity(), "Please Select Your Aadhar card Back Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else {
                        AppUtils.showLoader(hostContext, false, false);
                        // Same PAN rule as the bank branch: five parts without PAN, six with it.
                        if (panPath.equalsIgnoreCase(""))
                        {
                            call = ApiClient.getInstance().getService().updateUpi(
                                    createTextPart(Constants.prefs.getString("u_id","")),
                                    createTextPart(paymentMode),
                                    createTextPart(upiInput.getText().toString()),
                                    createImagePart(aadharFrontPath,"adharFront"),
                                    createImagePart(aadharBackPath,"adharBack")
                            );
                        }
                        else {
                            call = ApiClient.getInstance().getService().updateUpiWithPan(
                                    createTextPart(Constants.prefs.getString("u_id","")),
                                    createTextPart(paymentMode),
                                    createTextPart(upiInput.getText().toString()),
                                    createImagePart(aadharFrontPath,"adharFront"),
                                    createImagePart(aadharBackPath,"adharBack") ,
                                    createImagePart(panPath,"pan"));
                        }

                        callback =new Callback<StatusResponse>() {
                            @Override
                            public void onFailure(Call<StatusResponse> call, Throwable t) {
                                AppUtils.hideLoader();
                                Log.d("onFailure", "onFailure: "+t.getLocalizedMessage());
                            }

                            @Override
                            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                                AppUtils.hideLoader();
                                // A screen left before the reply has no activity to toast on or pop.
                                if (!isAdded()) return;
                                if (response.body() != null) {
                                    Log.d("resp123", "Call_Api_For_getBank response"+response.body().getCode());
                                    ToastUtils.makeText(getActivity(),""+response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                    if (response.body().getCode().equalsIgnoreCase("200")) {
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                }

                            }
                        };
                    }

                }
                // Reached only after one of the four calls and its matching callback are set.
                call.enqueue(callback);
            }
        });
        // Set after the listeners are wired, before any submit tap can show the loader with it.
        hostContext = getContext();

        // Checking the radio fires its listener, which sets paymentMode to BANK, shows the bank
        // section and hides the UPI section.
        bankRadio.setChecked(true);
        // Started last so the server's saved mode, if any, replaces the default just set.
        fetchBankDetails();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


}
